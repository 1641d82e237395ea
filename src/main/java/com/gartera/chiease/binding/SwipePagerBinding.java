/*
 * Collects the views of a screen layout rooted in a FrameLayout: a pager, a pull-to-refresh
 * layout, a nested scroll view, many image and text views, and five included sub-layouts. Each
 * sub-layout is wrapped in a GridBinding holder of its own. inflate creates the layout and passes
 * its root to bind. bind walks twenty-eight ids in a fixed order and stops at the first one it
 * cannot find, reporting it. Otherwise it builds a holder in which the included parts are reached
 * through their own bindings rather than as raw views.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.widget.GifView;
import com.common.lib.widget.RoundRectImageView;
import com.google.android.material.R;

public final class SwipePagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCoverImg;

  @NonNull
  public final RoundRectImageView ivForeB;

  @NonNull
  public final ImageView ivForeImg;

  @NonNull
  public final RoundRectImageView ivForeLarge;

  @NonNull
  public final RoundRectImageView ivImgRound;

  @NonNull
  public final GifView ivImgWhole;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAvatarEnd;

  @NonNull
  public final TextView tvAvatarStart;

  @NonNull
  public final TextView tvCenterStart;

  @NonNull
  public final TextView tvCenterEnd;

  @NonNull
  public final TextView tvDescEnd;

  @NonNull
  public final TextView tvDurationEnd;

  @NonNull
  public final TextView tvDurationStart;

  @NonNull
  public final View viewLinkShadow;

  /**
   * Holds the binding of an included sub-layout; that part's own child views are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final GridBinding viewPart1;

  @NonNull
  public final GridBinding viewPart3;

  /**
   * Unlike the third option part below, these two option containers are kept as plain
   * LinearLayouts and get no nested binding.
   */
  @NonNull
  public final LinearLayout viewPartOption1;

  @NonNull
  public final LinearLayout viewPartOption2;

  @NonNull
  public final GridBinding viewPartOption3;

  @NonNull
  public final SwipeRefreshLayout viewRefresh;

  @NonNull
  public final ConstraintLayout viewSwipe;

  @NonNull
  public final GridBinding viewTop;

  @NonNull
  public final GridBinding viewTopOption;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private, so holders come only from bind, which passes a reference here only after the lookup
   * for it succeeded.
   */
  private SwipePagerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivCoverImg,
      @NonNull RoundRectImageView ivForeB, @NonNull ImageView ivForeImg,
      @NonNull RoundRectImageView ivForeLarge, @NonNull RoundRectImageView ivImgRound,
      @NonNull GifView ivImgWhole, @NonNull ImageView ivPlayIcon,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvAvatarEnd,
      @NonNull TextView tvAvatarStart, @NonNull TextView tvCenterStart,
      @NonNull TextView tvCenterEnd, @NonNull TextView tvDescEnd, @NonNull TextView tvDurationEnd,
      @NonNull TextView tvDurationStart, @NonNull View viewLinkShadow,
      @NonNull GridBinding viewPart1, @NonNull GridBinding viewPart3,
      @NonNull LinearLayout viewPartOption1, @NonNull LinearLayout viewPartOption2,
      @NonNull GridBinding viewPartOption3, @NonNull SwipeRefreshLayout viewRefresh,
      @NonNull ConstraintLayout viewSwipe, @NonNull GridBinding viewTop,
      @NonNull GridBinding viewTopOption, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.container = container;
    this.ivAvatar = ivAvatar;
    this.ivCoverImg = ivCoverImg;
    this.ivForeB = ivForeB;
    this.ivForeImg = ivForeImg;
    this.ivForeLarge = ivForeLarge;
    this.ivImgRound = ivImgRound;
    this.ivImgWhole = ivImgWhole;
    this.ivPlayIcon = ivPlayIcon;
    this.scrollView = scrollView;
    this.tvAvatarEnd = tvAvatarEnd;
    this.tvAvatarStart = tvAvatarStart;
    this.tvCenterStart = tvCenterStart;
    this.tvCenterEnd = tvCenterEnd;
    this.tvDescEnd = tvDescEnd;
    this.tvDurationEnd = tvDurationEnd;
    this.tvDurationStart = tvDurationStart;
    this.viewLinkShadow = viewLinkShadow;
    this.viewPart1 = viewPart1;
    this.viewPart3 = viewPart3;
    this.viewPartOption1 = viewPartOption1;
    this.viewPartOption2 = viewPartOption2;
    this.viewPartOption3 = viewPartOption3;
    this.viewRefresh = viewRefresh;
    this.viewSwipe = viewSwipe;
    this.viewTop = viewTop;
    this.viewTopOption = viewTopOption;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipePagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout's own FrameLayout root, which is
    // what bind expects to cast. Passing true would return parent instead, and bind would then
    // search and cast parent.
    View root = inflater.inflate(2131558671, parent, false);
    // Attaching by hand after inflation keeps the returned view the layout root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipePagerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out of the block on null. After the block,
    // id names the first view that was absent, and later ids are never searched.
    missingId: {
      // This id comes from the Material library's R class rather than from a numeric constant, so
      // the layout's container must carry that resource id.
      id = R.id.container;
      // Lookups here pass the id variable itself, so the value searched and the value reported on
      // failure are always the same.
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = 2131362060;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = 2131362062;
      ImageView ivCoverImg = rootView.findViewById(id);
      if (ivCoverImg == null) {
        break missingId;
      }

      id = 2131362113;
      RoundRectImageView ivForeB = rootView.findViewById(id);
      if (ivForeB == null) {
        break missingId;
      }

      id = 2131362117;
      ImageView ivForeImg = rootView.findViewById(id);
      if (ivForeImg == null) {
        break missingId;
      }

      id = 2131362121;
      RoundRectImageView ivForeLarge = rootView.findViewById(id);
      if (ivForeLarge == null) {
        break missingId;
      }

      id = 2131362141;
      RoundRectImageView ivImgRound = rootView.findViewById(id);
      if (ivImgRound == null) {
        break missingId;
      }

      id = 2131362147;
      GifView ivImgWhole = rootView.findViewById(id);
      if (ivImgWhole == null) {
        break missingId;
      }

      id = 2131362165;
      ImageView ivPlayIcon = rootView.findViewById(id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      // Every typed lookup relies on the generic findViewById. If a view exists under the id but
      // has another type, the assignment throws ClassCastException rather than taking the
      // missing-id path.
      id = 2131362318;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362970;
      TextView tvAvatarEnd = rootView.findViewById(id);
      if (tvAvatarEnd == null) {
        break missingId;
      }

      id = 2131362980;
      TextView tvAvatarStart = rootView.findViewById(id);
      if (tvAvatarStart == null) {
        break missingId;
      }

      id = 2131362998;
      TextView tvCenterStart = rootView.findViewById(id);
      if (tvCenterStart == null) {
        break missingId;
      }

      id = 2131363008;
      TextView tvCenterEnd = rootView.findViewById(id);
      if (tvCenterEnd == null) {
        break missingId;
      }

      id = 2131363009;
      TextView tvDescEnd = rootView.findViewById(id);
      if (tvDescEnd == null) {
        break missingId;
      }

      id = 2131363153;
      TextView tvDurationEnd = rootView.findViewById(id);
      if (tvDurationEnd == null) {
        break missingId;
      }

      id = 2131363154;
      TextView tvDurationStart = rootView.findViewById(id);
      if (tvDurationStart == null) {
        break missingId;
      }

      id = 2131363322;
      View viewLinkShadow = rootView.findViewById(id);
      if (viewLinkShadow == null) {
        break missingId;
      }

      // Five ids from here on point at included layouts. Each is found as a plain View, checked
      // for null, and then passed to GridBinding.bind.
      id = 2131363376;
      View viewPart1 = rootView.findViewById(id);
      if (viewPart1 == null) {
        break missingId;
      }
      // GridBinding.bind runs inside the labelled block without a catch. An exception it throws
      // reaches the caller directly and bypasses the message built after this block.
      GridBinding binding_viewPart1 = GridBinding.bind(viewPart1);

      id = 2131363414;
      View viewPart3 = rootView.findViewById(id);
      if (viewPart3 == null) {
        break missingId;
      }
      GridBinding binding_viewPart3 = GridBinding.bind(viewPart3);

      id = 2131363424;
      LinearLayout viewPartOption1 = rootView.findViewById(id);
      if (viewPartOption1 == null) {
        break missingId;
      }

      id = 2131363433;
      LinearLayout viewPartOption2 = rootView.findViewById(id);
      if (viewPartOption2 == null) {
        break missingId;
      }

      // Like the other included parts, this one is looked up as a plain View before being wrapped,
      // even though its two option siblings above are typed as LinearLayout.
      id = 2131363439;
      View viewPartOption3 = rootView.findViewById(id);
      if (viewPartOption3 == null) {
        break missingId;
      }
      GridBinding binding_viewPartOption3 = GridBinding.bind(viewPartOption3);

      id = 2131363487;
      // A SwipeRefreshLayout is required here; a view of any other type under this id fails the
      // assignment with ClassCastException.
      SwipeRefreshLayout viewRefresh = rootView.findViewById(id);
      if (viewRefresh == null) {
        break missingId;
      }

      id = 2131363520;
      ConstraintLayout viewSwipe = rootView.findViewById(id);
      if (viewSwipe == null) {
        break missingId;
      }

      id = 2131363525;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }
      GridBinding binding_viewTop = GridBinding.bind(viewTop);

      id = 2131363527;
      View viewTopOption = rootView.findViewById(id);
      if (viewTopOption == null) {
        break missingId;
      }
      GridBinding binding_viewTopOption = GridBinding.bind(viewTopOption);

      id = 2131363540;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast to FrameLayout requires bind to receive the layout root itself. The five
      // GridBinding results take the place of the raw include views in the holder.
      return new SwipePagerBinding((FrameLayout) rootView, container, ivAvatar, ivCoverImg,
          ivForeB, ivForeImg, ivForeLarge, ivImgRound, ivImgWhole, ivPlayIcon, scrollView,
          tvAvatarEnd, tvAvatarStart, tvCenterStart, tvCenterEnd, tvDescEnd, tvDurationEnd,
          tvDurationStart, viewLinkShadow, binding_viewPart1, binding_viewPart3,
          viewPartOption1, viewPartOption2, binding_viewPartOption3, viewRefresh, viewSwipe,
          binding_viewTop, binding_viewTopOption, viewpager);
    }
    // Reached only through a break, so id still holds the value set just before the failing
    // lookup. For example, if container is found but ivAvatar is not, the message names the second
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

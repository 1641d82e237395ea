/*
 * Collects typed references to twenty-eight views of a layout whose root is a ConstraintLayout.
 * These include an AppBarLayout, a TopBar, a HeaderRecyclerView, a Barrier, many text views and
 * several plain divider views. An instance comes from either inflate overload, which builds the
 * layout detached or attached, or from bind on a view that is already inflated. bind resolves the
 * ids in a fixed sequence and aborts at the first missing one, naming it. All view fields are
 * final and are assigned once in the private constructor.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.view.TopBar;
import com.google.android.material.appbar.AppBarLayout;
import com.sobot.chat.R;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final HeaderRecyclerView headerList;

  /**
   * A Barrier is a ConstraintLayout helper that positions views from the edges of the views it
   * references. Here it is simply held like any other view.
   */
  @NonNull
  public final Barrier lineBarrier;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView reviewCountText;

  @NonNull
  public final TextView salesText;

  @NonNull
  public final TextView shopNameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView actionText;

  /**
   * topDivider, middleDivider, bottomDivider, footerDivider and divider are typed as plain View.
   * Their lookups therefore accept any view class at those ids, and only absence can make them
   * fail.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * rootView is the view passed to bind, narrowed to ConstraintLayout. getRoot returns it with
   * that narrower type, which the ViewBinding interface allows as a covariant return.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  private ToolbarListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull Barrier lineBarrier, @NonNull View divider, @NonNull HeaderRecyclerView headerList,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView descriptionText, @NonNull TextView priceText,
      @NonNull TextView originalPriceText, @NonNull TextView discountText,
      @NonNull TextView ratingText, @NonNull TextView reviewCountText, @NonNull TextView salesText,
      @NonNull TextView shopNameText, @NonNull TextView addressText, @NonNull TextView phoneText,
      @NonNull TextView timeText, @NonNull TextView statusText, @NonNull TextView actionText,
      @NonNull View topDivider, @NonNull View middleDivider, @NonNull View bottomDivider,
      @NonNull View footerDivider, @NonNull ConstraintLayout contentLayout,
      @NonNull RelativeLayout bannerLayout, @NonNull LinearLayout listLayout,
      @NonNull AppBarLayout appBar, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.lineBarrier = lineBarrier;
    this.divider = divider;
    this.headerList = headerList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.originalPriceText = originalPriceText;
    this.discountText = discountText;
    this.ratingText = ratingText;
    this.reviewCountText = reviewCountText;
    this.salesText = salesText;
    this.shopNameText = shopNameText;
    this.addressText = addressText;
    this.phoneText = phoneText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
    this.footerDivider = footerDivider;
    this.contentLayout = contentLayout;
    this.bannerLayout = bannerLayout;
    this.listLayout = listLayout;
    this.appBar = appBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for building the layout without a parent. With no parent, the root gets
    // no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than the parent.
    // That root is what bind receives and later casts.
    View root = inflater.inflate(2131558556, parent, false);
    if (attachToParent) {
      // Attaching only after inflation means the returned root is the layout root in both cases.
      // If attachToParent is true and parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362080;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // Unlike the numeric literals around it, this id comes from an imported R class. Both kinds
      // are plain ints, so a failure here is reported through getResourceName in the same way.
      id = R.id.line;
      Barrier lineBarrier = rootView.findViewById(id);
      if (lineBarrier == null) {
        break missingId;
      }

      id = 2131362178;
      // Because this is declared as View, only a missing view can stop binding at this step.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362288;
      // HeaderRecyclerView comes from a shared widget library. The assignment casts the found view
      // to that class, so a different class at this id throws ClassCastException.
      HeaderRecyclerView headerList = rootView.findViewById(id);
      if (headerList == null) {
        break missingId;
      }

      id = 2131362863;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362882;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362894;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131362918;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131362981;
      TextView originalPriceText = rootView.findViewById(id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = 2131362991;
      TextView discountText = rootView.findViewById(id);
      if (discountText == null) {
        break missingId;
      }

      id = 2131362992;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131362993;
      TextView reviewCountText = rootView.findViewById(id);
      if (reviewCountText == null) {
        break missingId;
      }

      id = 2131363005;
      TextView salesText = rootView.findViewById(id);
      if (salesText == null) {
        break missingId;
      }

      id = 2131363071;
      TextView shopNameText = rootView.findViewById(id);
      if (shopNameText == null) {
        break missingId;
      }

      id = 2131363108;
      TextView addressText = rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = 2131363192;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = 2131363195;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363204;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131363291;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131363292;
      View middleDivider = rootView.findViewById(id);
      if (middleDivider == null) {
        break missingId;
      }

      id = 2131363323;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131363324;
      View footerDivider = rootView.findViewById(id);
      if (footerDivider == null) {
        break missingId;
      }

      id = 2131363377;
      // contentLayout is a ConstraintLayout found beneath the root. It is a separate view from the
      // root, which is also a ConstraintLayout.
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363379;
      RelativeLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = 2131363467;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131363512;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131363513;
      // topBar is the last required lookup; reaching the return below means all twenty-eight ids
      // resolved.
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // This cast is the only check that the root is a ConstraintLayout. It runs after all
      // lookups, so a wrong root class shows up as ClassCastException only once every child has
      // been found.
      return new ToolbarListBinding((ConstraintLayout) rootView, backIcon, lineBarrier, divider,
          headerList, titleText, subtitleText, descriptionText, priceText, originalPriceText,
          discountText, ratingText, reviewCountText, salesText, shopNameText, addressText,
          phoneText, timeText, statusText, actionText, topDivider, middleDivider, bottomDivider,
          footerDivider, contentLayout, bannerLayout, listLayout, appBar, topBar);
    }
    // The message names the first id in lookup order whose view was not found. Later missing views
    // are not reported until that one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

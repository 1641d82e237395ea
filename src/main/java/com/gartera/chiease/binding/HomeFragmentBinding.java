/*
 * Holds the child views of a home screen that mixes playback controls, cover and avatar images, a
 * progress ring, a wave view, an app bar and a view pager. inflate attaches the view only on
 * request and then calls bind. bind looks up the children one by one and throws a
 * NullPointerException naming the first id it does not find. Construction succeeds only when all
 * of them exist and the root is a ConstraintLayout, so no field is ever null afterwards.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.widget.CircularImageView;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.view.RingProgressView;
import com.gartera.chiease.view.TopBar;
import com.gartera.chiease.view.VoiceWaveView;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.lib.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CircularImageView comes from the common widget library; the binding only holds a reference to
   * it and loads no image.
   */
  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView background;

  @NonNull
  public final RoundRectImageView cover;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * A ConstraintLayout Group, so visibility set on it applies to each view it references in the
   * layout.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group controlsGroup;

  @NonNull
  public final AppBarLayout coverLayout;

  @NonNull
  public final ImageView likeButton;

  /**
   * Typed as a plain View because bind asks for no more specific class, so any view type under
   * this id satisfies the lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Custom ring view from this app's view package; bind only locates it and sets no progress
   * value.
   */
  @NonNull
  public final RingProgressView progressView;

  @NonNull
  public final TextView textArtist;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  /**
   * ViewPager from androidx; bind requires it under its id but sets no adapter, so filling its
   * pages is left to the caller.
   */
  @NonNull
  public final ViewPager vp2;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView avatar, @NonNull ImageView background,
      @NonNull RoundRectImageView cover, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Group contentGroup, @NonNull Group controlsGroup,
      @NonNull AppBarLayout coverLayout, @NonNull ImageView likeButton, @NonNull View line1,
      @NonNull View line2, @NonNull ImageView nextButton, @NonNull ImageView playButton,
      @NonNull ImageView previousButton, @NonNull ImageView imageView,
      @NonNull RingProgressView progressView,
      @NonNull TextView textArtist, @NonNull TextView textTime, @NonNull TextView textTitle,
      @NonNull TopBar topBar, @NonNull VoiceWaveView voiceWaveView, @NonNull ViewPager vp2) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.background = background;
    this.cover = cover;
    this.coordinatorLayout = coordinatorLayout;
    this.contentGroup = contentGroup;
    this.controlsGroup = controlsGroup;
    this.coverLayout = coverLayout;
    this.likeButton = likeButton;
    this.line1 = line1;
    this.line2 = line2;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.previousButton = previousButton;
    this.imageView = imageView;
    this.progressView = progressView;
    this.textArtist = textArtist;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.topBar = topBar;
    this.voiceWaveView = voiceWaveView;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is never
   * attached; the caller must add it itself.
   */
  @NonNull
  public static HomeFragmentBinding inflateStandalone(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and calls addView itself when attachToParent is set. This way the
   * binding always wraps the inflated root, not the parent that the inflater would return with
   * attachToRoot true.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558435, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow a fixed order that starts with avatar and ends with vp2; if several views are
   * missing, only the earliest in that order is reported.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131362068;
      CircularImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362083;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = 2131362103;
      RoundRectImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362120;
      ImageView likeButton = rootView.findViewById(id);
      if (likeButton == null) {
        break missingId;
      }

      id = 2131362123;
      ImageView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = 2131362130;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = 2131362131;
      ImageView previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }

      id = 2131362135;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = 2131362178;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = 2131362863;
      TextView textArtist = rootView.findViewById(id);
      if (textArtist == null) {
        break missingId;
      }

      id = 2131363083;
      TextView textTime = rootView.findViewById(id);
      if (textTime == null) {
        break missingId;
      }

      id = 2131363212;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = 2131363337;
      RingProgressView progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131363354;
      VoiceWaveView voiceWaveView = rootView.findViewById(id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // The constraint groups are found like ordinary views, because Group is a View subclass and
      // findViewById returns it.
      id = 2131363378;
      Group contentGroup = rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131363386;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = 2131363512;
      AppBarLayout coverLayout = rootView.findViewById(id);
      if (coverLayout == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = 2131363522;
      Group controlsGroup = rootView.findViewById(id);
      if (controlsGroup == null) {
        break missingId;
      }

      id = 2131363540;
      ViewPager vp2 = rootView.findViewById(id);
      if (vp2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups, so a root of another
      // type passes every check and then fails with ClassCastException.
      return new HomeFragmentBinding((ConstraintLayout) rootView, avatar, background, cover,
          coordinatorLayout, contentGroup, controlsGroup, coverLayout, likeButton, line1, line2,
          nextButton, playButton, previousButton, imageView, progressView, textArtist, textTime,
          textTitle, topBar, voiceWaveView, vp2);
    }
    // getResourceName gives the package-qualified name of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

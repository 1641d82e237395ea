/*
 * Binds a ConstraintLayout-rooted layout holding two NestedScrollViews, two inner
 * ConstraintLayouts and two text views. inflate builds the layout and optionally attaches it
 * before calling bind. bind checks six ids in order and throws with the resource name of the first
 * one it cannot find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class TwoScrollBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final NestedScrollView bottomScroll;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final NestedScrollView topScroll;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Parameters arrive in lookup order, not in field declaration order. Each is stored exactly
   * once, which leaves the binding immutable.
   */
  private TwoScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull NestedScrollView bottomScroll, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout topLayout, @NonNull NestedScrollView topScroll) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomScroll = bottomScroll;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.topScroll = topScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout's root, which bind later casts to
    // ConstraintLayout. parent only shapes that root's layout params here.
    View root = inflater.inflate(2131559040, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363138;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363191;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363375;
      // The found view is cast to NestedScrollView, so a different scrolling class at this id
      // fails with ClassCastException rather than the missing-view exception.
      NestedScrollView bottomScroll = rootView.findViewById(id);
      if (bottomScroll == null) {
        break missingId;
      }

      id = 2131363389;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131363420;
      // topLayout and bottomLayout are both ConstraintLayouts found by id beneath the root. They
      // are distinct from the root even though they share its type.
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131363421;
      NestedScrollView topScroll = rootView.findViewById(id);
      if (topScroll == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups have succeeded.
      return new TwoScrollBinding((ConstraintLayout) rootView, subtitleText, titleText,
          bottomScroll, bottomLayout, topLayout, topScroll);
    }
    // id holds the value set by the step that broke out, so the message names the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

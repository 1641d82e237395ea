/*
 * Collects typed references to the eight child views of one inflated layout, plus its
 * ConstraintLayout root, so callers reach them without repeated lookups. inflate builds the tree
 * from a layout resource and passes its root to bind, which resolves each child by id and throws
 * on the first one missing. bind can also be used alone on a tree inflated elsewhere. Fields are
 * final, so a binding never changes after construction.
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
import androidx.viewbinding.ViewBinding;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final View dividerView;

  /**
   * Private so that instances come only from bind, after every lookup has returned a view.
   */
  private NewsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbImage,
      @NonNull TextView authorText, @NonNull TextView countText, @NonNull TextView timeText,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull View bottomDividerView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.thumbImage = thumbImage;
    this.authorText = authorText;
    this.countText = countText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bottomDividerView = bottomDividerView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and the attach happens below; with attachToParent true, a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(2131558595, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // A break leaves this block past the return and reaches the throw with id still holding the
    // failed lookup; if the view at 2131362908 is absent, the first two lookups pass and the
    // message names that resource.
    missingId: {
      id = 2131362076;
      ImageView thumbImage = rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131362863;
      TextView authorText = rootView.findViewById(id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131362908;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131363213;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363214;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363295;
      View bottomDividerView = rootView.findViewById(id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = 2131363299;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException here after all eight lookups pass.
      return new NewsItemBinding((ConstraintLayout) rootView, thumbImage, authorText, countText,
          timeText, titleText, subtitleText, bottomDividerView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout rooted in a LinearLayout that holds a ViewAnimator and a nested LinearLayout.
 * inflate creates the layout and passes the root to bind. bind looks both children up and returns
 * a holder when both exist; otherwise it throws, naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAnimatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewAnimator containerType;

  @NonNull
  public final LinearLayout img;

  private ViewAnimatorBinding(@NonNull LinearLayout rootView, @NonNull ViewAnimator containerType,
      @NonNull LinearLayout img) {
    this.rootView = rootView;
    this.containerType = containerType;
    this.img = img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnimatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned here because attachToParent is false. bind then casts it to
    // LinearLayout, so the layout's top element must be one.
    View root = inflater.inflate(2131559068, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnimatorBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and skips the constructor; id then identifies the
    // view that was not found, e.g. the second id when only the ViewAnimator exists.
    missingId: {
      id = 2131363368;
      ViewAnimator containerType = rootView.findViewById(2131363368);
      if (containerType == null) {
        break missingId;
      }

      id = 2131363378;
      LinearLayout img = rootView.findViewById(2131363378);
      if (img == null) {
        break missingId;
      }

      return new ViewAnimatorBinding((LinearLayout) rootView, containerType, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

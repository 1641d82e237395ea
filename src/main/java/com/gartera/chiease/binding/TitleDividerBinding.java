/*
 * Wraps an already inflated layout rooted in a RelativeLayout and exposes a text view and a plain
 * view from it. It offers only bind, so the caller creates the views and passes in their root.
 */
package com.gartera.chiease.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TitleDividerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView img;

  @NonNull
  public final View containerType;

  private TitleDividerBinding(@NonNull RelativeLayout rootView, @NonNull TextView img,
      @NonNull View containerType) {
    this.rootView = rootView;
    this.img = img;
    this.containerType = containerType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the text view is absent, id keeps this value and the second view is not searched; the
      // exception then names this id.
      id = 2131363206;
      TextView img = rootView.findViewById(2131363206);
      if (img == null) {
        break missingId;
      }

      id = 2131363294;
      View containerType = rootView.findViewById(2131363294);
      if (containerType == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the RelativeLayout root itself, not a
      // child of it.
      return new TitleDividerBinding((RelativeLayout) rootView, img, containerType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

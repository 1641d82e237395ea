/*
 * Wraps a view the caller has already inflated, whose root is a ConstraintLayout. It exposes two
 * images, a text view and two spaces found by id, plus the root itself. Only bind is offered, so
 * inflating the layout happens elsewhere. bind stops at the first child it cannot find and throws,
 * so a returned binding has every field set.
 */
package com.gartera.chiease.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageSpacerBinding implements ViewBinding {

  private final ConstraintLayout root;

  public final ImageView icon;

  public final ImageView badge;

  public final TextView title;

  public final Space spacerStart;

  public final Space spacerEnd;

  public final ConstraintLayout container;

  private ImageSpacerBinding(ConstraintLayout root, ImageView icon, ImageView badge, TextView title,
      Space spacerStart, Space spacerEnd, ConstraintLayout container) {
    this.root = root;
    this.icon = icon;
    this.badge = badge;
    this.title = title;
    this.spacerStart = spacerStart;
    this.spacerEnd = spacerEnd;
    this.container = container;
  }

  @NonNull
  public static ImageSpacerBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      // Each id is stored before its lookup so that a break leaves the failing id behind for the
      // error message.
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362165;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = 2131362863;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363333;
      Space spacerStart = rootView.findViewById(id);
      if (spacerStart == null) {
        break missingId;
      }

      id = 2131363334;
      Space spacerEnd = rootView.findViewById(id);
      if (spacerEnd == null) {
        break missingId;
      }

      // The container is the root itself, not a separate child, so container and getRoot() return
      // the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ImageSpacerBinding((ConstraintLayout) rootView, icon, badge, title, spacerStart,
          spacerEnd, container);
    }
    // id holds the last id tried, which is the one whose lookup came back null. The exception
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

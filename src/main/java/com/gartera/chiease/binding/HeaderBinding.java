/*
 * Binds a ConstraintLayout-rooted header made of an image, five text views and a TopBar from this
 * app's view package. Callers use the one-argument inflate for a detached tree, the three-argument
 * one to place it under a parent, or bind on an existing tree. All paths end in bind, which checks
 * each child in order and throws for the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class HeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView logo;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView infoText;

  public final TextView statusText;

  public final TextView actionText;

  public final TopBar topBar;

  private HeaderBinding(ConstraintLayout rootView, ImageView logo, TextView titleText,
      TextView subtitleText, TextView infoText, TextView statusText, TextView actionText,
      TopBar topBar) {
    this.rootView = rootView;
    this.logo = logo;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.statusText = statusText;
    this.actionText = actionText;
    this.topBar = topBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so this path never reaches addView with a null
   * parent.
   */
  public static HeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached lets the parent supply layout params while attachment stays under the
    // caller's flag.
    View root = inflater.inflate(2131558512, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderBinding bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Seven lookups run in field order. With logo present and titleText missing, for example, id
    // holds the titleText id when control leaves the block.
    missingId: {
      id = 2131362103;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = 2131362863;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362875;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363026;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131363212;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131363513;
      // A view under this id that is not a TopBar makes the assignment throw ClassCastException.
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new HeaderBinding((ConstraintLayout) rootView, logo, titleText, subtitleText, infoText,
          statusText, actionText, topBar);
    }
    // Builds the message from the resource name, so it shows the readable id of the first missing
    // view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

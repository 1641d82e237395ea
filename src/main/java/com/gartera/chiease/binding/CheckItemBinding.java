/*
 * Binds the nine child views of a ConstraintLayout-rooted row: two images, two check boxes, three
 * text views, a plain divider view and a Space. inflate creates the tree and passes it to bind.
 * bind looks up each child in a fixed order and builds the binding only when every lookup returns
 * a view; otherwise it reports the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CheckItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final ImageView badge;

  public final CheckBox selectBox;

  public final TextView titleText;

  public final CheckBox secondBox;

  public final TextView subtitleText;

  public final TextView detailText;

  public final View divider;

  public final Space spacer;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null.
   */
  private CheckItemBinding(ConstraintLayout rootView, ImageView icon, ImageView badge,
      CheckBox selectBox, TextView titleText, CheckBox secondBox, TextView subtitleText,
      TextView detailText, View divider, Space spacer) {
    this.rootView = rootView;
    this.icon = icon;
    this.badge = badge;
    this.selectBox = selectBox;
    this.titleText = titleText;
    this.secondBox = secondBox;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.divider = divider;
    this.spacer = spacer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CheckItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the parent only lends layout params. addView then attaches
    // the root when asked, which needs a non-null parent.
    View root = inflater.inflate(2131558620, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckItemBinding bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // The two check boxes have separate ids, and a missing selectBox is reported before secondBox
    // is even looked up.
    missingId: {
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362103;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = 2131362884;
      CheckBox selectBox = rootView.findViewById(id);
      if (selectBox == null) {
        break missingId;
      }

      id = 2131362991;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363031;
      CheckBox secondBox = rootView.findViewById(id);
      if (secondBox == null) {
        break missingId;
      }

      id = 2131363073;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363212;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131363295;
      // Typed as plain View, so a view of any class with this id satisfies the lookup.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363299;
      // findViewById returns its result as the declared type. A view of another class under this
      // id therefore fails with ClassCastException rather than the missing-view error.
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type raises ClassCastException here,
      // after all lookups have passed.
      return new CheckItemBinding((ConstraintLayout) rootView, icon, badge, selectBox, titleText,
          secondBox, subtitleText, detailText, divider, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated layout whose root is a LinearLayout to typed references for seventeen child
 * views: a frame, two plain views, seven images, a space, five text views and a relative layout.
 * Callers either use inflate or inflateAttached, which inflate the layout resource and pass its
 * root to bind, or call bind directly on a view they already hold. bind looks up each child by id
 * in a fixed order and stops at the first one that is absent. Because the private constructor is
 * reached only from bind, every built instance has all seventeen fields non-null.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class GridPanelBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final FrameLayout frame;

  public final View divider;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView iconFive;

  public final ImageView iconSix;

  public final Space spacer;

  public final ImageView iconSeven;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final View separator;

  public final RelativeLayout footer;

  /**
   * Private, so bind is the only way to create an instance; it stores the references exactly as
   * passed and checks nothing itself.
   */
  private GridPanelBinding(LinearLayout rootView, FrameLayout frame, View divider,
      ImageView iconOne, ImageView iconTwo, ImageView iconThree, ImageView iconFour,
      ImageView iconFive, ImageView iconSix, Space spacer, ImageView iconSeven, TextView labelOne,
      TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive,
      View separator, RelativeLayout footer) {
    this.rootView = rootView;
    this.frame = frame;
    this.divider = divider;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.spacer = spacer;
    this.iconSeven = iconSeven;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.separator = separator;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere; the caller must add getRoot() to a container itself.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static GridPanelBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater build layout params from
    // the parent. The root is then attached by hand, so bind receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(2131558492, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return GridPanelBinding.bind(root);
  }

  @NonNull
  public static GridPanelBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after any break, it still holds the id whose
        // lookup returned null, which the error message then names.
        int id;
    missingId:
    {
      id = 2131362020;
      // findViewById searches rootView and its descendants. Assigning the result to a typed local
      // casts it, so a view with this id but the wrong class throws ClassCastException here
      // instead of reaching the null check.
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362072;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362074;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131362091;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131362159;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131362161;
      ImageView iconFour = rootView.findViewById(id);
      if (iconFour == null) {
        break missingId;
      }

      id = 2131362166;
      ImageView iconFive = rootView.findViewById(id);
      if (iconFive == null) {
        break missingId;
      }

      id = 2131362167;
      ImageView iconSix = rootView.findViewById(id);
      if (iconSix == null) {
        break missingId;
      }

      // Unlike the other lookups, this id is taken from the imported R class rather than written
      // as a literal.
      id = R.id.line1;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131362840;
      ImageView iconSeven = rootView.findViewById(id);
      if (iconSeven == null) {
        break missingId;
      }

      id = 2131362870;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362991;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131363057;
      TextView labelThree = rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131363168;
      TextView labelFour = rootView.findViewById(id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131363218;
      TextView labelFive = rootView.findViewById(id);
      if (labelFive == null) {
        break missingId;
      }

      id = 2131363302;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = 2131363513;
      RelativeLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // LinearLayout fails here with ClassCastException even when all the children exist.
      return new GridPanelBinding((LinearLayout) rootView, frame, divider, iconOne, iconTwo,
          iconThree, iconFour, iconFive, iconSix, spacer, iconSeven, labelOne, labelTwo,
          labelThree, labelFour, labelFive, separator, footer);
    }
    // Reached only through a break. getResourceName turns the failing id into its
    // package:type/entry name, so the message identifies which required view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

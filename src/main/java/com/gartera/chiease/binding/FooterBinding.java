/*
 * Binds a ConstraintLayout-rooted layout of two Space views, three text views and a divider, and
 * also exposes the root as innerLayout. inflate builds the tree and hands it to bind. bind looks
 * up the six children in order and stops at the first missing one; innerLayout needs no lookup
 * because it is the root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class FooterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by an id from the imported library R class, not by a raw number.
   */
  public final Space spaceStart;

  public final Space spaceEnd;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final View dividerView;

  /**
   * Same object as rootView, so this field and getRoot return the one layout.
   */
  public final ConstraintLayout innerLayout;

  private FooterBinding(ConstraintLayout rootView, Space spaceStart, Space spaceEnd,
      TextView labelOne, TextView labelTwo, TextView labelThree, View dividerView,
      ConstraintLayout innerLayout) {
    this.rootView = rootView;
    this.spaceStart = spaceStart;
    this.spaceEnd = spaceEnd;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.dividerView = dividerView;
    this.innerLayout = innerLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated with attachToRoot false so the parent can lend layout params without
    // adding the view twice. It is attached only when the flag asks for it.
    View root = inflater.inflate(2131558621, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FooterBinding bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.line1;
      Space spaceStart = rootView.findViewById(id);
      if (spaceStart == null) {
        break missingId;
      }

      id = 2131362178;
      Space spaceEnd = rootView.findViewById(id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = 2131362863;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131363207;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131363218;
      TextView labelThree = rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131363295;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // The root view itself doubles as the inner layout.
      ConstraintLayout innerLayout = (ConstraintLayout) rootView;

      // A root that is not a ConstraintLayout has already failed in the innerLayout cast above.
      // Here that same object fills both rootView and innerLayout.
      return new FooterBinding((ConstraintLayout) rootView, spaceStart, spaceEnd, labelOne,
          labelTwo, labelThree, dividerView, innerLayout);
    }
    // Only reached through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

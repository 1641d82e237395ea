/*
 * Binds a ConstraintLayout-rooted list row with an icon, four Space views and three text views,
 * and exposes the root a second time as container. bind casts the root first, then looks up the
 * eight children in order and throws for the first missing one. inflate builds the tree and passes
 * it to bind.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class ListItemBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, cast at the start of bind.
   */
  public final ConstraintLayout container;

  public final ImageView icon;

  public final Space spaceStart;

  public final Space spaceTop;

  public final Space spaceMiddle;

  public final Space spaceEnd;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  private ListItemBinding3(ConstraintLayout rootView, ConstraintLayout container, ImageView icon,
      Space spaceStart, Space spaceTop, Space spaceMiddle, Space spaceEnd, TextView titleText,
      TextView subtitleText, TextView valueText) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.spaceStart = spaceStart;
    this.spaceTop = spaceTop;
    this.spaceMiddle = spaceMiddle;
    this.spaceEnd = spaceEnd;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListItemBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent may be null only when attachToParent is false, because addView is called on it
    // otherwise.
    View root = inflater.inflate(2131559004, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemBinding3 bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException even when every child is present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131362103;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Two of the four Space ids come from the imported library R class and two are raw numbers;
      // all four must be found.
      id = R.id.line1;
      Space spaceStart = rootView.findViewById(id);
      if (spaceStart == null) {
        break missingId;
      }

      id = 2131362178;
      Space spaceTop = rootView.findViewById(id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.line3;
      Space spaceMiddle = rootView.findViewById(id);
      if (spaceMiddle == null) {
        break missingId;
      }

      id = 2131362180;
      Space spaceEnd = rootView.findViewById(id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = 2131363071;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The three text views come after all the spaces, so a missing Space is reported before any
      // missing text view.
      id = 2131363179;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363211;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once through container, so both fields
      // point to one view.
      return new ListItemBinding3((ConstraintLayout) rootView, container, icon, spaceStart,
          spaceTop, spaceMiddle, spaceEnd, titleText, subtitleText, valueText);
    }
    // id here is the last value set before the break, which is the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

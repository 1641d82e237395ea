/*
 * Binds a ConstraintLayout-rooted item layout containing an icon, two Space views, six text views
 * and a LinearLayout, and also exposes the root a second time as containerLayout. inflate builds
 * the layout, optionally attaches it to the parent, and passes the layout root to bind. bind
 * resolves ten ids in order and throws with the resource name of the first one that is missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class TwoLineItemBinding implements ViewBinding {
  @NonNull
  public final TextView extraText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Space line1;

  @NonNull
  public final Space line2;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * containerLayout refers to the same object as rootView, so changes made through either field
   * affect the same view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  private TwoLineItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull Space line1, @NonNull Space line2, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull TextView labelText,
      @NonNull TextView hintText, @NonNull TextView extraText, @NonNull LinearLayout contentLayout,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.line1 = line1;
    this.line2 = line2;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.extraText = extraText;
    this.contentLayout = contentLayout;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558622, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoLineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // line1 is resolved with an id from an imported R class rather than a numeric literal. The
      // found view must be a Space, or the assignment fails with ClassCastException.
      id = R.id.line1;
      Space line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = 2131362178;
      // The found view is cast to Space. If the lookup returns null, the break leaves id set to
      // this value so the error names this step.
      Space line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = 2131362863;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363207;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363208;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131363213;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131363214;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363215;
      TextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      id = 2131363295;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // containerLayout is not looked up by id; it is the root itself cast to ConstraintLayout, so
      // it cannot be missing. A root of another class fails here with ClassCastException before
      // the constructor is called.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // rootView and containerLayout receive the same reference, which is why getRoot and
      // containerLayout return identical objects.
      return new TwoLineItemBinding((ConstraintLayout) rootView, icon, line1, line2, titleText,
          subtitleText, valueText, labelText, hintText, extraText, contentLayout, containerLayout);
    }
    // This runs only after a break, when id holds the first id in the order above whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates a card layout rooted at a ConstraintLayout and binds two required TextViews. The
 * no-parent overload calls the three-argument inflate, which calls bind. bind throws a
 * NullPointerException that names the first missing ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoLabelCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private TwoLabelCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLabelCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached card; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoLabelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card's own root rather than parent, which bind needs.
    View root = inflater.inflate(2131558835, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoLabelCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run label first, then value: if label is present and value is not, id is 2131363015
    // when the message is built.
    missingId: {
      id = 2131362981;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = 2131363015;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // Requires the bound view to be a ConstraintLayout; otherwise ClassCastException is thrown
      // after both lookups pass.
      return new TwoLabelCardBinding((ConstraintLayout) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

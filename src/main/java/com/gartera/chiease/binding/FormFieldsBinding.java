/*
 * Inflates a form layout and assigns eight required children to public final fields: a label, two
 * EditText inputs and five more TextViews, under a LinearLayout root. The single inflate method
 * passes the inflated root to bind. bind checks each ID in turn and throws a NullPointerException
 * that names the first missing one. The fields never change after construction, so each binding
 * stays tied to the one view tree it was built from.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FormFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText valueInput;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView helper;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView suffix;

  private FormFieldsBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull EditText nameInput, @NonNull EditText valueInput, @NonNull TextView caption,
      @NonNull TextView note, @NonNull TextView helper, @NonNull TextView errorText,
      @NonNull TextView suffix) {
    this.rootView = rootView;
    this.label = label;
    this.nameInput = nameInput;
    this.valueInput = valueInput;
    this.caption = caption;
    this.note = note;
    this.helper = helper;
    this.errorText = errorText;
    this.suffix = suffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the form's own root, so bind receives that root
    // instead of parent; the addView call below attaches it only when the caller asks.
    View root = inflater.inflate(2131558675, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormFieldsBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor and leaves id at the failing lookup: if the first six views
    // are present and errorText is not, id holds 2131363213 and the message names that resource.
    missingId: {
      id = 2131362863;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = 2131362893;
      // findViewById's return type is inferred from the assignment, so a view with this ID that is
      // not an EditText throws ClassCastException here, not the missing-view error.
      EditText nameInput = rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = 2131363026;
      EditText valueInput = rootView.findViewById(id);
      if (valueInput == null) {
        break missingId;
      }

      id = 2131363082;
      TextView caption = rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = 2131363130;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = 2131363152;
      TextView helper = rootView.findViewById(id);
      if (helper == null) {
        break missingId;
      }

      id = 2131363213;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = 2131363214;
      TextView suffix = rootView.findViewById(id);
      if (suffix == null) {
        break missingId;
      }

      // Reached only when all eight lookups return non-null, so no field of a constructed binding
      // is null.
      return new FormFieldsBinding((LinearLayout) rootView, label, nameInput, valueInput, caption,
          note, helper, errorText, suffix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Keeps typed references to a ConstraintLayout root and five required children: two ImageViews, a
 * label TextView, an EditText and an action TextView. inflate builds the tree and hands its root
 * to bind. bind finds each child by integer id and throws NullPointerException naming the first
 * absent one; otherwise the private constructor stores all five.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EditInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView label;

  /**
   * The parameter order matches the lookup order in bind, not the field order. label and action
   * are both TextViews, so swapping them here would still compile but would tie the wrong view to
   * each field.
   */
  private EditInputBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull TextView label, @NonNull EditText input,
      @NonNull TextView action) {
    this.rootView = rootView;
    this.action = action;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.input = input;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout parameters
    // that suit parent, and inflate then returns the new root rather than parent. Attaching is
    // left to the flag, and parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(2131558672, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131362075;
      ImageView icon1 = (ImageView) rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = 2131362103;
      ImageView icon2 = (ImageView) rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = 2131362863;
      TextView label = (TextView) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = 2131362893;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = 2131363212;
      TextView action = (TextView) rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child was found.
      return new EditInputBinding((ConstraintLayout) rootView, icon1, icon2, label, input, action);
    }
    // This is reached only through a break, with id still holding the id that failed.
    // getResourceName turns that id into a name for the message, and throws
    // Resources.NotFoundException if it cannot resolve it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

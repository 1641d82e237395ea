/*
 * Holds typed references to the views of one inflated layout: an icon, two labels and six text
 * inputs under a FrameLayout root. inflate builds the view tree and passes it to bind. bind looks
 * up each required child by id and constructs the binding only when all nine are found, so every
 * public field is non-null once an instance exists.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FormEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a FrameLayout so callers need no
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label1;

  @NonNull
  public final EditText input1;

  @NonNull
  public final EditText input2;

  @NonNull
  public final TextView label2;

  @NonNull
  public final EditText input3;

  @NonNull
  public final EditText input4;

  @NonNull
  public final EditText input5;

  @NonNull
  public final EditText input6;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private FormEditBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label1, @NonNull EditText input1, @NonNull EditText input2,
      @NonNull TextView label2, @NonNull EditText input3, @NonNull EditText input4,
      @NonNull EditText input5, @NonNull EditText input6) {
    this.rootView = rootView;
    this.icon = icon;
    this.label1 = label1;
    this.input1 = input1;
    this.input2 = input2;
    this.label2 = label2;
    this.input3 = input3;
    this.input4 = input4;
    this.input5 = input5;
    this.input6 = input6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can apply its layout params to the root. Passing false
    // keeps the return value as the inflated root, not the parent, which bind needs.
    View root = inflater.inflate(2131558618, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362863;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362891;
      EditText input1 = rootView.findViewById(id);
      if (input1 == null) {
        break missingId;
      }

      id = 2131362909;
      EditText input2 = rootView.findViewById(id);
      if (input2 == null) {
        break missingId;
      }

      id = 2131362917;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131363055;
      EditText input3 = rootView.findViewById(id);
      if (input3 == null) {
        break missingId;
      }

      id = 2131363089;
      EditText input4 = rootView.findViewById(id);
      if (input4 == null) {
        break missingId;
      }

      id = 2131363234;
      EditText input5 = rootView.findViewById(id);
      if (input5 == null) {
        break missingId;
      }

      id = 2131363253;
      EditText input6 = rootView.findViewById(id);
      if (input6 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type makes bind
      // throw ClassCastException after all children were found.
      return new FormEditBinding((FrameLayout) rootView, icon, label1, input1, input2, label2,
          input3, input4, input5, input6);
    }
    // id still holds the value of the failed lookup, so if both icon and label1 are absent, only
    // icon's name is reported. getResourceName throws Resources.NotFoundException for an id the
    // resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

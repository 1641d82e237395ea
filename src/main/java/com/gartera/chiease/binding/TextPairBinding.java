/*
 * Wraps a layout whose root is a single TextView. inflate builds it and delegates to bind. bind
 * assigns that same root view to both the private root and the public label field, so label and
 * getRoot() are one object.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {

  private final TextView rootView;

  public final TextView label;

  private TextPairBinding(TextView text, TextView label) {
    this.rootView = text;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TextPairBinding.bind(root);
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    // A null root fails at once with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The label is the root view itself, not a child found by id, so text set through label
    // appears on getRoot().
    TextView label = (TextView) rootView;

    return new TextPairBinding((TextView) rootView, label);
  }
}

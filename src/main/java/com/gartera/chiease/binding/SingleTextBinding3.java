/*
 * Wraps a layout whose root is itself a TextView with no looked-up children. inflate builds the
 * view and calls bind, which only checks for null and casts, so the binding holds nothing except
 * the root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding3 implements ViewBinding {

  private final TextView rootView;

  private SingleTextBinding3(TextView text) {
    this.rootView = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558766, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SingleTextBinding3.bind(root);
  }

  @NonNull
  public static SingleTextBinding3 bind(@NonNull View rootView) {
    // The explicit check fails with a message naming the parameter, instead of passing null into
    // the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException at this cast.
    return new SingleTextBinding3((TextView) rootView);
  }
}

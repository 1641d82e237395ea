/*
 * Binds a layout whose root is a single TextView, exposed through getRoot; there are no child
 * fields.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextItemBinding4 implements ViewBinding {
  private final TextView rootView;

  private TextItemBinding4(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextItemBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is attached only on request, and a null parent is then not allowed.
    View root = inflater.inflate(2131558780, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null view is rejected with a named exception. A non-null view that is not a TextView fails
   * the cast with ClassCastException.
   */
  public static TextItemBinding4 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextItemBinding4((TextView) rootView);
  }
}

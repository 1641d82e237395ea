/*
 * Follows the same pattern for a different layout id. The inflated root is a TextView that is both
 * the binding's root and its only view, and inflate calls bind after the optional attach.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding2 implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextOnlyBinding2(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation even when the view is not attached. Attaching
    // happens separately afterwards, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131558691, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextOnlyBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextOnlyBinding2((TextView) rootView);
  }
}

/*
 * Wraps a root that is itself a single TextView, with no child lookups; bind only rejects null and
 * casts the root.
 */
package com.gartera.chiease.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding4 implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SingleTextBinding4(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding4 bind(@NonNull View rootView) {
    // Checked explicitly so a null root fails with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    return new SingleTextBinding4((TextView) rootView);
  }
}

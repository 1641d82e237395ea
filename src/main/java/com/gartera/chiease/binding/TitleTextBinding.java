/*
 * Wraps an existing TextView as a binding; only bind is offered, so the caller must already have
 * the view.
 */
package com.gartera.chiease.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** 标题文字视图绑定。根节点为 TextView，无子视图。 */
public final class TitleTextBinding implements ViewBinding {
  @NonNull private final TextView rootView;

  private TitleTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    return new TitleTextBinding((TextView) rootView);
  }
}

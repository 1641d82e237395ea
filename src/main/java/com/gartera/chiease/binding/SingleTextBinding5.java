/*
 * Adds a layout's views into the given parent and finds one TextView inside it, keeping the parent
 * as root. bind throws a NullPointerException that names the ID if that view is absent.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding5 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private SingleTextBinding5(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding5 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout is attached to it and then searched through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root adds the layout's views to parent.
    inflater.inflate(2131559033, parent);
    // bind receives parent, not the inflated view, so getRoot returns the caller's own parent.
    return bind(parent);
  }

  @NonNull
  public static SingleTextBinding5 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131363212;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new SingleTextBinding5(rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

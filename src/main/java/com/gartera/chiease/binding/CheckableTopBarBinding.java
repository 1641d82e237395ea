/*
 * Gives typed access to a layout whose root is a LinearLayout holding a CheckBox, a LinearLayout
 * and a TopBar. Callers either call inflate, which hands the new root to bind, or call bind on a
 * view that already exists. bind finds each child by id and stops at the first one that is absent,
 * throwing a NullPointerException that names it. Otherwise it stores the four views in final
 * fields.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class CheckableTopBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CheckBox checkBox;

  public final LinearLayout container;

  public final TopBar topBar;

  private CheckableTopBarBinding(LinearLayout rootView, CheckBox checkBox,
      LinearLayout container, TopBar topBar) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.topBar = topBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CheckableTopBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckableTopBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params while
    // the returned view stays this layout's root, which bind then casts to LinearLayout. Attaching
    // happens afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558481, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckableTopBarBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131363301;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131363466;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new CheckableTopBarBinding((LinearLayout) rootView, checkBox, container, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps a RelativeLayout-rooted layout and keeps typed references to three text views,
 * one editable text field and a TopBar. The one-argument inflate forwards to the three-argument
 * one, which inflates the layout resource and passes the root to bind. bind resolves the five
 * children in a fixed order and throws, naming the first id not found, so a returned binding has
 * every field non-null.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class SearchBarBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView title;

  public final EditText input;

  public final TextView hint;

  public final TextView action;

  public final TopBar topBar;

  private SearchBarBinding(RelativeLayout rootView, TextView title, EditText input, TextView hint,
      TextView action, TopBar topBar) {
    this.rootView = rootView;
    this.title = title;
    this.input = input;
    this.hint = hint;
    this.action = action;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent layout params; the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; addView below does it, and it requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(2131558445, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SearchBarBinding.bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      id = 2131362991;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363063;
      // Typed as EditText, so a view with this id that is only a TextView fails the cast here.
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = 2131363191;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = 2131363212;
      TextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all the children
      // have been found.
      return new SearchBarBinding((RelativeLayout) rootView, title, input, hint, action, topBar);
    }
    // Names the resource whose lookup returned null, using the id left in place by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so that parent becomes
 * the binding's root and the single TextView is found beneath it.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private ItemTitleBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is mandatory here because the content is attached to it at once and parent is what
    // bind receives.
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the inflated views to parent, so no separate addView is
    // needed and the lookup below searches parent's whole subtree.
    inflater.inflate(2131559034, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemTitleBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = 2131363218;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // No cast is made, so any View type is accepted as the root.
      return new ItemTitleBinding(rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a NestedScrollView-rooted profile layout with a circular image and four text views.
 * inflate builds the tree and hands it to bind. bind looks up the five children in order and
 * returns the binding when all exist; otherwise it throws for the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;

public final class ProfileBinding8 implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView, so getRoot gives callers scroll methods without a
   * cast of their own.
   */
  private final NestedScrollView rootView;

  public final CircularImageView avatar;

  public final TextView nameText;

  public final TextView bioText;

  public final TextView statusText;

  public final TextView countText;

  private ProfileBinding8(NestedScrollView rootView, CircularImageView avatar,
      TextView nameText, TextView bioText, TextView statusText, TextView countText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameText = nameText;
    this.bioText = bioText;
    this.statusText = statusText;
    this.countText = countText;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static ProfileBinding8 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation keeps the parent's layout params; addView runs only when the caller asks,
    // and then needs a non-null parent.
    View root = inflater.inflate(2131558686, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileBinding8 bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // The order is avatar, name, bio, status, count. The first null leaves this block with id
    // still set to that view's id.
    missingId: {
      id = 2131362068;
      CircularImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362890;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362930;
      TextView bioText = rootView.findViewById(id);
      if (bioText == null) {
        break missingId;
      }

      id = 2131363142;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363199;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root of another type throws
      // ClassCastException here.
      return new ProfileBinding8((NestedScrollView) rootView, avatar, nameText, bioText, statusText,
          countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

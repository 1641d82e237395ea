/*
 * Exposes a ConstraintLayout item with a RoundRectImageView and two TextViews as final fields.
 * inflate creates the item from its layout, optionally adds it to the given parent and passes it
 * to bind. bind finds the three children in order and throws a NullPointerException naming the
 * first id not found.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class RoundAvatarItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RoundRectImageView avatarImage;

  public final TextView nameText;

  public final TextView detailText;

  private RoundAvatarItemBinding(ConstraintLayout rootView,
      RoundRectImageView avatarImage, TextView nameText,
      TextView detailText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.detailText = detailText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RoundAvatarItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the item root rather than parent reaches bind. Adding it by
    // hand needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558695, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoundAvatarItemBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131362080;
      RoundRectImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362894;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      // The cast assumes the item's root is a ConstraintLayout, so bind on any other root type
      // fails here after all three lookups pass.
      return new RoundAvatarItemBinding((ConstraintLayout) rootView, avatarImage, nameText,
          detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

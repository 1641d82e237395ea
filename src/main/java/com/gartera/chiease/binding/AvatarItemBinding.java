/*
 * Gives typed access to the views of one layout: a rounded image view and a text view under a
 * LinearLayout root. inflate builds the view tree and passes its root to bind. bind finds each
 * child by ID in a fixed order and builds the binding only when all of them are present.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

/** 头像列表条目视图绑定（2131559027）。圆角头像 avatarView、昵称 nameView。 */
public final class AvatarItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RoundRectImageView avatarView;

  @NonNull public final TextView nameView;

  private AvatarItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundRectImageView avatarView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout parameters.
    // addView below attaches the view, and only when attachToParent is true.
    View root = inflater.inflate(2131559027, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the missing view. For example, if only
    // the text view is absent, the message names resource 2131363206.
    missingId: {
      id = 2131362103;
      RoundRectImageView avatarView = (RoundRectImageView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131363206;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      return new AvatarItemBinding((LinearLayout) rootView, avatarView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

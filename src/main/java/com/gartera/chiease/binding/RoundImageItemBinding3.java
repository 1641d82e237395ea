/*
 * Binds an item layout with a rounded avatar image, an icon and a text label under a
 * ConstraintLayout root; inflate creates the views and passes the root to bind, which checks the
 * three children in order and throws naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class RoundImageItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectImageView avatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private RoundImageItemBinding3(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectImageView avatar, @NonNull ImageView icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists, so callers always choose a parent and an attach flag;
   * true with a null parent fails at addView.
   */
  @NonNull
  public static RoundImageItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558805, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundImageItemBinding3 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Same single-exit pattern: a null lookup breaks out with id still set to the failing value.
    missingId: {
      id = 2131362080;
      RoundRectImageView avatar = (RoundRectImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362151;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131363218;
      TextView label = (TextView) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // The root is cast last, after all three children are found.
      return new RoundImageItemBinding3((ConstraintLayout) rootView, avatar, icon, label);
    }
    // Reached only after a failed lookup; the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

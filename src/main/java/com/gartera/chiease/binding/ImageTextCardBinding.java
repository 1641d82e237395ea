/*
 * Binds a card layout rooted at a ConstraintLayout. Six children are found by ID (an icon, a
 * rounded cover image, three TextViews and a divider), and the root itself is exposed a second
 * time as body. bind builds the object only after every lookup succeeds; otherwise it throws a
 * NullPointerException that names the first missing ID. getRoot and body return the same object,
 * so a change made through one shows through the other.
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

public final class ImageTextCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RoundRectImageView cover;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView caption;

  @NonNull
  public final View divider;

  /**
   * Same instance as rootView; it is never looked up by ID, so it can never cause the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout body;

  private ImageTextCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull RoundRectImageView cover, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView caption, @NonNull View divider, @NonNull ConstraintLayout body) {
    this.rootView = rootView;
    this.icon = icon;
    this.cover = cover;
    this.title = title;
    this.subtitle = subtitle;
    this.caption = caption;
    this.divider = divider;
    this.body = body;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card's own root for bind; passing parent still gives it
    // layout parameters, and addView runs only on request.
    View root = inflater.inflate(2131558614, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup, so the failure message names the first child in this order
      // that is absent.
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362080;
      RoundRectImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362863;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363218;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363246;
      TextView caption = rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      id = 2131363295;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The root layout doubles as the body container.
      ConstraintLayout body = (ConstraintLayout) rootView;

      // rootView is cast twice, once for the root and once through body; if the root is not a
      // ConstraintLayout, the cast for body above throws ClassCastException before this line runs.
      return new ImageTextCardBinding((ConstraintLayout) rootView, icon, cover, title, subtitle,
          caption, divider, body);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

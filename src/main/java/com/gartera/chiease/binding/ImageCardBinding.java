/*
 * Keeps typed references to a ConstraintLayout root and its five required children: a
 * RoundRectImageView cover, an ImageView icon and three TextViews (title, subtitle, extra).
 * inflate creates the tree and passes the root to bind. bind resolves the children in a fixed
 * order and either builds the binding or throws NullPointerException naming the first id it could
 * not find.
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

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectImageView cover;

  @NonNull
  public final TextView extra;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ImageCardBinding(@NonNull ConstraintLayout rootView, @NonNull RoundRectImageView cover,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull TextView extra) {
    this.rootView = rootView;
    this.cover = cover;
    this.extra = extra;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is not attached here; attachToParent decides that, and parent must then be
    // non-null for addView to work.
    View root = inflater.inflate(2131558719, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131362080;
      // The cast assumes the view with this id is a RoundRectImageView. A view of another type
      // fails with ClassCastException rather than with the missing-view message.
      RoundRectImageView cover = (RoundRectImageView) rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362130;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362934;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363181;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363218;
      TextView extra = (TextView) rootView.findViewById(id);
      if (extra == null) {
        break missingId;
      }

      // title, subtitle and extra are all TextViews, so this call relies on argument position.
      // Reordering them would still compile but would bind the wrong views to the fields.
      return new ImageCardBinding((ConstraintLayout) rootView, cover, icon, title, subtitle, extra);
    }
    // id is the last value assigned before the break. For example, it is 2131362934 when cover and
    // icon were found but the title lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

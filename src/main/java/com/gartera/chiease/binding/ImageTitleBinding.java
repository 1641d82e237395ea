/*
 * Binds a ConstraintLayout root to three required children: a RoundRectImageView cover, a TextView
 * title and a plain View divider. inflate produces the tree and defers to bind, which throws
 * NullPointerException naming the first absent id or else stores all three references.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class ImageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectImageView cover;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private ImageTitleBinding(@NonNull ConstraintLayout rootView, @NonNull RoundRectImageView cover,
      @NonNull TextView title, @NonNull View divider) {
    this.rootView = rootView;
    this.cover = cover;
    this.title = title;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout parameters. Attaching happens below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(2131558770, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131362103;
      RoundRectImageView cover = (RoundRectImageView) rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362991;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363322;
      // No cast is needed because the field is typed as View, so any view class under this id is
      // accepted.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all child
      // lookups have succeeded.
      return new ImageTitleBinding((ConstraintLayout) rootView, cover, title, divider);
    }
    // When only the title is absent, id is 2131362991 at this point, and that resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

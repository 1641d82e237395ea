/*
 * Inflates or wraps a ConstraintLayout-rooted layout and exposes nine children: one image, six
 * text views and two plain views. inflate produces the view tree and delegates to bind. bind
 * resolves the children one by one, throwing on the first id that finds nothing. Because a binding
 * is built only after every lookup succeeds, callers can use any field without a null check.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDetailBinding implements ViewBinding {

  private final ConstraintLayout root;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  public final TextView detail;

  public final TextView note;

  public final TextView extra;

  public final TextView tag;

  public final View dividerTop;

  public final View dividerBottom;

  private ItemDetailBinding(ConstraintLayout root, ImageView icon, TextView title,
      TextView subtitle, TextView detail, TextView note, TextView extra, TextView tag,
      View dividerTop, View dividerBottom) {
    this.root = root;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.detail = detail;
    this.note = note;
    this.extra = extra;
    this.tag = tag;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  @NonNull
  public static ItemDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater sizes the root using the parent's layout params. The
    // root is attached only if attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(2131558596, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemDetailBinding.bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      // Lookup order decides which id is reported when several views are missing: only the first
      // absent one in this sequence is named.
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362894;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131362908;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131362991;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = 2131363055;
      TextView note = rootView.findViewById(id);
      if (note == null) {
        break missingId;
      }

      id = 2131363127;
      TextView extra = rootView.findViewById(id);
      if (extra == null) {
        break missingId;
      }

      id = 2131363218;
      TextView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = 2131363295;
      // Both dividers are typed as View, so any view class with these ids is accepted without a
      // cast failure.
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131363299;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout last, after the nine children are found.
      return new ItemDetailBinding((ConstraintLayout) rootView, icon, title, subtitle, detail, note,
          extra, tag, dividerTop, dividerBottom);
    }
    // The id left over from the break is converted to its resource name, so the message points at
    // one exact missing view rather than a generic failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

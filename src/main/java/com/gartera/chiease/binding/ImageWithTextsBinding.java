/*
 * Inflates or wraps a ConstraintLayout-rooted layout and holds typed references to one image and
 * two text views inside it. inflate creates the view tree and hands its root to bind. bind looks
 * up the three children in order, throwing on the first missing one, and then casts the root.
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

public final class ImageWithTextsBinding implements ViewBinding {

  private final ConstraintLayout root;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  private ImageWithTextsBinding(ConstraintLayout root, ImageView icon, TextView title,
      TextView subtitle) {
    this.root = root;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public static ImageWithTextsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false. With a parent, the inflater derives
    // layout params from it before the root is added by hand below.
    View root = inflater.inflate(2131558715, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ImageWithTextsBinding.bind(root);
  }

  @NonNull
  public static ImageWithTextsBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      id = 2131362080;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131363108;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363218;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed; a root of another class throws
      // ClassCastException at this point.
      return new ImageWithTextsBinding((ConstraintLayout) rootView, icon, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

/*
 * Inflates or wraps a ConstraintLayout-rooted layout holding five text views, and also exposes the
 * root under a second field. inflate builds the tree and calls bind. bind finds the text views by
 * id in order, throws on the first one missing, and otherwise returns a binding with every field
 * set.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MultiTextBinding implements ViewBinding {

  private final ConstraintLayout root;

  public final TextView title;

  public final TextView subtitle;

  public final TextView label;

  public final TextView value;

  public final TextView caption;

  public final ConstraintLayout content;

  private MultiTextBinding(ConstraintLayout root, TextView title, TextView subtitle,
      TextView label, TextView value, TextView caption, ConstraintLayout content) {
    this.root = root;
    this.title = title;
    this.subtitle = subtitle;
    this.label = label;
    this.value = value;
    this.caption = caption;
    this.content = content;
  }

  @NonNull
  public static MultiTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind needs.
    // Attaching happens afterwards by addView, and only when attachToParent is true.
    View root = inflater.inflate(2131558806, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MultiTextBinding.bind(root);
  }

  @NonNull
  public static MultiTextBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      // findViewById also checks rootView itself, so an id on the root would match before any
      // descendant.
      id = 2131362981;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363108;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363109;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = 2131363199;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      id = 2131363218;
      TextView caption = rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      // content is the root view itself, so content and getRoot() refer to the same
      // ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      return new MultiTextBinding((ConstraintLayout) rootView, title, subtitle, label, value,
          caption, content);
    }
    // Converts the id left by the failing lookup into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

/*
 * Inflates or wraps a ConstraintLayout-rooted form and keeps typed references to two images, one
 * editable text field and three text views. inflate builds the tree and passes its root to bind.
 * bind finds the six children by id in a fixed order and either returns a fully populated binding
 * or throws, naming the first id it did not find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InputFormBinding implements ViewBinding {

  private final ConstraintLayout root;

  public final ImageView iconStart;

  public final ImageView iconEnd;

  public final TextView label;

  public final EditText input;

  public final TextView hint;

  public final TextView action;

  private InputFormBinding(ConstraintLayout root, ImageView iconStart, ImageView iconEnd,
      TextView label, EditText input, TextView hint, TextView action) {
    this.root = root;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.label = label;
    this.input = input;
    this.hint = hint;
    this.action = action;
  }

  @NonNull
  public static InputFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root itself. When attachToParent is
    // true, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(2131558665, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return InputFormBinding.bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      id = 2131362075;
      ImageView iconStart = rootView.findViewById(id);
      if (iconStart == null) {
        break missingId;
      }

      id = 2131362103;
      ImageView iconEnd = rootView.findViewById(id);
      if (iconEnd == null) {
        break missingId;
      }

      id = 2131362863;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = 2131362893;
      // The typed assignment casts the found view, so a plain TextView at this id would throw
      // ClassCastException: EditText is a subclass of TextView, not the reverse.
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = 2131362991;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = 2131363212;
      TextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      return new InputFormBinding((ConstraintLayout) rootView, iconStart, iconEnd, label, input,
          hint, action);
    }
    // Only reached via break, with id still set to the lookup that returned null; getResourceName
    // turns it into the readable name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

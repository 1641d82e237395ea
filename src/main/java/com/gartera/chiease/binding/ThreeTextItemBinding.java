/*
 * Binds an image and three text views inside a layout whose root is a ConstraintLayout. inflate
 * creates the layout and delegates to bind, which fetches the views in the order img, text1,
 * text3, text2 and throws with the first absent id if any lookup fails.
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

public final class ThreeTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text2;

  private ThreeTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull TextView text1, @NonNull TextView text3, @NonNull TextView text2) {
    this.rootView = rootView;
    this.img = img;
    this.text1 = text1;
    this.text3 = text3;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the root is added to it by the next lines, and
    // only when attachToParent is true.
    View root = inflater.inflate(2131558718, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeTextItemBinding bind(@NonNull View rootView) {
    int id;
    // The id stored before each lookup is the one the exception reports, so the reported name
    // follows the lookup order. For example, a missing text3 is reported even when text2 is also
    // absent, because text2 is never searched.
    missingId: {
      id = 2131362102;
      ImageView img = rootView.findViewById(2131362102);
      if (img == null) {
        break missingId;
      }

      id = 2131363071;
      TextView text1 = rootView.findViewById(2131363071);
      if (text1 == null) {
        break missingId;
      }

      id = 2131363181;
      TextView text3 = rootView.findViewById(2131363181);
      if (text3 == null) {
        break missingId;
      }

      id = 2131363218;
      TextView text2 = rootView.findViewById(2131363218);
      if (text2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException after all four
      // lookups succeeded.
      return new ThreeTextItemBinding((ConstraintLayout) rootView, img, text1, text3, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

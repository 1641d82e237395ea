/*
 * Binds a LinearLayout-rooted item with one ImageView and one TextView. bind looks both up by ID
 * in order and throws NullPointerException with the resource name of the first one missing;
 * otherwise it wraps them together with the root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class IconTextItemBinding implements ViewBinding {
   public final ImageView iconImage;

   public final TextView labelText;

   private IconTextItemBinding(
          LinearLayout rootView, ImageView iconImage, TextView labelText
  ) {
      this.rootView = rootView;
      this.iconImage = iconImage;
      this.labelText = labelText;
  }

   private final LinearLayout rootView;

   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   /**
    * Only this three-argument form exists; parent supplies layout params and must be non-null when
    * attachToParent is true.
    */
   public static IconTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558634, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * If the ImageView is missing, the TextView is never looked up and the message names the
    * ImageView's ID.
    */
   public static IconTextItemBinding bind(View rootView) {
      int id;
      missingId: {
          id = 2131362065;
          ImageView iconImage = rootView.findViewById(id);
          if (iconImage == null) {
              break missingId;
          }

          id = 2131363073;
          TextView labelText = rootView.findViewById(id);
          if (labelText == null) {
              break missingId;
          }

          // The root is cast to LinearLayout, so a layout whose top element is another type fails
          // here with ClassCastException.
          return new IconTextItemBinding((LinearLayout) rootView, iconImage, labelText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

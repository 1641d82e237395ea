/*
 * Binds a small layout with a title TextView and a FrameLayout, whose root must be a
 * ConstraintLayout. inflate creates the layout and passes the root to bind. bind finds both
 * children by ID and throws NullPointerException naming the first one missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameItemBinding implements ViewBinding {
   public final TextView titleText;

   /**
    * Exposed for callers; nothing here adds children to it.
    */
   public final FrameLayout contentFrame;

   private FrameItemBinding(
          ConstraintLayout rootView, TextView titleText,
          FrameLayout contentFrame
  ) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.contentFrame = contentFrame;
  }

   private final ConstraintLayout rootView;

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * A null parent with attachToParent true throws at addView; otherwise parent only contributes
    * layout params.
    */
   public static FrameItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131559021, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * The TextView is checked first, so if both views are missing the message names the TextView's
    * ID.
    */
   public static FrameItemBinding bind(View rootView) {
      int id;
      missingId: {
          id = 2131362954;
          TextView titleText = rootView.findViewById(id);
          if (titleText == null) {
              break missingId;
          }

          id = 2131363405;
          FrameLayout contentFrame = rootView.findViewById(id);
          if (contentFrame == null) {
              break missingId;
          }

          // Both lookups succeeded; rootView must be a ConstraintLayout for this cast.
          return new FrameItemBinding((ConstraintLayout) rootView, titleText, contentFrame);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

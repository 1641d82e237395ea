/*
 * Holds typed references to the views of an item layout: a RoundRectImageView, an ImageView, three
 * TextViews, a plain View and a ConstraintLayout Group. inflate creates the layout from its
 * resource and delegates to bind. bind finds each child by ID, stops at the first one that is null
 * and throws with its resource name; otherwise it builds the binding. Only the three-argument
 * inflate exists here, so callers always state a parent, or null, and whether to attach.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class CardItemBinding2 implements ViewBinding {
   public final RoundRectImageView coverImage;

   public final ImageView iconImage;

   public final TextView titleText;

   public final TextView subtitleText;

   public final TextView timeText;

   /**
    * Typed as plain View, so any view class at that ID satisfies the lookup.
    */
   public final View divider;

   /**
    * A ConstraintLayout Group, which applies visibility to the views it references rather than
    * containing them as children.
    */
   public final Group infoGroup;

   private CardItemBinding2(
          ConstraintLayout rootView, RoundRectImageView coverImage,
          ImageView iconImage, TextView titleText, TextView subtitleText, TextView timeText,
          View divider, Group infoGroup
  ) {
      this.rootView = rootView;
      this.coverImage = coverImage;
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.timeText = timeText;
      this.divider = divider;
      this.infoGroup = infoGroup;
  }

   private final ConstraintLayout rootView;

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * Passing true with a null parent throws at addView; with false the caller must add getRoot()
    * to a container itself.
    */
   public static CardItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558751, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * Lookups run in a fixed order; if several views are missing, the exception names only the
    * first in this order.
    */
   public static CardItemBinding2 bind(View rootView) {
      int id;
      missingId: {
          id = 2131362080;
          RoundRectImageView coverImage = rootView.findViewById(id);
          if (coverImage == null) {
              break missingId;
          }

          id = 2131362165;
          ImageView iconImage = rootView.findViewById(id);
          if (iconImage == null) {
              break missingId;
          }

          id = 2131363012;
          TextView titleText = rootView.findViewById(id);
          if (titleText == null) {
              break missingId;
          }

          id = 2131363071;
          TextView subtitleText = rootView.findViewById(id);
          if (subtitleText == null) {
              break missingId;
          }

          id = 2131363218;
          TextView timeText = rootView.findViewById(id);
          if (timeText == null) {
              break missingId;
          }

          id = 2131363321;
          View divider = rootView.findViewById(id);
          if (divider == null) {
              break missingId;
          }

          id = 2131363435;
          Group infoGroup = rootView.findViewById(id);
          if (infoGroup == null) {
              break missingId;
          }

          // The root must be a ConstraintLayout or this cast throws ClassCastException.
          return new CardItemBinding2((ConstraintLayout) rootView, coverImage, iconImage,
                  titleText, subtitleText, timeText, divider, infoGroup);
      }
      // Resolves the failing ID to its resource name for the message; an ID unknown to these
      // resources raises Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

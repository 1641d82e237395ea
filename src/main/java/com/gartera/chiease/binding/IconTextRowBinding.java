/*
 * Binds a two-child row, a LinearLayout holding an icon ImageView and a value TextView, so callers
 * set the image and text through fields instead of calling findViewById.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class IconTextRowBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ImageView ivIcon;

   @NonNull
   public final TextView vValue;

   private IconTextRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
       @NonNull TextView vValue) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.vValue = vValue;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static IconTextRowBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is added to parent only when attachToParent is true, and in that case parent must
      // not be null.
      View root = inflater.inflate(2131559012, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static IconTextRowBinding bind(@NonNull View rootView) {
      int id;
      // If either lookup returns null, control leaves this block with id set to that lookup's id,
      // and the code after the block throws with that resource's name.
      missingId: {
         id = 2131362080;
         ImageView ivIcon = rootView.findViewById(id);
         if (ivIcon == null) {
            break missingId;
         }

         id = 2131363218;
         TextView vValue = rootView.findViewById(id);
         if (vValue == null) {
            break missingId;
         }

         // Requires the layout's root to be a LinearLayout.
         return new IconTextRowBinding((LinearLayout) rootView, ivIcon, vValue);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

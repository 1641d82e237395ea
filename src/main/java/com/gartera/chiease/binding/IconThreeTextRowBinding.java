/*
 * Binds a LinearLayout row made of one icon and three TextViews. inflate creates the tree from the
 * layout resource and passes it to bind. bind finds each child by id, stops at the first one that
 * is absent and reports it by resource name; a successful bind fixes all four references for the
 * life of the binding.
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

public final class IconThreeTextRowBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ImageView ivIcon;

   @NonNull
   public final TextView text1;

   @NonNull
   public final TextView text2;

   @NonNull
   public final TextView text3;

   private IconThreeTextRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
       @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3) {
      this.rootView = rootView;
      this.ivIcon = ivIcon;
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static IconThreeTextRowBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToRoot false lets the inflater derive the root's layout
      // parameters from parent without adding the root to it. addView then attaches it only on
      // request, which needs a non-null parent.
      View root = inflater.inflate(2131559049, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static IconThreeTextRowBinding bind(@NonNull View rootView) {
      // Each lookup first stores its id here. For example, if text2 is missing, the text1 lookup
      // has already succeeded, id holds the text2 lookup id, and the message names that resource.
      int id;
      missingId: {
         id = 2131362103;
         ImageView ivIcon = rootView.findViewById(id);
         if (ivIcon == null) {
            break missingId;
         }

         id = 2131362869;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         id = 2131363207;
         TextView text2 = rootView.findViewById(id);
         if (text2 == null) {
            break missingId;
         }

         id = 2131363208;
         TextView text3 = rootView.findViewById(id);
         if (text3 == null) {
            break missingId;
         }

         // The root must be a LinearLayout for this cast to succeed.
         return new IconThreeTextRowBinding((LinearLayout) rootView, ivIcon, text1, text2, text3);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

/*
 * Binds a card whose ConstraintLayout root holds two ImageViews and six TextViews. bind resolves
 * all eight children by id in field order and stops at the first missing one with a
 * NullPointerException that names its resource. Only after every lookup succeeds does it call the
 * private constructor, so no partly filled instance can exist.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MultiTextCardBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView bgId;

   @NonNull
   public final ImageView ivIcon;

   @NonNull
   public final TextView text1;

   @NonNull
   public final TextView text2;

   @NonNull
   public final TextView text3;

   @NonNull
   public final TextView text4;

   @NonNull
   public final TextView text5;

   @NonNull
   public final TextView text6;

   private MultiTextCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgId,
       @NonNull ImageView ivIcon, @NonNull TextView text1, @NonNull TextView text2,
       @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
       @NonNull TextView text6) {
      this.rootView = rootView;
      this.bgId = bgId;
      this.ivIcon = ivIcon;
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
      this.text4 = text4;
      this.text5 = text5;
      this.text6 = text6;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static MultiTextCardBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent true requires a non-null parent, because the root is attached by an
      // explicit addView and not by the inflater.
      View root = inflater.inflate(2131558787, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static MultiTextCardBinding bind(@NonNull View rootView) {
      int id;
      // Lookups run in field order. A null at any step leaves this block with id still naming that
      // step, and the remaining lookups are skipped.
      missingId: {
         id = 2131362097;
         ImageView bgId = rootView.findViewById(id);
         if (bgId == null) {
            break missingId;
         }

         id = 2131362102;
         ImageView ivIcon = rootView.findViewById(id);
         if (ivIcon == null) {
            break missingId;
         }

         id = 2131362863;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         id = 2131363071;
         TextView text2 = rootView.findViewById(id);
         if (text2 == null) {
            break missingId;
         }

         id = 2131363142;
         TextView text3 = rootView.findViewById(id);
         if (text3 == null) {
            break missingId;
         }

         id = 2131363181;
         TextView text4 = rootView.findViewById(id);
         if (text4 == null) {
            break missingId;
         }

         id = 2131363218;
         TextView text5 = rootView.findViewById(id);
         if (text5 == null) {
            break missingId;
         }

         id = 2131363230;
         TextView text6 = rootView.findViewById(id);
         if (text6 == null) {
            break missingId;
         }

         // The cast assumes the layout's root element is a ConstraintLayout; any other root type
         // throws ClassCastException here.
         return new MultiTextCardBinding((ConstraintLayout) rootView, bgId, ivIcon, text1, text2,
             text3, text4, text5, text6);
      }
      // getResourceName returns the package-qualified name of the missing id, which goes into the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

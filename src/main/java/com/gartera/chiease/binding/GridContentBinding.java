/*
 * Binds the views of a layout whose root is a ConstraintLayout: a GridLayout container, a Space,
 * two texts, a body view and a footer LinearLayout. inflate builds the view tree and hands it to
 * bind. bind finds every child by id in a fixed order and fails at once if one is absent, so a
 * returned binding always has all six fields non-null.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.R;

public final class GridContentBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final GridLayout container;

   @NonNull
   public final Space line1;

   @NonNull
   public final TextView tvHit;

   @NonNull
   public final TextView tvTips;

   /**
    * Typed only as View, so any widget class can serve as this element in the layout.
    */
   @NonNull
   public final View vBody;

   @NonNull
   public final LinearLayout vFooter;

   private GridContentBinding(@NonNull ConstraintLayout rootView, @NonNull GridLayout container,
       @NonNull Space line1, @NonNull TextView tvHit, @NonNull TextView tvTips, @NonNull View vBody,
       @NonNull LinearLayout vFooter) {
      this.rootView = rootView;
      this.container = container;
      this.line1 = line1;
      this.tvHit = tvHit;
      this.tvTips = tvTips;
      this.vBody = vBody;
      this.vFooter = vFooter;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static GridContentBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is then called on it;
      // otherwise the inflater uses parent only for layout parameters.
      View root = inflater.inflate(2131558694, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static GridContentBinding bind(@NonNull View rootView) {
      int id;
      // Each null lookup breaks out of this block. That skips the constructor call and falls
      // through to the throw, with id still set to the lookup that failed.
      missingId: {
         id = R.id.container;
         GridLayout container = rootView.findViewById(id);
         if (container == null) {
            break missingId;
         }

         id = com.umeng.lib.R.id.line1;
         Space line1 = rootView.findViewById(id);
         if (line1 == null) {
            break missingId;
         }

         id = 2131362954;
         TextView tvHit = rootView.findViewById(id);
         if (tvHit == null) {
            break missingId;
         }

         id = 2131362991;
         TextView tvTips = rootView.findViewById(id);
         if (tvTips == null) {
            break missingId;
         }

         id = 2131363295;
         View vBody = rootView.findViewById(id);
         if (vBody == null) {
            break missingId;
         }

         id = 2131363405;
         LinearLayout vFooter = rootView.findViewById(id);
         if (vFooter == null) {
            break missingId;
         }

         // The root must be a ConstraintLayout, or this cast throws.
         return new GridContentBinding((ConstraintLayout) rootView, container, line1, tvHit, tvTips,
             vBody, vFooter);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

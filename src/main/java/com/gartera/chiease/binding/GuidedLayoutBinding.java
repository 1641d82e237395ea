/*
 * Binds a ConstraintLayout section built from two guidelines, two spaces, five image slots, four
 * texts and a group. bind checks the fourteen children one at a time in declaration order and
 * returns the binding only if all are present; otherwise it throws a NullPointerException that
 * names the first missing id. The guidelines, spaces and group are ConstraintLayout positioning
 * and visibility helpers rather than content, yet bind requires each of them.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class GuidedLayoutBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * A Guideline is an invisible anchor that other children are constrained to; moving it shifts
    * every view attached to it.
    */
   @NonNull
   public final Guideline endGuideLine;

   @NonNull
   public final Guideline guideline4;

   /**
    * A Space takes up room in the layout without drawing anything.
    */
   @NonNull
   public final Space spaceBottom;

   @NonNull
   public final Space spaceTop;

   @NonNull
   public final ImageView vSlot1;

   @NonNull
   public final ImageView vSlot2;

   @NonNull
   public final ImageView vSlot3;

   @NonNull
   public final ImageView vSlot4;

   @NonNull
   public final ImageView vSlot5;

   @NonNull
   public final TextView vText1;

   @NonNull
   public final TextView vText2;

   @NonNull
   public final TextView vText3;

   @NonNull
   public final TextView vText4;

   /**
    * A ConstraintLayout Group applies its visibility to all the views it references, so toggling
    * it shows or hides them together.
    */
   @NonNull
   public final Group vWsrGroup;

   private GuidedLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline endGuideLine,
       @NonNull Guideline guideline4, @NonNull Space spaceBottom, @NonNull Space spaceTop,
       @NonNull ImageView vSlot1, @NonNull ImageView vSlot2, @NonNull ImageView vSlot3,
       @NonNull ImageView vSlot4, @NonNull ImageView vSlot5, @NonNull TextView vText1,
       @NonNull TextView vText2, @NonNull TextView vText3, @NonNull TextView vText4,
       @NonNull Group vWsrGroup) {
      this.rootView = rootView;
      this.endGuideLine = endGuideLine;
      this.guideline4 = guideline4;
      this.spaceBottom = spaceBottom;
      this.spaceTop = spaceTop;
      this.vSlot1 = vSlot1;
      this.vSlot2 = vSlot2;
      this.vSlot3 = vSlot3;
      this.vSlot4 = vSlot4;
      this.vSlot5 = vSlot5;
      this.vText1 = vText1;
      this.vText2 = vText2;
      this.vText3 = vText3;
      this.vText4 = vText4;
      this.vWsrGroup = vWsrGroup;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static GuidedLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // parent supplies layout parameters only. The root is attached by the explicit addView,
      // which needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(2131558625, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static GuidedLayoutBinding bind(@NonNull View rootView) {
      // Set before every lookup. A null result breaks out with id naming the view that was not
      // found; for example, a layout that lacks the third image slot fails at the vSlot3 lookup
      // even if every later view exists.
      int id;
      missingId: {
         id = 2131362030;
         Guideline endGuideLine = rootView.findViewById(id);
         if (endGuideLine == null) {
            break missingId;
         }

         id = 2131362031;
         Guideline guideline4 = rootView.findViewById(id);
         if (guideline4 == null) {
            break missingId;
         }

         id = 2131362032;
         Space spaceBottom = rootView.findViewById(id);
         if (spaceBottom == null) {
            break missingId;
         }

         id = 2131362033;
         Space spaceTop = rootView.findViewById(id);
         if (spaceTop == null) {
            break missingId;
         }

         id = 2131362066;
         ImageView vSlot1 = rootView.findViewById(id);
         if (vSlot1 == null) {
            break missingId;
         }

         id = 2131362067;
         ImageView vSlot2 = rootView.findViewById(id);
         if (vSlot2 == null) {
            break missingId;
         }

         id = 2131362104;
         ImageView vSlot3 = rootView.findViewById(id);
         if (vSlot3 == null) {
            break missingId;
         }

         id = 2131362105;
         ImageView vSlot4 = rootView.findViewById(id);
         if (vSlot4 == null) {
            break missingId;
         }

         id = 2131362106;
         ImageView vSlot5 = rootView.findViewById(id);
         if (vSlot5 == null) {
            break missingId;
         }

         id = 2131362863;
         TextView vText1 = rootView.findViewById(id);
         if (vText1 == null) {
            break missingId;
         }

         id = 2131363142;
         TextView vText2 = rootView.findViewById(id);
         if (vText2 == null) {
            break missingId;
         }

         id = 2131363207;
         TextView vText3 = rootView.findViewById(id);
         if (vText3 == null) {
            break missingId;
         }

         id = 2131363208;
         TextView vText4 = rootView.findViewById(id);
         if (vText4 == null) {
            break missingId;
         }

         id = 2131363476;
         Group vWsrGroup = rootView.findViewById(id);
         if (vWsrGroup == null) {
            break missingId;
         }

         // Every argument is non-null at this point; the root cast requires a ConstraintLayout
         // root.
         return new GuidedLayoutBinding((ConstraintLayout) rootView, endGuideLine, guideline4,
             spaceBottom, spaceTop, vSlot1, vSlot2, vSlot3, vSlot4, vSlot5, vText1, vText2, vText3,
             vText4, vWsrGroup);
      }
      // getResourceName converts the failed id into its resource name for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

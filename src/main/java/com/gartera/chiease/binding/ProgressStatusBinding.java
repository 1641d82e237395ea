/*
 * Binds a status view whose ConstraintLayout root holds an image, a progress bar, two TextViews
 * and a ViewAnimator. Both inflate overloads end in bind, which locates those five children and
 * either returns a complete binding or throws, naming the first id it could not find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressStatusBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView image;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final TextView textView3;

   @NonNull
   public final TextView textView5;

   /**
    * A ViewAnimator shows one of its children at a time, so callers switch the visible child
    * through it rather than by setting visibility on each child.
    */
   @NonNull
   public final ViewAnimator viewAnimator;

   private ProgressStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
       @NonNull ProgressBar progressBar, @NonNull TextView textView3, @NonNull TextView textView5,
       @NonNull ViewAnimator viewAnimator) {
      this.rootView = rootView;
      this.image = image;
      this.progressBar = progressBar;
      this.textView3 = textView3;
      this.textView5 = textView5;
      this.viewAnimator = viewAnimator;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ProgressStatusBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent: the root gets no parent-derived layout parameters and is not
      // attached until the caller adds it.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ProgressStatusBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is used only to build layout parameters here; when attachToParent is true it
      // must be non-null for addView.
      View root = inflater.inflate(2131558515, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ProgressStatusBinding bind(@NonNull View rootView) {
      int id;
      // Any null lookup breaks to the throw below, with id unchanged since that lookup.
      missingId: {
         id = 2131362076;
         ImageView image = rootView.findViewById(id);
         if (image == null) {
            break missingId;
         }

         id = 2131362269;
         ProgressBar progressBar = rootView.findViewById(id);
         if (progressBar == null) {
            break missingId;
         }

         id = 2131362894;
         TextView textView3 = rootView.findViewById(id);
         if (textView3 == null) {
            break missingId;
         }

         id = 2131363071;
         TextView textView5 = rootView.findViewById(id);
         if (textView5 == null) {
            break missingId;
         }

         id = 2131363519;
         ViewAnimator viewAnimator = rootView.findViewById(id);
         if (viewAnimator == null) {
            break missingId;
         }

         // The cast requires the root to be a ConstraintLayout.
         return new ProgressStatusBinding((ConstraintLayout) rootView, image, progressBar, textView3,
             textView5, viewAnimator);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

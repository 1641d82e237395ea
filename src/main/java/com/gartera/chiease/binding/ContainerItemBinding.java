/*
 * Gives typed access to the views of one item layout: a LinearLayout root holding a container, an
 * icon, title and value texts, and two nested sections that have their own bindings. Instances
 * come only from inflate or bind. bind looks up each required child once and stores it in a final
 * field, so later code reads fields instead of searching the view tree again.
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

import com.google.android.material.R;

public final class ContainerItemBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout container;

   @NonNull
   public final ImageView ivIcon;

   @NonNull
   public final TextView tvTitle;

   @NonNull
   public final TextView tvValue;

   /**
    * Wraps the included panel view found in bind, so that panel's own children are reached through
    * this nested binding and not through this class.
    */
   @NonNull
   public final SummaryPanelBinding statusPanel;

   @NonNull
   public final ImageSpacerBinding vSpacer2;

   private ContainerItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
       @NonNull ImageView ivIcon, @NonNull TextView tvTitle, @NonNull TextView tvValue,
       @NonNull SummaryPanelBinding statusPanel, @NonNull ImageSpacerBinding vSpacer2) {
      this.rootView = rootView;
      this.container = container;
      this.ivIcon = ivIcon;
      this.tvTitle = tvTitle;
      this.tvValue = tvValue;
      this.statusPanel = statusPanel;
      this.vSpacer2 = vSpacer2;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ContainerItemBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates with no parent, so the root gets no parent-derived layout parameters; the caller
      // must add getRoot() to a hierarchy itself.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ContainerItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed so the inflater can build layout parameters for the root, but
      // attachToRoot stays false, so the view is added only by the explicit addView below. When
      // attachToParent is true, parent must be non-null.
      View root = inflater.inflate(2131558557, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ContainerItemBinding bind(@NonNull View rootView) {
      // Holds the id of the lookup in progress, so that after any break the error names the first
      // child that was not found.
      int id;
      missingId: {
         id = R.id.container;
         LinearLayout container = rootView.findViewById(id);
         if (container == null) {
            break missingId;
         }

         id = 2131362102;
         ImageView ivIcon = rootView.findViewById(id);
         if (ivIcon == null) {
            break missingId;
         }

         id = 2131363007;
         TextView tvTitle = rootView.findViewById(id);
         if (tvTitle == null) {
            break missingId;
         }

         id = 2131363218;
         TextView tvValue = rootView.findViewById(id);
         if (tvValue == null) {
            break missingId;
         }

         id = 2131363377;
         View statusPanel = rootView.findViewById(id);
         if (statusPanel == null) {
            break missingId;
         }
         SummaryPanelBinding binding_statusPanel = SummaryPanelBinding.bind(statusPanel);

         id = 2131363520;
         View vSpacer2 = rootView.findViewById(id);
         if (vSpacer2 == null) {
            break missingId;
         }
         ImageSpacerBinding binding_vSpacer2 = ImageSpacerBinding.bind(vSpacer2);

         // The cast assumes the root is a LinearLayout; any other root type fails here with
         // ClassCastException, not with the missing-view error.
         return new ContainerItemBinding((LinearLayout) rootView, container, ivIcon, tvTitle,
             tvValue, binding_statusPanel, binding_vSpacer2);
      }
      // Reached only through a break; getResourceName turns the numeric id into its resource name
      // for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

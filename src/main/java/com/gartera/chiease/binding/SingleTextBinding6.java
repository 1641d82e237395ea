/*
 * Binds a layout whose root is itself a TextView, so the binding has no child fields and getRoot
 * returns that TextView directly.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding6 implements ViewBinding {
   @NonNull
   private final TextView rootView;

   private SingleTextBinding6(@NonNull TextView rootView) {
      this.rootView = rootView;
   }

   @Override
   @NonNull
   public TextView getRoot() {
      return rootView;
   }

   @NonNull
   public static SingleTextBinding6 inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558740, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SingleTextBinding6 bind(@NonNull View rootView) {
      // With no children to look up, this null check is the only validation before the cast, and
      // the cast also requires the view to be a TextView.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      return new SingleTextBinding6((TextView) rootView);
   }
}

/*
 * Inflates one layout and finds three required child views in it by ID, then keeps them with the
 * LinearLayout root. Both inflate overloads end in bind, and bind can also be called on a view
 * that is already inflated. bind checks the children in a fixed order and throws a
 * NullPointerException that names the first ID it cannot find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AnimatedStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ViewAnimator switcher;

  @NonNull
  public final LinearLayout container;

  private AnimatedStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull ViewAnimator switcher, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.label = label;
    this.switcher = switcher;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives a detached view that gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root; a non-null parent still supplies the layout parameters.
    View root = inflater.inflate(2131558546, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedStatusBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID of the lookup in progress, so after a break it names the missing view: if
    // the label is found but the switcher is not, id still equals 2131363368 when the message is
    // built.
    missingId: {
      id = 2131363168;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = 2131363368;
      ViewAnimator switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = 2131363424;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other type throws
      // ClassCastException here, after all three lookups have succeeded.
      return new AnimatedStatusBinding((LinearLayout) rootView, label, switcher, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

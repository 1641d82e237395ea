/*
 * Binds a ConstraintLayout root to twenty-two required descendants: a LinearLayout container, an
 * ImageView, a line View, two subtitle TextViews, eleven value TextViews, five wait containers of
 * mixed types including a TopBar, and one nested binding. Both inflate overloads end in bind. bind
 * looks up every child in a fixed order and throws NullPointerException naming the first absent
 * id. Otherwise it wraps the last view it found in an ExpressVideoBinding before calling the
 * constructor. All fields are final, so one bind call fixes every reference for the life of the
 * binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.material.R;

public final class MainPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View line;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView value10;

  @NonNull
  public final TextView value11;

  @NonNull
  public final TextView value2;

  @NonNull
  public final TextView value3;

  @NonNull
  public final TextView value4;

  @NonNull
  public final TextView value5;

  @NonNull
  public final TextView value6;

  @NonNull
  public final TextView value7;

  @NonNull
  public final TextView value8;

  @NonNull
  public final TextView value9;

  @NonNull
  public final ConstraintLayout wait;

  @NonNull
  public final LinearLayout wait1;

  @NonNull
  public final LinearLayout wait2;

  @NonNull
  public final RelativeLayout wait3;

  @NonNull
  public final TopBar wait4;

  /**
   * Unlike the other fields, this holds a child binding rather than a view. bind builds it from
   * the view found under the last id.
   */
  @NonNull
  public final ExpressVideoBinding wait5;

  /**
   * The parameters follow bind's lookup order. Most of them are TextViews, so an argument swapped
   * in a call still compiles but mixes up fields.
   */
  private MainPageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView image, @NonNull View line, @NonNull TextView subtitle1,
      @NonNull TextView subtitle2, @NonNull TextView value1, @NonNull TextView value10,
      @NonNull TextView value11, @NonNull TextView value2, @NonNull TextView value3,
      @NonNull TextView value4, @NonNull TextView value5, @NonNull TextView value6,
      @NonNull TextView value7, @NonNull TextView value8, @NonNull TextView value9,
      @NonNull ConstraintLayout wait, @NonNull LinearLayout wait1, @NonNull LinearLayout wait2,
      @NonNull RelativeLayout wait3, @NonNull TopBar wait4, @NonNull ExpressVideoBinding wait5) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.line = line;
    this.subtitle1 = subtitle1;
    this.subtitle2 = subtitle2;
    this.value1 = value1;
    this.value10 = value10;
    this.value11 = value11;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.value6 = value6;
    this.value7 = value7;
    this.value8 = value8;
    this.value9 = value9;
    this.wait = wait;
    this.wait1 = wait1;
    this.wait2 = wait2;
    this.wait3 = wait3;
    this.wait4 = wait4;
    this.wait5 = wait5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no layout parameters from any
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters that fit parent, and
    // inflate returns the new root rather than parent. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(2131558453, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      // This id is read from another package's R class rather than written as a literal; the
      // lookup only needs its integer value to match the one in the inflated tree.
      id = R.id.container;
      LinearLayout container = (LinearLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = 2131362156;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // Like container, this id is taken from a different package's R class.
      id = com.sobot.chat.R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = 2131362894;
      TextView subtitle1 = (TextView) rootView.findViewById(id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = 2131362896;
      TextView subtitle2 = (TextView) rootView.findViewById(id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = 2131362981;
      TextView value1 = (TextView) rootView.findViewById(id);
      if (value1 == null) {
        break missingId;
      }

      // value10 and value11 are found before value2. The constructor takes them in the same
      // sequence, so its argument order must stay in step with this one.
      id = 2131362986;
      TextView value10 = (TextView) rootView.findViewById(id);
      if (value10 == null) {
        break missingId;
      }

      id = 2131363005;
      TextView value11 = (TextView) rootView.findViewById(id);
      if (value11 == null) {
        break missingId;
      }

      id = 2131363061;
      TextView value2 = (TextView) rootView.findViewById(id);
      if (value2 == null) {
        break missingId;
      }

      id = 2131363062;
      TextView value3 = (TextView) rootView.findViewById(id);
      if (value3 == null) {
        break missingId;
      }

      id = 2131363071;
      TextView value4 = (TextView) rootView.findViewById(id);
      if (value4 == null) {
        break missingId;
      }

      id = 2131363106;
      TextView value5 = (TextView) rootView.findViewById(id);
      if (value5 == null) {
        break missingId;
      }

      id = 2131363142;
      TextView value6 = (TextView) rootView.findViewById(id);
      if (value6 == null) {
        break missingId;
      }

      id = 2131363204;
      TextView value7 = (TextView) rootView.findViewById(id);
      if (value7 == null) {
        break missingId;
      }

      id = 2131363205;
      TextView value8 = (TextView) rootView.findViewById(id);
      if (value8 == null) {
        break missingId;
      }

      id = 2131363218;
      TextView value9 = (TextView) rootView.findViewById(id);
      if (value9 == null) {
        break missingId;
      }

      id = 2131363377;
      ConstraintLayout wait = (ConstraintLayout) rootView.findViewById(id);
      if (wait == null) {
        break missingId;
      }

      id = 2131363382;
      LinearLayout wait1 = (LinearLayout) rootView.findViewById(id);
      if (wait1 == null) {
        break missingId;
      }

      id = 2131363446;
      LinearLayout wait2 = (LinearLayout) rootView.findViewById(id);
      if (wait2 == null) {
        break missingId;
      }

      id = 2131363505;
      RelativeLayout wait3 = (RelativeLayout) rootView.findViewById(id);
      if (wait3 == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar wait4 = (TopBar) rootView.findViewById(id);
      if (wait4 == null) {
        break missingId;
      }

      id = 2131363518;
      // This view is kept as an untyped View because it is only passed on to
      // ExpressVideoBinding.bind and is never stored itself.
      View wait5 = rootView.findViewById(id);
      if (wait5 == null) {
        break missingId;
      }
      // The nested bind runs only after every lookup on this page has succeeded. Anything it
      // throws propagates out of this method, since nothing here catches it.
      ExpressVideoBinding binding__ = ExpressVideoBinding.bind(wait5);

      // The constructor receives the nested binding in place of the wait5 view. The root cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new MainPageBinding((ConstraintLayout) rootView, container, image, line, subtitle1,
          subtitle2, value1, value10, value11, value2, value3, value4, value5, value6, value7,
          value8, value9, wait, wait1, wait2, wait3, wait4, binding__);
    }
    // id still holds the value from the failed step, for example 2131363513 when the TopBar lookup
    // returned null. The nested binding is never built on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

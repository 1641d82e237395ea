/*
 * Collects fourteen required views of a ConstraintLayout-rooted layout: a logo image, an
 * AppCompatTextView, seven labels, two LinearLayouts, a CoordinatorLayout, an AppBarLayout and a
 * divider. Both inflate overloads end in bind. bind finds each view by id in a fixed order and
 * constructs the binding only when all are present. The first missing view aborts it with a
 * NullPointerException naming its id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarLayoutBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; it is the same view passed to bind, after a ConstraintLayout cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  /**
   * Declared as AppCompatTextView, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as View, so whatever view carries this id passes the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * Parameter order must match the constructor call at the end of bind. Seven consecutive TextView
   * parameters would accept a swapped order without a compile error.
   */
  private ToolbarLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull AppCompatTextView titleText, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull TextView label5,
      @NonNull TextView label6, @NonNull TextView label7, @NonNull LinearLayout content,
      @NonNull CoordinatorLayout coordinator, @NonNull LinearLayout footer,
      @NonNull AppBarLayout appBar, @NonNull View divider) {
    this.rootView = rootView;
    this.logo = logo;
    this.titleText = titleText;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.content = content;
    this.coordinator = coordinator;
    this.footer = footer;
    this.appBar = appBar;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. The root's layout_ attributes are then ignored,
    // and the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, which bind requires because it casts that
    // view to ConstraintLayout. Attached inflation would return the parent instead.
    View root = inflater.inflate(2131558548, parent, false);
    // A true flag needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = 2131362840;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = 2131362853;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362863;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362889;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131363212;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131363213;
      TextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131363214;
      TextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131363219;
      TextView label6 = rootView.findViewById(id);
      if (label6 == null) {
        break missingId;
      }

      id = 2131363220;
      TextView label7 = rootView.findViewById(id);
      if (label7 == null) {
        break missingId;
      }

      id = 2131363386;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = 2131363389;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131363510;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = 2131363512;
      // The declared type decides the check. If the view with this id is not an AppBarLayout, the
      // implicit cast throws ClassCastException before the null test.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131363513;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The cast applies to the root passed in; a root of any other class throws
      // ClassCastException after every child was found.
      return new ToolbarLayoutBinding((ConstraintLayout) rootView, logo, titleText, label1, label2,
          label3, label4, label5, label6, label7, content, coordinator, footer, appBar, divider);
    }
    // getResourceName gives the id in package:type/name form. An id absent from the resources
    // makes it throw Resources.NotFoundException instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

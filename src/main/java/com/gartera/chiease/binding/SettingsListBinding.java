/*
 * Binds a LinearLayout screen made of two TextViews, six LinearLayout rows and a TopBar. A caller
 * gets an instance either from inflate, which builds the tree from the layout, optionally attaches
 * it and calls bind, or from bind directly on an existing view. bind checks the nine children in
 * order. It either returns a binding holding all of them or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class SettingsListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView titleView;

  public final TextView subtitleView;

  /**
   * The six rows are LinearLayouts, so the view under each id must be one, or the assignment in
   * bind throws ClassCastException.
   */
  public final LinearLayout row1;

  public final LinearLayout row2;

  public final LinearLayout row3;

  public final LinearLayout row4;

  public final LinearLayout row5;

  public final LinearLayout row6;

  public final TopBar topBar;

  private SettingsListBinding(LinearLayout rootView, TextView titleView,
      TextView subtitleView, LinearLayout row1, LinearLayout row2,
      LinearLayout row3, LinearLayout row4, LinearLayout row5,
      LinearLayout row6, TopBar topBar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row6 = row6;
    this.topBar = topBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsListBinding inflate(LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the caller must add the returned root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  public static SettingsListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the LinearLayout root that bind casts
    // rather than parent. Attaching via addView then needs a non-null parent.
    View root = inflater.inflate(2131558516, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsListBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131362937;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363119;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363374;
      LinearLayout row1 = rootView.findViewById(id);
      if (row1 == null) {
        break missingId;
      }

      id = 2131363399;
      LinearLayout row2 = rootView.findViewById(id);
      if (row2 == null) {
        break missingId;
      }

      id = 2131363456;
      LinearLayout row3 = rootView.findViewById(id);
      if (row3 == null) {
        break missingId;
      }

      id = 2131363458;
      LinearLayout row4 = rootView.findViewById(id);
      if (row4 == null) {
        break missingId;
      }

      id = 2131363465;
      LinearLayout row5 = rootView.findViewById(id);
      if (row5 == null) {
        break missingId;
      }

      id = 2131363466;
      // This id is the one CheckableTopBarBinding uses for its container. Each binding searches
      // only its own root, so sharing it causes no conflict.
      LinearLayout row6 = rootView.findViewById(id);
      if (row6 == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new SettingsListBinding((LinearLayout) rootView, titleView, subtitleView, row1, row2,
          row3, row4, row5, row6, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

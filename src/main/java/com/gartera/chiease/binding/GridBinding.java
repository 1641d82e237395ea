/*
 * Gives typed access to a grid view and two text views under a LinearLayout root. Instances are
 * built only through bind, from a root the caller already has. bind looks up the three views in
 * order and throws a NullPointerException naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.AdaptiveGridView;

public final class GridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdaptiveGridView gridView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  private GridBinding(@NonNull LinearLayout rootView, @NonNull AdaptiveGridView gridView,
      @NonNull TextView titleText, @NonNull TextView countText) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.titleText = titleText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the throw below, so the first absent view is the one named. The
    // order is grid_view, then grid_title, then count_text.
    missingId: {
      id = R.id.grid_view;
      AdaptiveGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.grid_title;
      // titleText is found under the grid_title id.
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GridBinding((LinearLayout) rootView, gridView, titleText, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

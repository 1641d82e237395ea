/*
 * Gives typed access to a GridLayout and a text view inside a LinearLayout root. inflate creates
 * the tree and bind resolves both children by ID, throwing a NullPointerException with the
 * resource name of whichever is missing first.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

/** 格子面板视图绑定（2131558667）。包含网格布局 gridLayout 与文本 messageView。 */
public final class GridPanelBinding2 implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Typed as the AndroidX GridLayout, not android.widget.GridLayout, so the layout must use that
   * class or the cast in bind fails.
   */
  @NonNull public final GridLayout gridLayout;

  @NonNull public final TextView messageView;

  private GridPanelBinding2(@NonNull LinearLayout rootView, @NonNull GridLayout gridLayout,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.gridLayout = gridLayout;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558667, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridPanelBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The grid is checked first, so if both children are absent the message names the grid's ID.
      id = 2131362024;
      GridLayout gridLayout = (GridLayout) rootView.findViewById(id);
      if (gridLayout == null) {
        break missingId;
      }

      id = 2131363190;
      TextView messageView = (TextView) rootView.findViewById(id);
      if (messageView == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws ClassCastException.
      return new GridPanelBinding2((LinearLayout) rootView, gridLayout, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

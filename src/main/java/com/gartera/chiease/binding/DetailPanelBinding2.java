/*
 * Gives typed access to a panel layout with four text views, a plain view and two nested
 * LinearLayout containers under a LinearLayout root. inflate builds the tree and passes it to
 * bind, which checks seven child IDs one after another. bind either returns a binding with every
 * field set or throws a NullPointerException naming the first absent ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** 明细面板视图绑定（2131558808）。包含四个文本、分隔线及左右面板容器。 */
public final class DetailPanelBinding2 implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView nameView;

  @NonNull public final TextView dateView;

  @NonNull public final TextView priceView;

  @NonNull public final TextView statusView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull public final View divider;

  @NonNull public final LinearLayout leftPanel;

  @NonNull public final LinearLayout rightPanel;

  private DetailPanelBinding2(@NonNull LinearLayout rootView, @NonNull TextView nameView,
      @NonNull TextView dateView, @NonNull TextView priceView, @NonNull TextView statusView,
      @NonNull View divider, @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.dateView = dateView;
    this.priceView = priceView;
    this.statusView = statusView;
    this.divider = divider;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters here; attaching is a separate step
    // below.
    View root = inflater.inflate(2131558808, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind then throws, the inflated view stays in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPanelBinding2 bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. When nameView and dateView exist but
    // priceView does not, id is 2131363092 at the break and the four later IDs are never searched.
    missingId: {
      id = 2131362900;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = 2131362952;
      TextView dateView = (TextView) rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = 2131363092;
      TextView priceView = (TextView) rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = 2131363254;
      TextView statusView = (TextView) rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = 2131363316;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363403;
      LinearLayout leftPanel = (LinearLayout) rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = 2131363472;
      LinearLayout rightPanel = (LinearLayout) rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      return new DetailPanelBinding2((LinearLayout) rootView, nameView, dateView, priceView,
          statusView, divider, leftPanel, rightPanel);
    }
    // getResourceName turns the stored integer into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout screen made of a LinearLayout, two TextViews, a TopBar and three
 * included sub-layouts, each wrapped in its own binding class. bind checks the views in a fixed
 * order. For an included section, it first finds the section's root view by id and then delegates
 * to that section's bind, so the nested bindings are built before this one. A miss at this level
 * throws a NullPointerException naming the id, while a miss inside a section is raised by the
 * nested bind instead.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.material.R;

public final class MainContainerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout container;

  public final TextView titleView;

  public final TextView subtitleView;

  /**
   * Built by SummaryPanelBinding.bind from a view found under rootView, so its fields point into
   * this same view tree.
   */
  public final SummaryPanelBinding headerSection;

  public final TopBar topBar;

  public final ExpressVideoBinding footerSection;

  public final ImageSpacerBinding actionSection;

  private MainContainerBinding(ConstraintLayout rootView,
      LinearLayout container, TextView titleView, TextView subtitleView,
      SummaryPanelBinding headerSection, TopBar topBar,
      ExpressVideoBinding footerSection, ImageSpacerBinding actionSection) {
    this.rootView = rootView;
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.headerSection = headerSection;
    this.topBar = topBar;
    this.footerSection = footerSection;
    this.actionSection = actionSection;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MainContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so inflate returns this layout's root and not parent,
    // and bind receives the ConstraintLayout it casts. When attachToParent is true, parent must
    // not be null.
    View root = inflater.inflate(2131558558, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainContainerBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = 2131363007;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363218;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131363377;
      // Looked up as a plain View because only the binding built from it is kept, not the View
      // itself.
      View headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }
      // If the section lacks one of its own children, the exception comes from
      // SummaryPanelBinding.bind and skips this method's message, so the reported id belongs to
      // the section's layout.
      SummaryPanelBinding headerSection_binding = SummaryPanelBinding.bind(headerSection);

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = 2131363518;
      View footerSection = rootView.findViewById(id);
      if (footerSection == null) {
        break missingId;
      }
      ExpressVideoBinding footerSection_binding = ExpressVideoBinding.bind(footerSection);

      id = 2131363520;
      View actionSection = rootView.findViewById(id);
      if (actionSection == null) {
        break missingId;
      }
      ImageSpacerBinding actionSection_binding = ImageSpacerBinding.bind(actionSection);

      return new MainContainerBinding((ConstraintLayout) rootView, container, titleView,
          subtitleView, headerSection_binding, topBar, footerSection_binding, actionSection_binding
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

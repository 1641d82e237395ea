/*
 * Binds a screen rooted at a ConstraintLayout to nine child views held directly plus one nested
 * binding. bind walks ten IDs in a fixed order. For one of them it passes the view it found to
 * RefreshListBinding2.bind and stores the binding that returns, not the view itself. A null lookup
 * stops the walk and throws a NullPointerException that names the ID in progress; an exception
 * thrown inside the nested bind is not caught and leaves this method as it is.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class TopBarGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final View divider;

  /**
   * Holds the binding built from the view with ID 2131363310, not that view itself.
   */
  @NonNull
  public final RefreshListBinding2 headerSection;

  @NonNull
  public final View contentTop;

  @NonNull
  public final View contentMiddle;

  @NonNull
  public final View contentBottom;

  @NonNull
  public final View contentEnd;

  /**
   * A ConstraintLayout Group is a helper, not a drawn view; changing its visibility changes the
   * visibility of the views it references in the layout.
   */
  @NonNull
  public final Group groupContent;

  @NonNull
  public final TopBar topBar;

  private TopBarGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView primaryLabel, @NonNull TextView secondaryLabel, @NonNull View divider,
      @NonNull RefreshListBinding2 headerSection, @NonNull View contentTop,
      @NonNull View contentMiddle, @NonNull View contentBottom, @NonNull View contentEnd,
      @NonNull Group groupContent, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.divider = divider;
    this.headerSection = headerSection;
    this.contentTop = contentTop;
    this.contentMiddle = contentMiddle;
    this.contentBottom = contentBottom;
    this.contentEnd = contentEnd;
    this.groupContent = groupContent;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind; parent, when given, only supplies
    // layout parameters unless attachToParent is true.
    View root = inflater.inflate(2131558501, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarGroupBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports the first of the ten IDs, in this order,
    // that has no view.
    missingId: {
      id = 2131362931;
      TextView primaryLabel = rootView.findViewById(id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = 2131363079;
      TextView secondaryLabel = rootView.findViewById(id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = 2131363306;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363310;
      // Typed as plain View because it is only handed to the nested bind, which checks the views
      // inside it.
      View headerSection = rootView.findViewById(id);
      if (headerSection == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so if the nested tree lacks one of its own
      // views, that error is raised even when later IDs here are also missing.
      RefreshListBinding2 binding_headerSection = RefreshListBinding2.bind(headerSection);

      id = 2131363316;
      View contentTop = rootView.findViewById(id);
      if (contentTop == null) {
        break missingId;
      }

      id = 2131363329;
      View contentMiddle = rootView.findViewById(id);
      if (contentMiddle == null) {
        break missingId;
      }

      id = 2131363347;
      View contentBottom = rootView.findViewById(id);
      if (contentBottom == null) {
        break missingId;
      }

      id = 2131363348;
      View contentEnd = rootView.findViewById(id);
      if (contentEnd == null) {
        break missingId;
      }

      id = 2131363485;
      Group groupContent = rootView.findViewById(id);
      if (groupContent == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup, nested bind included, has
      // succeeded.
      return new TopBarGroupBinding((ConstraintLayout) rootView, primaryLabel, secondaryLabel,
          divider, binding_headerSection, contentTop, contentMiddle, contentBottom, contentEnd,
          groupContent, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

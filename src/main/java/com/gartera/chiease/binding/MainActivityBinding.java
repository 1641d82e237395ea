/*
 * Gives typed access to a screen layout with a ViewSwitcher, a TabLayout and a TopBar under a
 * ConstraintLayout root. A one-argument inflate serves callers with no parent, a three-argument
 * inflate may attach to a parent, and bind works on an existing tree. Both inflate paths end in
 * bind, which throws if any of the three children is missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.material.tabs.TabLayout;

/** 布局绑定（2131558451）。包含 ViewSwitcher 内容区、标签栏与顶部栏。 */
public final class MainActivityBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ViewSwitcher viewSwitcher;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final TopBar topBar;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewSwitcher viewSwitcher, @NonNull TabLayout tabLayout, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.viewSwitcher = viewSwitcher;
    this.tabLayout = tabLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the addView branch is never
    // reached and no parent supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558451, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in this order: switcher, tabs, top bar. The first missing one ends
      // the search and is named in the exception.
      id = 2131363386;
      ViewSwitcher viewSwitcher = (ViewSwitcher) rootView.findViewById(id);
      if (viewSwitcher == null) {
        break missingId;
      }

      id = 2131363502;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = (TopBar) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new MainActivityBinding((ConstraintLayout) rootView, viewSwitcher, tabLayout, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

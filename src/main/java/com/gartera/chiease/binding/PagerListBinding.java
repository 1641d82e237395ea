/*
 * Inflates or wraps a ConstraintLayout-rooted screen holding a RecyclerView, a TopBar and a
 * ViewPager, and exposes them as typed fields. Both inflate overloads end in bind. bind looks up
 * the three children in order and throws on the first one it cannot find, so a returned binding
 * never has a null field.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.gartera.chiease.view.TopBar;

public final class PagerListBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  public final RecyclerView list;

  public final TopBar topBar;

  public final ViewPager pager;

  private PagerListBinding(ConstraintLayout rootView, RecyclerView list, TopBar topBar,
      ViewPager pager) {
    this.rootView = rootView;
    this.list = list;
    this.topBar = topBar;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached with no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(2131558529, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return PagerListBinding.bind(root);
  }

  @NonNull
  public static PagerListBinding bind(@NonNull View rootView) {
        int id;
    missingId:
    {
      id = 2131362288;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = 2131363513;
      // The typed local casts whatever view carries this id to TopBar; a view of another class
      // here throws ClassCastException.
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = 2131363540;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found.
      return new PagerListBinding((ConstraintLayout) rootView, list, topBar, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a screen with a top bar, an input field, a text view and a HeaderRecyclerView, and unlike
 * the other bindings here its root is a LinearLayout. inflateStandalone and inflate both end in
 * bind. bind checks the children in order and throws a NullPointerException naming the first
 * missing id before it casts the root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.view.TopBar;

public final class RecyclerSearchBinding implements ViewBinding {
  /**
   * Typed LinearLayout, so getRoot returns that type and bind requires the inflated root to be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final HeaderRecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TopBar topBar;

  private RecyclerSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull HeaderRecyclerView recyclerView, @NonNull EditText searchInput,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and never attaches, leaving the caller to place the root view.
   */
  @NonNull
  public static RecyclerSearchBinding inflateStandalone(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558522, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the recycler view first and the top bar last. A root that is not a LinearLayout fails
   * with ClassCastException only after all four lookups succeed.
   */
  @NonNull
  public static RecyclerSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131362288;
      HeaderRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362885;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131362989;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new RecyclerSearchBinding((LinearLayout) rootView, emptyText, recyclerView,
          searchInput, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

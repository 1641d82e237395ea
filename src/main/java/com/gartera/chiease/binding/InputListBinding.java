/*
 * Binds a constraint layout's two images, recycler view, text input, divider and bottom bar to
 * fields. The layout is inflated by inflate or supplied to bind by the caller. bind checks each of
 * the six views in order and throws a NullPointerException naming the first missing id. As a
 * result, a built instance has no null fields.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

public final class InputListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * imageLeft comes from the image_back id and imageRight from image_more.
   */
  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  /**
   * recyclerView is found under the list id and input under search_input.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText input;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private InputListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageLeft,
      @NonNull ImageView imageRight, @NonNull RecyclerView recyclerView, @NonNull EditText input,
      @NonNull View divider, @NonNull LinearLayout bottomBar) {
    this.rootView = rootView;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.recyclerView = recyclerView;
    this.input = input;
    this.divider = divider;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.input_list, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A missing view breaks to the throw below, so the first absent one in this order is reported
    // and the rest are not checked.
    missingId: {
      id = R.id.image_back;
      ImageView imageLeft = rootView.findViewById(id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_more;
      ImageView imageRight = rootView.findViewById(id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new InputListBinding((ConstraintLayout) rootView, imageLeft, imageRight, recyclerView,
          input, divider, bottomBar);
    }
    // id still holds the failed lookup's id, since each is assigned immediately before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds eight child views of a layout whose root is a ConstraintLayout: two images, three text
 * views, a plain view and two Space views. inflate builds the layout and hands its root to bind.
 * bind checks each id in turn and either returns a holder with every reference filled or throws
 * naming the first id it could not find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SpacedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sub;

  @NonNull
  public final TextView time;

  @NonNull
  public final View diver;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  private SpacedItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView img, @NonNull TextView name, @NonNull TextView sub,
      @NonNull TextView time, @NonNull View diver, @NonNull Space space1, @NonNull Space space2) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.img = img;
    this.name = name;
    this.sub = sub;
    this.time = time;
    this.diver = diver;
    this.space1 = space1;
    this.space2 = space2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacedItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent gives the inflated root its layout parameters even though it is not attached here.
    // When attachToParent is false, adding the root to a parent is left to the caller.
    View root = inflater.inflate(2131558601, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacedItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so when findViewById returns null the break leaves id
    // pointing at that view. For example, if avatar and img are found but name is missing, the
    // search stops at the third step and the exception names the third id.
    missingId: {
      id = 2131362076;
      ImageView avatar = rootView.findViewById(2131362076);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362103;
      ImageView img = rootView.findViewById(2131362103);
      if (img == null) {
        break missingId;
      }

      id = 2131363073;
      TextView name = rootView.findViewById(2131363073);
      if (name == null) {
        break missingId;
      }

      id = 2131363212;
      TextView sub = rootView.findViewById(2131363212);
      if (sub == null) {
        break missingId;
      }

      id = 2131363218;
      TextView time = rootView.findViewById(2131363218);
      if (time == null) {
        break missingId;
      }

      id = 2131363295;
      View diver = rootView.findViewById(2131363295);
      if (diver == null) {
        break missingId;
      }

      id = 2131363317;
      Space space1 = rootView.findViewById(2131363317);
      if (space1 == null) {
        break missingId;
      }

      id = 2131363318;
      Space space2 = rootView.findViewById(2131363318);
      if (space2 == null) {
        break missingId;
      }

      // The cast assumes the view passed in is a ConstraintLayout. Any other root type fails here
      // with ClassCastException, even after every child was found.
      return new SpacedItemBinding((ConstraintLayout) rootView, avatar, img, name, sub, time, diver,
          space1, space2);
    }
    // getResourceName turns the recorded id into its full package:type/entry name so the message
    // is readable. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

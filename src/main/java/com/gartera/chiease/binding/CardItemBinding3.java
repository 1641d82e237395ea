/*
 * Binds the views of a card-style item layout to final fields so callers can reach them without
 * repeated lookups. inflate builds the layout detached, attaches it to the parent only on request,
 * and then hands it to bind. bind looks up each required child by id and either builds the binding
 * or throws, naming the first id it could not find. The root must be a ConstraintLayout, and
 * contentLayout refers to that same root object, so an instance never changes once it is built.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class CardItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root for both arguments, so no
   * separate nested layout sits behind this field.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView titleText;

  private CardItemBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider, @NonNull ImageView icon,
      @NonNull Space spaceBottom, @NonNull Space spaceTop, @NonNull TextView subtitleText,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.icon = icon;
    this.spaceBottom = spaceBottom;
    this.spaceTop = spaceTop;
    this.subtitleText = subtitleText;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the inflater uses parent only for layout parameters, then
   * adds the view itself when asked. Because addView is called on it directly, parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static CardItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558636, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ConstraintLayout throws ClassCastException rather than the missing-view
   * NullPointerException, because the cast happens only after every lookup succeeds.
   */
  @NonNull
  public static CardItemBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line1;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = 2131362178;
      Space spaceTop = rootView.findViewById(id);
      if (spaceTop == null) {
        break missingId;
      }

      id = 2131362863;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363207;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131363208;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131363209;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131363218;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363295;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new CardItemBinding3((ConstraintLayout) rootView, contentLayout, divider, icon,
          spaceBottom, spaceTop, subtitleText, text1, text2, text3, titleText);
    }
    // Reached only through a break, so id still holds the value assigned just before the failed
    // lookup, and the resource name turns it into a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

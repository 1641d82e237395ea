/*
 * Wraps an already inflated panel whose root is a LinearLayout, giving typed access to three
 * images and seven text views. There is no inflate method, so bind is the only entry point and
 * takes a view the caller obtained elsewhere, for example a child of a larger layout. bind checks
 * each child in a fixed order and builds the immutable binding on success; otherwise it throws,
 * naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SummaryPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView actionText;

  private SummaryPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLeft,
      @NonNull ImageView iconCenter, @NonNull ImageView iconRight, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull TextView detailText,
      @NonNull TextView noteText, @NonNull TextView footerText, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconCenter = iconCenter;
    this.iconRight = iconRight;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.detailText = detailText;
    this.noteText = noteText;
    this.footerText = footerText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView itself must be a LinearLayout because the return statement casts it; any other root
   * type throws ClassCastException, but only after all ten lookups succeed.
   */
  @NonNull
  public static SummaryPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null result breaks out with id still holding that lookup's value, so later views are never
    // searched once one is missing.
    missingId: {
      id = 2131362104;
      ImageView iconLeft = (ImageView) rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362105;
      ImageView iconCenter = (ImageView) rootView.findViewById(id);
      if (iconCenter == null) {
        break missingId;
      }

      // The same id number is used for backIcon in ContentScreenBinding; resource ids are
      // app-wide, so one id can name different views in different layouts.
      id = 2131362106;
      ImageView iconRight = (ImageView) rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131362992;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363099;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363100;
      TextView valueText = (TextView) rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131363101;
      TextView detailText = (TextView) rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131363207;
      TextView noteText = (TextView) rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131363208;
      TextView footerText = (TextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131363209;
      TextView actionText = (TextView) rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // Each argument is known to be non-null here, because every lookup above either succeeded or
      // broke out.
      return new SummaryPanelBinding((LinearLayout) rootView, iconLeft, iconCenter, iconRight,
          titleText, subtitleText, valueText, detailText, noteText, footerText, actionText);
    }
    // Runs only when a lookup failed; the message names the resource of that failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

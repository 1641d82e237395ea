/*
 * Binds the views of one layout resource into final typed fields, either from a fresh inflation or
 * from a root view the caller already has. inflate builds the tree and delegates to bind, which
 * resolves ten child views in a fixed order and stops at the first that is missing. contentLayout
 * is not searched for: it is the root itself, so getRoot and contentLayout return the same object.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Space spacerView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout actionLayout;

  /**
   * Set from the cast root in bind, not from a lookup, so it aliases rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private ProductItemBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull ImageView iconImage, @NonNull Space spacerView, @NonNull TextView badgeText,
      @NonNull TextView captionText, @NonNull TextView oldPriceText, @NonNull TextView priceText,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull LinearLayout actionLayout, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.iconImage = iconImage;
    this.spacerView = spacerView;
    this.badgeText = badgeText;
    this.captionText = captionText;
    this.oldPriceText = oldPriceText;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.actionLayout = actionLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching under the flag below; a non-null parent
    // still lets the inflater build layout params for the root.
    View root = inflater.inflate(2131558649, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // A break skips the constructor call and lands on the throw with id set to the failed lookup;
    // views after it are never checked.
    missingId: {
      id = 2131362071;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131362076;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      // This id comes from a library R class rather than a literal, yet a miss is reported the
      // same way as the others.
      id = R.id.line1;
      Space spacerView = rootView.findViewById(id);
      if (spacerView == null) {
        break missingId;
      }

      id = 2131362863;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131363208;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131363209;
      TextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = 2131363213;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131363214;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363215;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363295;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      // Reuses the root, so this step cannot fail and needs no id or break; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ProductItemBinding((ConstraintLayout) rootView, dividerView, iconImage,
          spacerView, badgeText, captionText, oldPriceText, priceText, subtitleText, titleText,
          actionLayout, contentLayout);
    }
    // Resolves the failed id to its resource name, e.g. the entry for 2131363209 when oldPriceText
    // is absent, so the exception text names the view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

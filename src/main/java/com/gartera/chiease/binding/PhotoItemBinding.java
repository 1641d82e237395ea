/*
 * Binds a photo item with a rounded image, a small icon and three text views inside a
 * ConstraintLayout root. inflate creates the view detached, attaches it only on request and passes
 * it to bind. bind checks each id in order and throws with the name of the first missing one. The
 * result holds all five children as final, non-null fields.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class PhotoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView icon;

  /**
   * RoundRectImageView comes from the common widget library. It is looked up first in bind, so a
   * layout missing it reports this id before any other.
   */
  @NonNull
  public final RoundRectImageView image;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private PhotoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detailText,
      @NonNull ImageView icon, @NonNull RoundRectImageView image,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.icon = icon;
    this.image = image;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558704, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131362080;
      RoundRectImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = 2131362151;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362890;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362930;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363211;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor takes the children in a different order than the lookups, so the arguments
      // here must follow the constructor's parameter order, not bind's.
      return new PhotoItemBinding((ConstraintLayout) rootView, detailText, icon, image, subtitleText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the title_item layout, one icon and two text views under a ConstraintLayout root. It is
 * reached through inflate, which hands the new root to bind, or by calling bind directly on an
 * existing view.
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

import com.gartera.chiease.R;

public final class TitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the back_image id, while titleText and subtitleText use heading_text and
   * sub_heading_text.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private TitleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and attaches only through addView, so bind receives the layout root. parent
   * may be null only when attachToParent is false.
   */
  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first null lookup, leaving id set to it for the exception message. A missing
   * heading_text is reported without sub_heading_text being checked.
   */
  @NonNull
  public static TitleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back_image;
      ImageView iconImage = rootView.findViewById(R.id.back_image);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.heading_text;
      TextView titleText = rootView.findViewById(R.id.heading_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sub_heading_text;
      TextView subtitleText = rootView.findViewById(R.id.sub_heading_text);
      if (subtitleText == null) {
        break missingId;
      }

      return new TitleItemBinding((ConstraintLayout) rootView, iconImage, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

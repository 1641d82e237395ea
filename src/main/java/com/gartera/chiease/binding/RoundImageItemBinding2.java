/*
 * Holds typed references to the three children of the round_image_item2 layout, whose root is a
 * LinearLayout. inflate creates the layout and passes its root to bind. bind resolves
 * thumbnail_image, title_text and detail_text in that order and builds an instance only when all
 * three are present.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

public final class RoundImageItemBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundRectImageView thumbnailImage;

  @NonNull
  public final TextView titleText;

  /**
   * Looked up by the detail_text id.
   */
  @NonNull
  public final TextView subtitleText;

  private RoundImageItemBinding2(@NonNull LinearLayout rootView,
      @NonNull RoundRectImageView thumbnailImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches, so it returns the layout root for bind. With attachToParent true
   * the root is added to parent by hand, and parent must then be non-null.
   */
  @NonNull
  public static RoundImageItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.round_image_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundImageItemBinding2 bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.thumbnail_image;
      RoundRectImageView thumbnailImage = rootView.findViewById(R.id.thumbnail_image);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView subtitleText = rootView.findViewById(R.id.detail_text);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new RoundImageItemBinding2((LinearLayout) rootView, thumbnailImage, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five child views of the image_text_item layout under a
 * ConstraintLayout root. inflate builds the layout and hands its root to bind. bind finds the
 * children by id in order and either returns a fully populated instance or throws a
 * NullPointerException naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

public final class ImageTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectImageView thumbnailImage;

  /**
   * Found under main_text, while subtitleText below uses detail_text and divider uses bottom_line,
   * so the field names do not match the layout ids.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final View divider;

  private ImageTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectImageView thumbnailImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull View divider) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the layout root comes back rather than parent. When attaching
   * is requested it happens through addView and needs a non-null parent.
   */
  @NonNull
  public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first null lookup breaks out with id still set to that view's id, so the exception message
   * names it. For example, a missing price_text is reported after thumbnail_image, main_text and
   * detail_text were found, and bottom_line is never looked up.
   */
  @NonNull
  public static ImageTextItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.thumbnail_image;
      RoundRectImageView thumbnailImage = rootView.findViewById(R.id.thumbnail_image);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.main_text;
      TextView titleText = rootView.findViewById(R.id.main_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView subtitleText = rootView.findViewById(R.id.detail_text);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(R.id.price_text);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View divider = rootView.findViewById(R.id.bottom_line);
      if (divider == null) {
        break missingId;
      }

      return new ImageTextItemBinding((ConstraintLayout) rootView, thumbnailImage, titleText,
          subtitleText, priceText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

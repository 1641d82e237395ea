/*
 * Binds the progress layout's image, gif view, ring progress view, two text views and overlay to
 * fields. Unlike the other bindings, inflate adds the layout's content straight into the given
 * parent and then binds the parent itself as the root. bind looks up each view in order and throws
 * a NullPointerException naming the first missing id. It does not cast the root, so any View can
 * serve as the root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.GifView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.RingProgressView;

import java.util.Objects;

public final class ProgressBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent or view the caller supplies, not a
   * fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final GifView gifView;

  @NonNull
  public final RingProgressView progressRing;

  @NonNull
  public final TextView textPrimary;

  @NonNull
  public final TextView textSecondary;

  @NonNull
  public final View overlay;

  private ProgressBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull GifView gifView, @NonNull RingProgressView progressRing,
      @NonNull TextView textPrimary, @NonNull TextView textSecondary, @NonNull View overlay) {
    this.rootView = rootView;
    this.image = image;
    this.gifView = gifView;
    this.progressRing = progressRing;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with the message parent before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout to parent, so its views become descendants of
    // parent and bind searches from parent.
    inflater.inflate(R.layout.progress, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.progress_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.gif_view;
      GifView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }

      // This id comes from another package's R class, not the app's own.
      id = com.umeng.lib.R.id.progress_circular;
      RingProgressView progressRing = rootView.findViewById(id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.text_primary;
      TextView textPrimary = rootView.findViewById(id);
      if (textPrimary == null) {
        break missingId;
      }

      // textSecondary is found under the title id.
      id = R.id.title;
      TextView textSecondary = rootView.findViewById(id);
      if (textSecondary == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // No cast is needed, since the root field accepts any View.
      return new ProgressBinding(rootView, image, gifView, progressRing, textPrimary, textSecondary,
          overlay);
    }
    // id holds the failed lookup's id, because each is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

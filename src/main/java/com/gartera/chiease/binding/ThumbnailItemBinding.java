/*
 * Gives typed access to a RelativeLayout item with an ImageView, two TextViews and three plain
 * views. inflate creates the item, adds it to the parent only when asked, and calls bind. bind
 * looks up the six children in order and throws a NullPointerException naming the first missing
 * id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ThumbnailItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView thumbnailView;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * The separators are held as plain View, so bind checks only that they are present, not their
   * class.
   */
  public final View separator1;

  public final View separator2;

  public final View separator3;

  private ThumbnailItemBinding(RelativeLayout rootView,
      ImageView thumbnailView, TextView titleText,
      TextView subtitleText, View separator1, View separator2,
      View separator3) {
    this.rootView = rootView;
    this.thumbnailView = thumbnailView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ThumbnailItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps the item root as what inflate returns and bind receives.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131558789, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThumbnailItemBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131362102;
      ImageView thumbnailView = rootView.findViewById(id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = 2131362981;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363294;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = 2131363295;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = 2131363316;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. The cast comes after all six lookups, so a wrong root
      // type throws ClassCastException rather than the missing-view message.
      return new ThumbnailItemBinding((RelativeLayout) rootView, thumbnailView, titleText,
          subtitleText, separator1, separator2, separator3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

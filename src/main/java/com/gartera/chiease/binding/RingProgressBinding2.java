/*
 * Gives typed access to the views of a layout whose root is a RelativeLayout: a circular image, a
 * background image, a ring progress view and a plain view. inflate creates the layout and passes
 * its root to bind. bind looks each child up by id in a fixed order and builds the holder only
 * when all four are present. The references sit in final fields, so the holder reflects the view
 * tree as it was when bind ran.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.RingProgressView;
import com.umeng.lib.R;

public final class RingProgressBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView img;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final RingProgressView progressCircularResource;

  @NonNull
  public final View progressCircularResource1;

  private RingProgressBinding2(@NonNull RelativeLayout rootView, @NonNull CircularImageView img,
      @NonNull ImageView imgBg, @NonNull RingProgressView progressCircularResource,
      @NonNull View progressCircularResource1) {
    this.rootView = rootView;
    this.img = img;
    this.imgBg = imgBg;
    this.progressCircularResource = progressCircularResource;
    this.progressCircularResource1 = progressCircularResource1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RingProgressBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false still lets parent supply layout parameters, and the
    // call returns the layout's own root rather than parent. The root is then attached by hand,
    // and only when the caller asks.
    View root = inflater.inflate(2131558769, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RingProgressBinding2 bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break as soon as a lookup returns null. id then holds the id
    // of that first missing view, which the message below names, and the views after it are not
    // looked up.
    missingId: {
      id = 2131362068;
      CircularImageView img = rootView.findViewById(2131362068);
      if (img == null) {
        break missingId;
      }

      id = 2131362130;
      ImageView imgBg = rootView.findViewById(2131362130);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      RingProgressView progressCircularResource = rootView.findViewById(
          R.id.progress_circular);
      if (progressCircularResource == null) {
        break missingId;
      }

      id = 2131363300;
      View progressCircularResource1 = rootView.findViewById(2131363300);
      if (progressCircularResource1 == null) {
        break missingId;
      }

      return new RingProgressBinding2((RelativeLayout) rootView, img, imgBg,
          progressCircularResource, progressCircularResource1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

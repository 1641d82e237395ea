/*
 * Adds a layout's views into a parent the caller supplies, then finds six required views inside
 * that parent and keeps them with the parent as root. inflate is the only path that inflates
 * anything; bind also accepts any view that already contains the six IDs. The lookups stop at the
 * first missing ID and throw a NullPointerException that carries that ID's resource name.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.RingProgressView;
import com.umeng.lib.R;

public final class AvatarProgressBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CircularImageView cover;

  @NonNull
  public final CircularImageView thumbnail;

  @NonNull
  public final RingProgressView progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  private AvatarProgressBinding(@NonNull View rootView, @NonNull ImageView avatar,
      @NonNull CircularImageView cover, @NonNull CircularImageView thumbnail,
      @NonNull RingProgressView progress, @NonNull TextView title, @NonNull View divider) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cover = cover;
    this.thumbnail = thumbnail;
    this.progress = progress;
    this.title = title;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent must be non-null because the layout is attached to it and bind then searches it;
    // without one there would be no tree to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater's two-argument inflate adds the layout's views to
    // parent, so the bind call below finds them there.
    inflater.inflate(2131559032, parent);
    return bind(parent);
  }

  @NonNull
  public static AvatarProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each break leaves id at the lookup that failed: if avatar and cover are present but
      // thumbnail is not, the message names 2131362138.
      id = 2131362130;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362137;
      CircularImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362138;
      CircularImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      // This ID is read from the imported library R class instead of being a numeric constant; the
      // lookup and the failure handling are the same as for the other views.
      id = R.id.progress_circular;
      RingProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = 2131363212;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363296;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new AvatarProgressBinding(rootView, avatar, cover, thumbnail, progress, title, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

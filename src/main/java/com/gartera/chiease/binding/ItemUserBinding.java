/*
 * Holds typed references to the nine child views of a ConstraintLayout-rooted row: a
 * CircularImageView, three ImageViews and five TextViews. inflate creates the tree detached from
 * the parent, optionally adds it, and passes it to bind. bind resolves each child by id in field
 * order and builds the binding only when all are present. A failed lookup stops the sequence at
 * once and throws with that id's resource name.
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

import com.common.lib.widget.CircularImageView;

public final class ItemUserBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot needs no cast; bind casts the supplied root to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView status;

  private ItemUserBinding(@NonNull ConstraintLayout rootView, @NonNull CircularImageView avatar,
      @NonNull ImageView icon, @NonNull ImageView badge, @NonNull ImageView action,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView time,
      @NonNull TextView count, @NonNull TextView status) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.badge = badge;
    this.action = action;
    this.title = title;
    this.subtitle = subtitle;
    this.time = time;
    this.count = count;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout params to the root. false keeps
    // it detached, so the root, not parent, is returned and bound.
    View root = inflater.inflate(2131558775, parent, false);
    // parent must be non-null on this path, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = 2131362068;
      // findViewById is generic, so if the view with this id is of another class, the assignment
      // throws ClassCastException instead of yielding null.
      CircularImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362144;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362159;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = 2131362165;
      ImageView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = 2131362874;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363071;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363211;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = 2131363212;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = 2131363218;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // Reached only when none of the nine lookups broke out of the block.
      return new ItemUserBinding((ConstraintLayout) rootView, avatar, icon, badge, action, title,
          subtitle, time, count, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

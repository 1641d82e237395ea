/*
 * Binds a layout rooted at a ConstraintLayout to twelve required children: a rounded image, a
 * GifView, a Space, eight TextViews and a LinearLayout. The three-argument inflate inflates the
 * layout and passes its root to bind. bind looks up each child by ID in a fixed order and builds
 * the binding only when all twelve are found. If any lookup returns null, bind throws a
 * NullPointerException with the resource name of the first missing ID, so the error points at one
 * view even when several are absent.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.GifView;
import com.common.lib.widget.RoundRectImageView;
import com.umeng.lib.R;

public final class GifDetailBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives to that class before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectImageView cover;

  @NonNull
  public final GifView animation;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView views;

  @NonNull
  public final TextView likes;

  @NonNull
  public final TextView comments;

  @NonNull
  public final TextView tag;

  @NonNull
  public final LinearLayout footer;

  private GifDetailBinding(@NonNull ConstraintLayout rootView, @NonNull RoundRectImageView cover,
      @NonNull GifView animation, @NonNull Space spacer, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextView author, @NonNull TextView date,
      @NonNull TextView views, @NonNull TextView likes, @NonNull TextView comments,
      @NonNull TextView tag, @NonNull LinearLayout footer) {
    this.rootView = rootView;
    this.cover = cover;
    this.animation = animation;
    this.spacer = spacer;
    this.title = title;
    this.subtitle = subtitle;
    this.author = author;
    this.date = date;
    this.views = views;
    this.likes = likes;
    this.comments = comments;
    this.tag = tag;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GifDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind needs; when
    // attachToParent is true, the addView call below attaches that root to parent.
    View root = inflater.inflate(2131558733, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifDetailBinding bind(@NonNull View rootView) {
    int id;
    // The order of the assignments to id decides which ID is reported: with cover and animation
    // found but spacer missing, the loop exits with id equal to R.id.line1.
    missingId: {
      id = 2131362080;
      RoundRectImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362147;
      GifView animation = rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      // Unlike the other IDs, this one comes from the imported library R class; the view behind it
      // must be a Space or the assignment throws ClassCastException.
      id = R.id.line1;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131362863;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131362981;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363071;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = 2131363108;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = 2131363109;
      TextView views = rootView.findViewById(id);
      if (views == null) {
        break missingId;
      }

      id = 2131363132;
      TextView likes = rootView.findViewById(id);
      if (likes == null) {
        break missingId;
      }

      id = 2131363211;
      TextView comments = rootView.findViewById(id);
      if (comments == null) {
        break missingId;
      }

      id = 2131363218;
      TextView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = 2131363503;
      LinearLayout footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // fails with ClassCastException, not with the missing-view message.
      return new GifDetailBinding((ConstraintLayout) rootView, cover, animation, spacer, title,
          subtitle, author, date, views, likes, comments, tag, footer);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message; if
    // the ID has no resource entry, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

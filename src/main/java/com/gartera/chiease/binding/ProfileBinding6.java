/*
 * Binds the profile_6 layout's avatar, eight text views, six row layouts and top bar to typed
 * fields. The one-argument inflate delegates to the three-argument form, which inflates the layout
 * and passes its root to bind. A caller with an existing root can call bind directly. bind looks
 * up all sixteen views in a fixed order and throws a NullPointerException naming the first missing
 * id, so an instance is only built when every field can be non-null.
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

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

public final class ProfileBinding6 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView signature;

  @NonNull
  public final TextView followCount;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView workCount;

  @NonNull
  public final TextView joinDate;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout rowFollow;

  @NonNull
  public final LinearLayout rowFans;

  @NonNull
  public final LinearLayout rowLike;

  @NonNull
  public final LinearLayout rowWork;

  @NonNull
  public final LinearLayout rowSettings;

  @NonNull
  public final LinearLayout rowLogout;

  @NonNull
  public final TopBar topBar;

  /**
   * Private, so only bind, after its sixteen null checks, creates an instance.
   */
  private ProfileBinding6(@NonNull LinearLayout rootView, @NonNull CircularImageView avatar,
      @NonNull TextView nickname, @NonNull TextView signature, @NonNull TextView followCount,
      @NonNull TextView fansCount, @NonNull TextView likeCount, @NonNull TextView workCount,
      @NonNull TextView joinDate, @NonNull TextView location, @NonNull LinearLayout rowFollow,
      @NonNull LinearLayout rowFans, @NonNull LinearLayout rowLike, @NonNull LinearLayout rowWork,
      @NonNull LinearLayout rowSettings, @NonNull LinearLayout rowLogout,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.signature = signature;
    this.followCount = followCount;
    this.fansCount = fansCount;
    this.likeCount = likeCount;
    this.workCount = workCount;
    this.joinDate = joinDate;
    this.location = location;
    this.rowFollow = rowFollow;
    this.rowFans = rowFans;
    this.rowLike = rowLike;
    this.rowWork = rowWork;
    this.rowSettings = rowSettings;
    this.rowLogout = rowLogout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding6 inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding6 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root rather than the parent; the
    // parent, when present, is used only for layout parameters.
    View root = inflater.inflate(R.layout.profile_6, parent, false);
    // A true attachToParent with a null parent leads to a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding6 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks to the throw after this block, so the lookups stop at the first
    // absent view. That view is the one named, even if later ones are also missing.
    missingId: {
      id = R.id.avatar;
      CircularImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.signature;
      TextView signature = rootView.findViewById(id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.follow_count;
      TextView followCount = rootView.findViewById(id);
      if (followCount == null) {
        break missingId;
      }

      id = R.id.fans_count;
      TextView fansCount = rootView.findViewById(id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = rootView.findViewById(id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.work_count;
      TextView workCount = rootView.findViewById(id);
      if (workCount == null) {
        break missingId;
      }

      id = R.id.join_date;
      TextView joinDate = rootView.findViewById(id);
      if (joinDate == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // The six row layouts are separate views from the count text views above, each found under
      // its own id.
      id = R.id.row_follow;
      LinearLayout rowFollow = rootView.findViewById(id);
      if (rowFollow == null) {
        break missingId;
      }

      id = R.id.row_fans;
      LinearLayout rowFans = rootView.findViewById(id);
      if (rowFans == null) {
        break missingId;
      }

      id = R.id.row_like;
      LinearLayout rowLike = rootView.findViewById(id);
      if (rowLike == null) {
        break missingId;
      }

      id = R.id.row_work;
      LinearLayout rowWork = rootView.findViewById(id);
      if (rowWork == null) {
        break missingId;
      }

      id = R.id.row_settings;
      LinearLayout rowSettings = rootView.findViewById(id);
      if (rowSettings == null) {
        break missingId;
      }

      id = R.id.row_logout;
      LinearLayout rowLogout = rootView.findViewById(id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Many arguments share the types TextView and LinearLayout, so a swapped pair here would
      // still compile; the order must match the constructor's parameter order. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ProfileBinding6((LinearLayout) rootView, avatar, nickname, signature, followCount,
          fansCount, likeCount, workCount, joinDate, location, rowFollow, rowFans, rowLike, rowWork,
          rowSettings, rowLogout, topBar);
    }
    // id holds the id of the lookup that failed, because each is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

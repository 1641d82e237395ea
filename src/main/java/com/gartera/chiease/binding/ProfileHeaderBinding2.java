/*
 * Gives typed access to a header layout under a ConstraintLayout root: an image view, a rounded
 * image view, eight text views, three plain views, a Space, a TopBar and contentLayout. inflate,
 * in one- and three-argument forms, builds the tree and passes its root to bind. bind resolves
 * fifteen children by ID, one after another, and throws a NullPointerException naming the first
 * missing ID. contentLayout needs no lookup because it is the root itself.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.view.TopBar;

/** 布局绑定（2131558530）。包含图标、圆角头像、八个文本、三条分隔线、占位及顶部栏。 */
public final class ProfileHeaderBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView iconView;

  @NonNull public final RoundRectImageView avatarView;

  @NonNull public final TextView nameView;

  @NonNull public final TextView levelView;

  @NonNull public final TextView scoreView;

  @NonNull public final TextView rankView;

  @NonNull public final TextView timeView;

  @NonNull public final TextView dateView;

  @NonNull public final TextView countView;

  @NonNull public final TextView tagView;

  @NonNull public final View dividerTop;

  @NonNull public final View dividerMiddle;

  @NonNull public final View dividerBottom;

  /**
   * A Space draws nothing; the cast in bind requires the view at this ID to be a Space.
   */
  @NonNull public final Space spacer;

  /**
   * Refers to the same object as rootView, so this field and getRoot return the same view.
   */
  @NonNull public final ConstraintLayout contentLayout;

  @NonNull public final TopBar topBar;

  private ProfileHeaderBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull RoundRectImageView avatarView, @NonNull TextView nameView,
      @NonNull TextView levelView, @NonNull TextView scoreView, @NonNull TextView rankView,
      @NonNull TextView timeView, @NonNull TextView dateView, @NonNull TextView countView,
      @NonNull TextView tagView, @NonNull View dividerTop, @NonNull View dividerMiddle,
      @NonNull View dividerBottom, @NonNull Space spacer,
      @NonNull ConstraintLayout contentLayout, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.levelView = levelView;
    this.scoreView = scoreView;
    this.rankView = rankView;
    this.timeView = timeView;
    this.dateView = dateView;
    this.countView = countView;
    this.tagView = tagView;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
    this.spacer = spacer;
    this.contentLayout = contentLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558530, parent, false);
    // Because inflating used attachToRoot false, the view passed to bind is always the layout's
    // own root, never the parent, even when it is added here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order. The ImageView and RoundRectImageView come first, so a missing
      // image is reported before any text view is searched.
      id = 2131362077;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362080;
      RoundRectImageView avatarView = (RoundRectImageView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      // The eight text views are checked one by one. If levelView's ID is absent, id is 2131362894
      // when the block is left, and the message names that resource.
      id = 2131362882;
      TextView nameView = (TextView) rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = 2131362894;
      TextView levelView = (TextView) rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = 2131362922;
      TextView scoreView = (TextView) rootView.findViewById(id);
      if (scoreView == null) {
        break missingId;
      }

      id = 2131362981;
      TextView rankView = (TextView) rootView.findViewById(id);
      if (rankView == null) {
        break missingId;
      }

      id = 2131362992;
      TextView timeView = (TextView) rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = 2131362993;
      TextView dateView = (TextView) rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = 2131363053;
      TextView countView = (TextView) rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = 2131363218;
      TextView tagView = (TextView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // These three are plain Views and are not cast to any widget type, so any view class at
      // these IDs passes.
      id = 2131363296;
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131363297;
      View dividerMiddle = rootView.findViewById(id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = 2131363298;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131363316;
      Space spacer = (Space) rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is reused as contentLayout, so this
      // step cannot break out. It still throws ClassCastException for a root of another type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The TopBar is checked last, after the root cast, so a missing top bar is reported only
      // when all fourteen earlier lookups succeeded.
      id = 2131363513;
      TopBar topBar = (TopBar) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new ProfileHeaderBinding2((ConstraintLayout) rootView, iconView, avatarView, nameView,
          levelView, scoreView, rankView, timeView, dateView, countView, tagView, dividerTop,
          dividerMiddle, dividerBottom, spacer, contentLayout, topBar);
    }
    // Shared exit for every failed lookup; getResourceName converts the stored ID into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

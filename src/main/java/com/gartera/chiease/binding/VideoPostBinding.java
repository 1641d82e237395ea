/*
 * Gathers thirty-five typed references from a layout with a RelativeLayout root: image views and
 * GifView widgets, an ExoPlayer PlayerView, a RecyclerView, an EditText, a Space, a
 * ConstraintLayout Barrier, many text views and the containers that group them. The two inflate
 * overloads build the tree from a layout resource and hand its root to bind, and bind can also run
 * alone on an existing tree. bind resolves each child in a fixed order inside a labeled block and
 * throws NullPointerException naming the first id it cannot find, so a returned binding has no
 * null field. All fields are final and set once in the private constructor.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.common.lib.widget.GifView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.umeng.lib.R;

public final class VideoPostBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout rather than the ConstraintLayout of the sibling bindings, so getRoot
   * narrows ViewBinding's return type to it and bind's final cast enforces it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView avatarImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final GifView emojiGif;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final GifView giftGif;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final GifView loadingGif;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final Space line1Space;

  /**
   * A ConstraintLayout Barrier is still a View, so a layout that lacks it fails bind just like one
   * missing a visible child.
   */
  @NonNull
  public final Barrier bottomBarrier;

  /**
   * ExoPlayer's PlayerView; bind only finds it and attaches no player, so playback setup is left
   * to the caller.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView replyText;

  /**
   * The one editable view in the binding; its id must map to an EditText or the typed lookup
   * throws ClassCastException.
   */
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RelativeLayout commentLayout;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  /**
   * Receives the root and the 35 children in bind's lookup order; the many same-typed parameters
   * mean a reordered argument would compile and bind the wrong view without error.
   */
  private VideoPostBinding(@NonNull RelativeLayout rootView, @NonNull CircularImageView avatarImage,
      @NonNull ImageView backImage, @NonNull ImageView coverImage, @NonNull GifView emojiGif,
      @NonNull ImageView closeImage, @NonNull ImageView iconImage, @NonNull GifView giftGif,
      @NonNull ImageView likeImage, @NonNull ImageView moreImage, @NonNull GifView loadingGif,
      @NonNull ImageView shareImage, @NonNull Space line1Space, @NonNull Barrier bottomBarrier,
      @NonNull PlayerView playerView, @NonNull RecyclerView recyclerView,
      @NonNull TextView contentText, @NonNull TextView countText, @NonNull TextView hintText,
      @NonNull TextView nameText, @NonNull TextView priceText, @NonNull TextView replyText,
      @NonNull EditText inputEdit, @NonNull TextView statusText, @NonNull TextView stateText,
      @NonNull TextView subtitleText, @NonNull TextView tagText, @NonNull TextView timeText,
      @NonNull TextView titleText, @NonNull ConstraintLayout footerLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull RelativeLayout commentLayout, @NonNull ConstraintLayout videoLayout,
      @NonNull RelativeLayout emptyLayout, @NonNull RelativeLayout toolbarLayout) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backImage = backImage;
    this.coverImage = coverImage;
    this.emojiGif = emojiGif;
    this.closeImage = closeImage;
    this.iconImage = iconImage;
    this.giftGif = giftGif;
    this.likeImage = likeImage;
    this.moreImage = moreImage;
    this.loadingGif = loadingGif;
    this.shareImage = shareImage;
    this.line1Space = line1Space;
    this.bottomBarrier = bottomBarrier;
    this.playerView = playerView;
    this.recyclerView = recyclerView;
    this.contentText = contentText;
    this.countText = countText;
    this.hintText = hintText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.replyText = replyText;
    this.inputEdit = inputEdit;
    this.statusText = statusText;
    this.stateText = stateText;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.bottomLayout = bottomLayout;
    this.headerLayout = headerLayout;
    this.commentLayout = commentLayout;
    this.videoLayout = videoLayout;
    this.emptyLayout = emptyLayout;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns the same RelativeLayout passed to bind, so every field is that view or one found
   * within its tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root gets no layout params generated from
   * a parent.
   */
  @NonNull
  public static VideoPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is handled by the flag below, which needs a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(2131558491, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Each lookup sets id first, so a break jumps past the return to the throw with the id of the
    // view that was missing; later lookups are skipped.
    missingId: {
      // findViewById is generic, so the result is cast to the local's declared type; a view of
      // another class at this id throws ClassCastException before the null check.
      id = 2131362068;
      CircularImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362076;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = 2131362080;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      // GifView lookups here and below are typed to that library class; they fail the same way if
      // the layout declares a plain ImageView instead.
      id = 2131362085;
      GifView emojiGif = rootView.findViewById(id);
      if (emojiGif == null) {
        break missingId;
      }

      id = 2131362088;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131362111;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362112;
      GifView giftGif = rootView.findViewById(id);
      if (giftGif == null) {
        break missingId;
      }

      id = 2131362115;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = 2131362142;
      ImageView moreImage = rootView.findViewById(id);
      if (moreImage == null) {
        break missingId;
      }

      id = 2131362143;
      GifView loadingGif = rootView.findViewById(id);
      if (loadingGif == null) {
        break missingId;
      }

      id = 2131362163;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      // Unlike its neighbours this id comes from a library R class, but a miss is still reported
      // by resource name.
      id = R.id.line1;
      Space line1Space = rootView.findViewById(id);
      if (line1Space == null) {
        break missingId;
      }

      id = 2131362178;
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = 2131362267;
      // The assignment casts to PlayerView, so the view at this id must be that class or a
      // subclass, else ClassCastException.
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // The RecyclerView is only located; no adapter or layout manager is set here, so it shows
      // nothing until the caller configures one.
      id = 2131362288;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362940;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = 2131362941;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362959;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362972;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363005;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131363006;
      TextView replyText = rootView.findViewById(id);
      if (replyText == null) {
        break missingId;
      }

      id = 2131363030;
      EditText inputEdit = rootView.findViewById(id);
      if (inputEdit == null) {
        break missingId;
      }

      id = 2131363055;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363060;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      id = 2131363132;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363199;
      TextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      // Shared id: in other bindings of this package the same value binds a differently named
      // field, which works because each lookup searches only this root's tree.
      id = 2131363213;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363214;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363377;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131363401;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131363425;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131363430;
      RelativeLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      // This id is lower than the ones checked just before it; the order of the checks, not the
      // numeric order, decides which view is reported when several are missing.
      id = 2131363358;
      ConstraintLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = 2131363512;
      RelativeLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Last of the 35 lookups; passing it reaches the constructor call below.
      id = 2131363515;
      RelativeLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of another class throws ClassCastException here
      // even after every child has been found.
      return new VideoPostBinding((RelativeLayout) rootView, avatarImage, backImage, coverImage,
          emojiGif, closeImage, iconImage, giftGif, likeImage, moreImage, loadingGif, shareImage,
          line1Space, bottomBarrier, playerView, recyclerView, contentText, countText, hintText,
          nameText, priceText, replyText, inputEdit, statusText, stateText, subtitleText, tagText,
          timeText, titleText, footerLayout, bottomLayout, headerLayout, commentLayout,
          videoLayout, emptyLayout, toolbarLayout);
    }
    // Names the id left by the failed lookup, e.g. 2131363030 when inputEdit is absent; the
    // NullPointerException reaches callers of both inflate overloads through bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

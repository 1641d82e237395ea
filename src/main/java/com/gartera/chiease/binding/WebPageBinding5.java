/*
 * Binds a FrameLayout-rooted layout holding twenty views: a WebView, a NestedScrollView, a TopBar,
 * two images, seven text views, several LinearLayouts, a ConstraintLayout, a Space and plain
 * divider views. The one-argument inflate builds the layout without a parent, and the
 * three-argument form can attach it; both end in bind. bind resolves the ids in a fixed sequence
 * and stops at the first missing one with an exception naming it. The resulting object only
 * exposes these views and holds no other state.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.view.TopBar;

public final class WebPageBinding5 implements ViewBinding {
  @NonNull
  public final RoundRectImageView coverImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final LinearLayout bodyLayout;

  /**
   * The divider fields are typed as View, so they accept any view class at their ids and only
   * absence can make their lookups fail.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TopBar topBar;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topDivider;

  /**
   * The root is a FrameLayout, which is also the type getRoot returns. bind casts to it only after
   * every child lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The WebView is handed out exactly as found; nothing in this class configures it or loads
   * content into it.
   */
  @NonNull
  public final WebView webView;

  private WebPageBinding5(@NonNull FrameLayout rootView, @NonNull RoundRectImageView coverImage,
      @NonNull ImageView iconImage, @NonNull NestedScrollView contentScroll,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView authorText,
      @NonNull TextView dateText, @NonNull TextView summaryText, @NonNull TextView tagText,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull Space spacer,
      @NonNull View footerDivider, @NonNull LinearLayout actionsLayout,
      @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull LinearLayout bodyLayout, @NonNull WebView webView, @NonNull TopBar topBar,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.contentScroll = contentScroll;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.authorText = authorText;
    this.dateText = dateText;
    this.summaryText = summaryText;
    this.tagText = tagText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.spacer = spacer;
    this.footerDivider = footerDivider;
    this.actionsLayout = actionsLayout;
    this.infoLayout = infoLayout;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.webView = webView;
    this.topBar = topBar;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding5 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root, which is the
    // view bind needs.
    View root = inflater.inflate(2131558479, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding5 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362103;
      // RoundRectImageView comes from a shared widget library, and the found view is cast to it on
      // assignment.
      RoundRectImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362130;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362318;
      NestedScrollView contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = 2131362942;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362954;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362981;
      TextView authorText = rootView.findViewById(id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131363084;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131363228;
      TextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      id = 2131363229;
      TextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131363295;
      // topDivider is a plain View, so any class of view found under this id is accepted.
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131363296;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131363316;
      // The found view is cast to Space, so a different class at this id fails with
      // ClassCastException rather than with the missing-view exception.
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = 2131363322;
      View footerDivider = rootView.findViewById(id);
      if (footerDivider == null) {
        break missingId;
      }

      id = 2131363403;
      LinearLayout actionsLayout = rootView.findViewById(id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = 2131363405;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131363421;
      // headerLayout must be a ConstraintLayout. It is a child found by id and is separate from
      // the FrameLayout root.
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131363443;
      LinearLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = 2131363457;
      // A null here stops binding and puts this id's name in the message, even if all the
      // remaining ids would resolve.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = 2131363524;
      // footerLayout is the last lookup; reaching the return means all twenty ids were found.
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      // The constructor takes its arguments in lookup order, which differs from the field
      // declaration order, so the two lists must be kept aligned by name.
      return new WebPageBinding5((FrameLayout) rootView, coverImage, iconImage, contentScroll,
          titleText, subtitleText, authorText, dateText, summaryText, tagText, topDivider,
          bottomDivider, spacer, footerDivider, actionsLayout, infoLayout, headerLayout, bodyLayout,
          webView, topBar, footerLayout);
    }
    // getResourceName turns the failing id into its resource name for the message. Only the first
    // missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

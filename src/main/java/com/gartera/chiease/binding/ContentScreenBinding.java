/*
 * Holds typed references to every view of one inflated screen layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds each required child by id in a fixed order, wraps one child in its own
 * ExpressVideoBinding, and passes everything to the private constructor. All fields are final and
 * set once, so the binding stays tied to the view tree it was built from. A layout lacking any
 * expected child makes bind throw instead of returning a partial binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.material.R;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing which layout this is.
 */
public final class ContentScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the supplied root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final: callers read views directly, and each is non-null once bind has returned.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The cast in bind requires the view at this id to be a TopBar or a subclass of it.
   */
  @NonNull
  public final TopBar topBar;

  /**
   * Unlike the other fields this holds a binding, not a view: bind locates the child view and
   * delegates to ExpressVideoBinding.bind to produce it.
   */
  @NonNull
  public final ExpressVideoBinding nestedBinding;

  /**
   * Private so instances come only from bind, which has already found every argument non-null; the
   * constructor itself checks nothing and only stores the references.
   */
  private ContentScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout headerContainer, @NonNull ImageView backIcon,
      @NonNull View dividerLine, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView nameText, @NonNull TextView statusText, @NonNull TextView timeText,
      @NonNull TextView dateText, @NonNull TextView countText, @NonNull TextView infoText,
      @NonNull TextView noteText, @NonNull TextView hintText, @NonNull TextView actionText,
      @NonNull TextView buttonText, @NonNull TextView tagText, @NonNull TextView messageText,
      @NonNull TextView footerText, @NonNull ConstraintLayout panelLayout,
      @NonNull LinearLayout listLayout, @NonNull RelativeLayout leftPanel,
      @NonNull RelativeLayout rightPanel, @NonNull LinearLayout bottomLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull TopBar topBar,
      @NonNull ExpressVideoBinding nestedBinding) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.backIcon = backIcon;
    this.dividerLine = dividerLine;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.countText = countText;
    this.infoText = infoText;
    this.noteText = noteText;
    this.hintText = hintText;
    this.actionText = actionText;
    this.buttonText = buttonText;
    this.tagText = tagText;
    this.messageText = messageText;
    this.footerText = footerText;
    this.panelLayout = panelLayout;
    this.listLayout = listLayout;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
    this.topBar = topBar;
    this.nestedBinding = nestedBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ContentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a parent
    // and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; a given parent still supplies layout params for that root.
    View root = inflater.inflate(2131558441, parent, false);
    // Attaching is done by hand; a true flag with a null parent fails here with a
    // NullPointerException, so callers passing true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks expected children inflates without error and fails only here, in bind.
    return bind(root);
  }

  @NonNull
  public static ContentScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: a null result breaks out to the error
    // path below, while success returns from inside the block. Because lookups run in this order,
    // only the first missing view is reported; a layout lacking both backIcon and titleText
    // reports backIcon's id.
    missingId: {
      // This id is read from the imported material components R class rather than written as a
      // number; the layout must still declare a view with it.
      id = R.id.container;
      // findViewById searches the root and its descendants; if a view with this id exists but has
      // another type, the cast throws ClassCastException instead of breaking out.
      LinearLayout headerContainer = (LinearLayout) rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = 2131362106;
      ImageView backIcon = (ImageView) rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      // This id is read from an external library's R class; the divider is found only if the
      // layout uses that same id.
      id = com.sobot.chat.R.id.line;
      // Kept as a plain View, so any widget type is accepted here and no cast can fail.
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = 2131362896;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362970;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362981;
      TextView nameText = (TextView) rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362984;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362986;
      TextView timeText = (TextView) rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363001;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131363005;
      TextView countText = (TextView) rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131363061;
      TextView infoText = (TextView) rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131363062;
      TextView noteText = (TextView) rootView.findViewById(id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131363071;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131363103;
      TextView actionText = (TextView) rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131363106;
      TextView buttonText = (TextView) rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView tagText = (TextView) rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131363221;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131363230;
      TextView footerText = (TextView) rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131363377;
      ConstraintLayout panelLayout = (ConstraintLayout) rootView.findViewById(id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131363382;
      LinearLayout listLayout = (LinearLayout) rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = 2131363418;
      RelativeLayout leftPanel = (RelativeLayout) rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = 2131363428;
      RelativeLayout rightPanel = (RelativeLayout) rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = 2131363446;
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131363461;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = (TopBar) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = 2131363518;
      // Only existence is checked here; the view is then handed to the nested binding's bind.
      View nestedBinding = rootView.findViewById(id);
      if (nestedBinding == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught and propagates to the caller
      // unchanged.
      ExpressVideoBinding binding_nestedBinding = ExpressVideoBinding.bind(nestedBinding);

      // The root cast runs only after every child lookup has succeeded, and throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ContentScreenBinding((ConstraintLayout) rootView, headerContainer, backIcon,
          dividerLine, titleText, subtitleText, nameText, statusText, timeText, dateText, countText,
          infoText, noteText, hintText, actionText, buttonText, tagText, messageText, footerText,
          panelLayout, listLayout, leftPanel, rightPanel, bottomLayout, contentLayout, topBar,
          binding_nestedBinding);
    }
    // id still holds the value of the lookup that failed, so its resource name identifies the
    // missing view; getResourceName gives the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

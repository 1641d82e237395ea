/*
 * Binds a ConstraintLayout root to eighteen required descendants: two Guidelines, a
 * CircularImageView, four ImageViews, seven label TextViews, two divider Views, a RelativeLayout
 * footer and a TopBar. Both inflate overloads end in bind. bind resolves the children in
 * constructor order and either builds the binding or throws NullPointerException with the resource
 * name of the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.TopBar;

public final class ProfileHeaderBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView avatarEdit;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final ImageView avatarPic;

  @NonNull
  public final ImageView avatarIcon;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final RelativeLayout footer;

  /**
   * Guidelines are looked up and held like any other child, so a layout without them fails bind
   * even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TopBar topBar;

  /**
   * The parameters follow the lookup order in bind, not the field declaration order. Several share
   * a type (four ImageViews, seven TextViews, two Views), so a swapped argument compiles and
   * silently assigns the wrong view to a field.
   */
  private ProfileHeaderBinding3(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull CircularImageView avatar, @NonNull ImageView avatarEdit,
      @NonNull ImageView avatarFrame, @NonNull ImageView avatarPic, @NonNull ImageView avatarIcon,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull View divider1, @NonNull View divider2,
      @NonNull RelativeLayout footer, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarEdit = avatarEdit;
    this.avatarFrame = avatarFrame;
    this.avatarPic = avatarPic;
    this.avatarIcon = avatarIcon;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.footer = footer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new root rather than parent, which is what bind
    // needs. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(2131558535, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding3 bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131362029;
      // A view under this id that is not a Guideline fails the cast with ClassCastException, not
      // with the missing-view message.
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = 2131362031;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = 2131362068;
      CircularImageView avatar = (CircularImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362070;
      ImageView avatarEdit = (ImageView) rootView.findViewById(id);
      if (avatarEdit == null) {
        break missingId;
      }

      id = 2131362147;
      ImageView avatarFrame = (ImageView) rootView.findViewById(id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = 2131362148;
      ImageView avatarPic = (ImageView) rootView.findViewById(id);
      if (avatarPic == null) {
        break missingId;
      }

      id = 2131362149;
      ImageView avatarIcon = (ImageView) rootView.findViewById(id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = 2131362922;
      TextView label1 = (TextView) rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131363060;
      TextView label2 = (TextView) rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131363142;
      TextView label3 = (TextView) rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131363207;
      TextView label4 = (TextView) rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131363208;
      TextView label5 = (TextView) rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131363209;
      TextView label6 = (TextView) rootView.findViewById(id);
      if (label6 == null) {
        break missingId;
      }

      id = 2131363242;
      TextView label7 = (TextView) rootView.findViewById(id);
      if (label7 == null) {
        break missingId;
      }

      id = 2131363304;
      // divider1 and divider2 stay plain Views with no cast, so any view class is accepted for
      // them.
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131363316;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131363346;
      RelativeLayout footer = (RelativeLayout) rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      // The same literal id is used for the TopBar lookup in MainPageBinding and WebPageBinding4.
      id = 2131363513;
      TopBar topBar = (TopBar) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's positional order. The root cast throws
      // ClassCastException when the root is not a ConstraintLayout.
      return new ProfileHeaderBinding3((ConstraintLayout) rootView, guidelineEnd, guidelineStart,
          avatar, avatarEdit, avatarFrame, avatarPic, avatarIcon, label1, label2, label3, label4,
          label5, label6, label7, divider1, divider2, footer, topBar);
    }
    // For example, if only the footer is absent, the break leaves id at 2131363346 and that
    // resource name ends the message. getResourceName itself throws Resources.NotFoundException
    // for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

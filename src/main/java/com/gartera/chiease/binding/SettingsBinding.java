/*
 * Gives typed access to a layout under a RelativeLayout root with one rounded image view, eight
 * image views, two text views, five plain views and four RelativeLayout containers. inflate builds
 * the tree without attaching it, optionally adds it to the parent, and passes the root to bind.
 * bind looks up the twenty children in a fixed order, keeping the ID under test in id, and throws
 * a NullPointerException naming the first that is missing. Otherwise the constructor receives all
 * of them.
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
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

/** 布局绑定（2131558717）。包含圆角头像、八个图标、两个文本、五条分隔线及四行容器。 */
public final class SettingsBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final RoundRectImageView avatarView;

  /**
   * iconView1 to iconView8 follow the order of their lookups in bind. Those lookups use two runs
   * of consecutive IDs: four starting at 2131362092 and four starting at 2131362152.
   */
  @NonNull public final ImageView iconView1;

  @NonNull public final ImageView iconView2;

  @NonNull public final ImageView iconView3;

  @NonNull public final ImageView iconView4;

  @NonNull public final ImageView iconView5;

  @NonNull public final ImageView iconView6;

  @NonNull public final ImageView iconView7;

  @NonNull public final ImageView iconView8;

  @NonNull public final TextView titleView;

  @NonNull public final TextView subtitleView;

  /**
   * The five divider fields are plain Views; bind does no cast on them, so any view type at those
   * IDs is accepted.
   */
  @NonNull public final View dividerOne;

  @NonNull public final View dividerTwo;

  @NonNull public final View dividerThree;

  @NonNull public final View dividerFour;

  @NonNull public final View dividerFive;

  /**
   * rowOne to rowFour are cast to RelativeLayout in bind, so a container of another type at those
   * IDs throws ClassCastException.
   */
  @NonNull public final RelativeLayout rowOne;

  @NonNull public final RelativeLayout rowTwo;

  @NonNull public final RelativeLayout rowThree;

  @NonNull public final RelativeLayout rowFour;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundRectImageView avatarView, @NonNull ImageView iconView1,
      @NonNull ImageView iconView2, @NonNull ImageView iconView3, @NonNull ImageView iconView4,
      @NonNull ImageView iconView5, @NonNull ImageView iconView6, @NonNull ImageView iconView7,
      @NonNull ImageView iconView8, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull View dividerThree,
      @NonNull View dividerFour, @NonNull View dividerFive, @NonNull RelativeLayout rowOne,
      @NonNull RelativeLayout rowTwo, @NonNull RelativeLayout rowThree,
      @NonNull RelativeLayout rowFour) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.iconView1 = iconView1;
    this.iconView2 = iconView2;
    this.iconView3 = iconView3;
    this.iconView4 = iconView4;
    this.iconView5 = iconView5;
    this.iconView6 = iconView6;
    this.iconView7 = iconView7;
    this.iconView8 = iconView8;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.dividerFive = dividerFive;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument inflate exists here. With a null parent, attachToParent must be
    // false, because the addView branch dereferences parent.
    View root = inflater.inflate(2131558717, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block runs twenty lookups. Any break skips the rest, including the constructor
    // call, and falls through to the exception below.
    missingId: {
      // The avatar is checked first, so when it is missing its ID is the one reported, even if
      // other views are missing too.
      id = 2131362080;
      RoundRectImageView avatarView = (RoundRectImageView) rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131362092;
      ImageView iconView1 = (ImageView) rootView.findViewById(id);
      if (iconView1 == null) {
        break missingId;
      }

      id = 2131362093;
      ImageView iconView2 = (ImageView) rootView.findViewById(id);
      if (iconView2 == null) {
        break missingId;
      }

      id = 2131362094;
      ImageView iconView3 = (ImageView) rootView.findViewById(id);
      if (iconView3 == null) {
        break missingId;
      }

      id = 2131362095;
      ImageView iconView4 = (ImageView) rootView.findViewById(id);
      if (iconView4 == null) {
        break missingId;
      }

      // iconView5 starts the second run of IDs. If 2131362153 were missing, the first five lookups
      // would have passed and the message would name that ID.
      id = 2131362152;
      ImageView iconView5 = (ImageView) rootView.findViewById(id);
      if (iconView5 == null) {
        break missingId;
      }

      id = 2131362153;
      ImageView iconView6 = (ImageView) rootView.findViewById(id);
      if (iconView6 == null) {
        break missingId;
      }

      id = 2131362154;
      ImageView iconView7 = (ImageView) rootView.findViewById(id);
      if (iconView7 == null) {
        break missingId;
      }

      id = 2131362155;
      ImageView iconView8 = (ImageView) rootView.findViewById(id);
      if (iconView8 == null) {
        break missingId;
      }

      // Title and subtitle are cast to TextView, so a subclass such as AppCompatTextView also
      // passes the cast.
      id = 2131363071;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131363218;
      TextView subtitleView = (TextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      // The first divider ID stands apart from the other four, which are consecutive from
      // 2131363333.
      id = 2131363317;
      View dividerOne = rootView.findViewById(id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131363333;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = 2131363334;
      View dividerThree = rootView.findViewById(id);
      if (dividerThree == null) {
        break missingId;
      }

      id = 2131363335;
      View dividerFour = rootView.findViewById(id);
      if (dividerFour == null) {
        break missingId;
      }

      id = 2131363336;
      View dividerFive = rootView.findViewById(id);
      if (dividerFive == null) {
        break missingId;
      }

      // The four row containers are the last lookups, so reaching the constructor means all twenty
      // children were found.
      id = 2131363489;
      RelativeLayout rowOne = (RelativeLayout) rootView.findViewById(id);
      if (rowOne == null) {
        break missingId;
      }

      id = 2131363490;
      RelativeLayout rowTwo = (RelativeLayout) rootView.findViewById(id);
      if (rowTwo == null) {
        break missingId;
      }

      id = 2131363491;
      RelativeLayout rowThree = (RelativeLayout) rootView.findViewById(id);
      if (rowThree == null) {
        break missingId;
      }

      id = 2131363492;
      RelativeLayout rowFour = (RelativeLayout) rootView.findViewById(id);
      if (rowFour == null) {
        break missingId;
      }

      return new SettingsBinding((RelativeLayout) rootView, avatarView, iconView1, iconView2,
          iconView3, iconView4, iconView5, iconView6, iconView7, iconView8, titleView, subtitleView,
          dividerOne, dividerTwo, dividerThree, dividerFour, dividerFive, rowOne, rowTwo, rowThree,
          rowFour);
    }
    // id still holds the failed lookup's value, which getResourceName maps to a name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

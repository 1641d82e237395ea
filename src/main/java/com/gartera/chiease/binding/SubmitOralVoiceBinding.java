/*
 * Gives typed access to the thirty views of the submit_oral_voice layout, whose root is a
 * RelativeLayout: images, text fields, spacers, barriers, a scroll view, separators and a TopBar.
 * A caller creates it through either inflate overload, and the one-argument form uses no parent
 * and does not attach. bind then looks up each view by id in a fixed order and constructs the
 * instance only when every lookup succeeds, so all fields are non-null once an object exists.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

public final class SubmitOralVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView avatarImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView iconImage;

  /**
   * Looked up by line1 from a resource class in another package, not this module's own, so the
   * inflated layout must carry a view with that numeric id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Space spaceTop;

  /**
   * Likewise looked up by line3 from that other package's resource class.
   */
  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final View separator;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final Barrier barrierMiddle;

  @NonNull
  public final Barrier barrierBottom;

  /**
   * valueText1 to valueText6 are looked up in ascending order, so when several are missing the
   * lowest-numbered one is the one reported.
   */
  @NonNull
  public final TextView valueText1;

  @NonNull
  public final TextView valueText2;

  @NonNull
  public final TextView valueText3;

  @NonNull
  public final TextView valueText4;

  @NonNull
  public final TextView valueText5;

  @NonNull
  public final TextView valueText6;

  /**
   * The last view bind resolves, so a missing topBar is reported only when the other twenty-nine
   * were all found.
   */
  @NonNull
  public final TopBar topBar;

  /**
   * Private and called only from bind. Many parameters share a type, so the argument order in
   * bind's return must match this list exactly; a swap would still compile but would put views in
   * the wrong fields.
   */
  private SubmitOralVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView avatarImage, @NonNull ImageView backImage,
      @NonNull ImageView coverImage, @NonNull ImageView logoImage, @NonNull ImageView iconImage,
      @NonNull View divider, @NonNull Space spaceTop, @NonNull Space spaceMiddle,
      @NonNull Space spaceBottom, @NonNull NestedScrollView scrollView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView nameText, @NonNull TextView infoText,
      @NonNull TextView phoneText, @NonNull TextView addressText, @NonNull TextView timeText,
      @NonNull TextView statusText, @NonNull ImageView arrowImage, @NonNull View separator,
      @NonNull Barrier barrierTop, @NonNull Barrier barrierMiddle, @NonNull Barrier barrierBottom,
      @NonNull TextView valueText1, @NonNull TextView valueText2, @NonNull TextView valueText3,
      @NonNull TextView valueText4, @NonNull TextView valueText5, @NonNull TextView valueText6,
      @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backImage = backImage;
    this.coverImage = coverImage;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.divider = divider;
    this.spaceTop = spaceTop;
    this.spaceMiddle = spaceMiddle;
    this.spaceBottom = spaceBottom;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.infoText = infoText;
    this.phoneText = phoneText;
    this.addressText = addressText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.arrowImage = arrowImage;
    this.separator = separator;
    this.barrierTop = barrierTop;
    this.barrierMiddle = barrierMiddle;
    this.barrierBottom = barrierBottom;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent: it inflates standalone and never attaches, so it never reaches
   * addView.
   */
  @NonNull
  public static SubmitOralVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so it returns the layout root that bind needs, and
   * parent only supplies layout parameters for that root. With attachToParent true the root is
   * added afterwards, and parent must then be non-null.
   */
  @NonNull
  public static SubmitOralVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.submit_oral_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from avatar_image down to topBar, and id is assigned before each lookup so the
   * break leaves it naming the missing view. Example: if avatar_image through icon_image are found
   * but line1 is absent, id equals the line1 id at the break, and the exception reports that name
   * without testing the remaining twenty-four.
   */
  @NonNull
  public static SubmitOralVoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.avatar_image;
      CircularImageView avatarImage = rootView.findViewById(R.id.avatar_image);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = rootView.findViewById(R.id.back_image);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(R.id.cover_image);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = rootView.findViewById(R.id.logo_image);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(R.id.icon_image);
      if (iconImage == null) {
        break missingId;
      }

      // Unlike its neighbours, this id is taken from a resource class in another package; the
      // lookup still matches only by the numeric id within rootView's tree.
      id = com.umeng.lib.R.id.line1;
      View divider = rootView.findViewById(com.umeng.lib.R.id.line1);
      if (divider == null) {
        break missingId;
      }

      id = R.id.space_top;
      Space spaceTop = rootView.findViewById(R.id.space_top);
      if (spaceTop == null) {
        break missingId;
      }

      // findViewById returns whatever view has this id, cast to the declared type on assignment.
      // If the view under line3 were not a Space, this line would throw ClassCastException instead
      // of taking the missing-id path.
      id = com.umeng.lib.R.id.line3;
      Space spaceMiddle = rootView.findViewById(com.umeng.lib.R.id.line3);
      if (spaceMiddle == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = rootView.findViewById(R.id.space_bottom);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(R.id.subtitle_text);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(R.id.name_text);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(R.id.info_text);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = rootView.findViewById(R.id.phone_text);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = rootView.findViewById(R.id.address_text);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(R.id.time_text);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(R.id.status_text);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = rootView.findViewById(R.id.arrow_image);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.barrier_top;
      Barrier barrierTop = rootView.findViewById(R.id.barrier_top);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.barrier_middle;
      Barrier barrierMiddle = rootView.findViewById(R.id.barrier_middle);
      if (barrierMiddle == null) {
        break missingId;
      }

      id = R.id.barrier_bottom;
      Barrier barrierBottom = rootView.findViewById(R.id.barrier_bottom);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.value_text_1;
      TextView valueText1 = rootView.findViewById(R.id.value_text_1);
      if (valueText1 == null) {
        break missingId;
      }

      id = R.id.value_text_2;
      TextView valueText2 = rootView.findViewById(R.id.value_text_2);
      if (valueText2 == null) {
        break missingId;
      }

      id = R.id.value_text_3;
      TextView valueText3 = rootView.findViewById(R.id.value_text_3);
      if (valueText3 == null) {
        break missingId;
      }

      id = R.id.value_text_4;
      TextView valueText4 = rootView.findViewById(R.id.value_text_4);
      if (valueText4 == null) {
        break missingId;
      }

      id = R.id.value_text_5;
      TextView valueText5 = rootView.findViewById(R.id.value_text_5);
      if (valueText5 == null) {
        break missingId;
      }

      id = R.id.value_text_6;
      TextView valueText6 = rootView.findViewById(R.id.value_text_6);
      if (valueText6 == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = rootView.findViewById(R.id.topBar);
      if (topBar == null) {
        break missingId;
      }

      // All thirty lookups succeeded here. rootView must be a RelativeLayout for the cast,
      // otherwise ClassCastException is thrown.
      return new SubmitOralVoiceBinding((RelativeLayout) rootView, avatarImage, backImage, coverImage,
          logoImage, iconImage, divider, spaceTop, spaceMiddle, spaceBottom, scrollView, titleText,
          subtitleText, nameText, infoText, phoneText, addressText, timeText, statusText, arrowImage,
          separator, barrierTop, barrierMiddle, barrierBottom, valueText1, valueText2, valueText3,
          valueText4, valueText5, valueText6, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

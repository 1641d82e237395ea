/*
 * Binds a layout holding an avatar, three images, four text views, a divider, a custom wave view
 * and a constraint Group, all under a ConstraintLayout root. The two inflate overloads both go
 * through the three-argument one, which inflates, attaches if asked, and calls bind. bind resolves
 * each child in a fixed order and either returns the binding or throws, naming the first missing
 * id. Fields are final and set once in the private constructor.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.VoiceWaveView;

public final class VoiceCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView avatarImage;

  @NonNull
  public final ImageView avatarRing;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final ImageView speakerIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View divider;

  /**
   * The cast in bind requires the view at this id to be a VoiceWaveView or a subclass of it.
   */
  @NonNull
  public final VoiceWaveView waveView;

  /**
   * A ConstraintLayout Group draws nothing itself but sets the visibility of the views it
   * references, so changing it affects several children at once.
   */
  @NonNull
  public final Group contentGroup;

  private VoiceCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView avatarImage, @NonNull ImageView avatarRing,
      @NonNull ImageView muteIcon, @NonNull ImageView speakerIcon, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull TextView statusText,
      @NonNull View divider, @NonNull VoiceWaveView waveView, @NonNull Group contentGroup) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarRing = avatarRing;
    this.muteIcon = muteIcon;
    this.speakerIcon = speakerIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.divider = divider;
    this.waveView = waveView;
    this.contentGroup = contentGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned view is the layout root itself;
    // attaching happens on the next line only when requested.
    View root = inflater.inflate(2131559025, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null; the ids after it are never searched.
    missingId: {
      id = 2131362068;
      CircularImageView avatarImage = (CircularImageView) rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362120;
      ImageView avatarRing = (ImageView) rootView.findViewById(id);
      if (avatarRing == null) {
        break missingId;
      }

      id = 2131362130;
      ImageView muteIcon = (ImageView) rootView.findViewById(id);
      if (muteIcon == null) {
        break missingId;
      }

      id = 2131362135;
      ImageView speakerIcon = (ImageView) rootView.findViewById(id);
      if (speakerIcon == null) {
        break missingId;
      }

      id = 2131363097;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363133;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363142;
      TextView timeText = (TextView) rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131363212;
      TextView statusText = (TextView) rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363322;
      // Typed as plain View, so no cast can fail for this lookup.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363354;
      VoiceWaveView waveView = (VoiceWaveView) rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      id = 2131363378;
      // Group is a View subclass, so findViewById finds it like any child; the cast fails if
      // another type holds this id.
      Group contentGroup = (Group) rootView.findViewById(id);
      if (contentGroup == null) {
        break missingId;
      }

      // The root cast comes after all eleven lookups and throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new VoiceCallBinding((ConstraintLayout) rootView, avatarImage, avatarRing, muteIcon,
          speakerIcon, titleText, subtitleText, timeText, statusText, divider, waveView,
          contentGroup);
    }
    // id still holds the value of the failed lookup, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

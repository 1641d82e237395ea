/*
 * Exposes the views of a ConstraintLayout-rooted player layout: an ImageView, an ExoPlayer
 * PlayerView, a SeekBar, six TextViews, two plain Views and a RelativeLayout. inflate turns the
 * layout resource into a view tree and passes its root to bind. bind resolves all twelve children
 * by ID and fails with NullPointerException naming the first missing one. Nothing here touches
 * playback; the binding only holds final view references for the code that drives the player.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayerBinding implements ViewBinding {
   public final ImageView coverImage;

   public final PlayerView playerView;

   /**
    * The binding sets no listener, max or progress on this SeekBar; those start as the layout
    * declares them.
    */
   public final SeekBar progressBar;

   public final TextView currentTimeText;

   public final TextView durationText;

   public final TextView titleText;

   public final TextView speedText;

   public final TextView qualityText;

   public final TextView tipText;

   /**
    * topShade and bottomShade are typed as plain View, so the lookup accepts any view class at
    * their IDs.
    */
   public final View topShade;

   public final View bottomShade;

   /**
    * A RelativeLayout nested inside the ConstraintLayout root, bound like the other children.
    */
   public final RelativeLayout controlLayout;

   /**
    * Takes twelve children in the order bind supplies them; six are TextViews, so their relative
    * order is not type-checked.
    */
   private VideoPlayerBinding(
          ConstraintLayout rootView, ImageView coverImage,
          PlayerView playerView, SeekBar progressBar, TextView currentTimeText,
          TextView durationText, TextView titleText, TextView speedText, TextView qualityText,
          TextView tipText, View topShade, View bottomShade, RelativeLayout controlLayout
  ) {
      this.rootView = rootView;
      this.coverImage = coverImage;
      this.playerView = playerView;
      this.progressBar = progressBar;
      this.currentTimeText = currentTimeText;
      this.durationText = durationText;
      this.titleText = titleText;
      this.speedText = speedText;
      this.qualityText = qualityText;
      this.tipText = tipText;
      this.topShade = topShade;
      this.bottomShade = bottomShade;
      this.controlLayout = controlLayout;
  }

   private final ConstraintLayout rootView;

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * attachToRoot stays false so parent only supplies layout params; a null parent with
    * attachToParent true throws at addView.
    */
   public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558703, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * Lookups go from the cover image to the control layout. If the SeekBar is missing, only
    * coverImage and playerView were found before the break, and the message names the SeekBar's
    * ID.
    */
   public static VideoPlayerBinding bind(View rootView) {
      int id;
      missingId: {
          id = 2131362103;
          ImageView coverImage = rootView.findViewById(id);
          if (coverImage == null) {
              break missingId;
          }

          id = 2131362267;
          PlayerView playerView = rootView.findViewById(id);
          if (playerView == null) {
              break missingId;
          }

          id = 2131362332;
          SeekBar progressBar = rootView.findViewById(id);
          if (progressBar == null) {
              break missingId;
          }

          id = 2131362922;
          TextView currentTimeText = rootView.findViewById(id);
          if (currentTimeText == null) {
              break missingId;
          }

          id = 2131363043;
          TextView durationText = rootView.findViewById(id);
          if (durationText == null) {
              break missingId;
          }

          id = 2131363044;
          TextView titleText = rootView.findViewById(id);
          if (titleText == null) {
              break missingId;
          }

          id = 2131363096;
          TextView speedText = rootView.findViewById(id);
          if (speedText == null) {
              break missingId;
          }

          id = 2131363153;
          TextView qualityText = rootView.findViewById(id);
          if (qualityText == null) {
              break missingId;
          }

          id = 2131363211;
          TextView tipText = rootView.findViewById(id);
          if (tipText == null) {
              break missingId;
          }

          id = 2131363323;
          View topShade = rootView.findViewById(id);
          if (topShade == null) {
              break missingId;
          }

          id = 2131363324;
          View bottomShade = rootView.findViewById(id);
          if (bottomShade == null) {
              break missingId;
          }

          id = 2131363364;
          RelativeLayout controlLayout = rootView.findViewById(id);
          if (controlLayout == null) {
              break missingId;
          }

          // Reached only after all twelve lookups succeeded; the cast throws ClassCastException if
          // the root is not a ConstraintLayout.
          return new VideoPlayerBinding((ConstraintLayout) rootView, coverImage, playerView,
                  progressBar, currentTimeText, durationText, titleText, speedText, qualityText,
                  tipText, topShade, bottomShade, controlLayout);
      }
      // Builds the message from the resource name of the ID left in id; an ID unknown to these
      // resources raises Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout-rooted item that combines a RoundRectImageView, an ImageView, an
 * ExoPlayer PlayerView, a Barrier and five TextViews. inflate builds the view tree and calls bind.
 * bind looks up all nine children by ID in order and throws NullPointerException naming the first
 * one absent. The Barrier's ID comes from the imported R class rather than a literal.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.umeng.lib.R;

public final class VideoItemBinding implements ViewBinding {
   public final RoundRectImageView coverImage;

   public final ImageView iconImage;

   /**
    * Barrier whose position follows the views it references; exposed so callers can reach it like
    * the other children.
    */
   public final Barrier textBarrier;

   /**
    * ExoPlayer's PlayerView; the binding only holds it and attaches no player.
    */
   public final PlayerView playerView;

   public final TextView titleText;

   public final TextView subtitleText;

   public final TextView timeText;

   public final TextView countText;

   public final TextView authorText;

   /**
    * Takes nine children plus the root, in the same order bind passes them; five adjacent TextView
    * parameters mean a swap would compile without notice.
    */
   private VideoItemBinding(
          ConstraintLayout rootView, RoundRectImageView coverImage,
          ImageView iconImage, Barrier textBarrier, PlayerView playerView, TextView titleText,
          TextView subtitleText, TextView timeText, TextView countText, TextView authorText
  ) {
      this.rootView = rootView;
      this.coverImage = coverImage;
      this.iconImage = iconImage;
      this.textBarrier = textBarrier;
      this.playerView = playerView;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.timeText = timeText;
      this.countText = countText;
      this.authorText = authorText;
  }

   private final ConstraintLayout rootView;

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * A null parent with attachToParent true throws at addView; with false the caller must add the
    * root itself.
    */
   public static VideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558801, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * The PlayerView is the fourth lookup; if it is missing, the five TextViews after it are never
    * queried and the message names the PlayerView's ID.
    */
   public static VideoItemBinding bind(View rootView) {
      int id;
      missingId: {
          id = 2131362080;
          RoundRectImageView coverImage = rootView.findViewById(id);
          if (coverImage == null) {
              break missingId;
          }

          id = 2131362122;
          ImageView iconImage = rootView.findViewById(id);
          if (iconImage == null) {
              break missingId;
          }

          // R.id.line1 is handled like the numeric IDs. Because findViewById's result is assigned
          // to a Barrier variable, any other view type at that ID throws ClassCastException.
          id = R.id.line1;
          Barrier textBarrier = rootView.findViewById(id);
          if (textBarrier == null) {
              break missingId;
          }

          id = 2131362267;
          PlayerView playerView = rootView.findViewById(id);
          if (playerView == null) {
              break missingId;
          }

          id = 2131362863;
          TextView titleText = rootView.findViewById(id);
          if (titleText == null) {
              break missingId;
          }

          id = 2131362920;
          TextView subtitleText = rootView.findViewById(id);
          if (subtitleText == null) {
              break missingId;
          }

          id = 2131363108;
          TextView timeText = rootView.findViewById(id);
          if (timeText == null) {
              break missingId;
          }

          id = 2131363109;
          TextView countText = rootView.findViewById(id);
          if (countText == null) {
              break missingId;
          }

          id = 2131363218;
          TextView authorText = rootView.findViewById(id);
          if (authorText == null) {
              break missingId;
          }

          // All nine views were found; the root cast requires a ConstraintLayout.
          return new VideoItemBinding((ConstraintLayout) rootView, coverImage, iconImage,
                  textBarrier, playerView, titleText, subtitleText, timeText, countText,
                  authorText);
      }
      // Converts the failing ID to its resource name for the message; an ID unknown to these
      // resources raises Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

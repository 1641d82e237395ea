/*
 * Gives typed references to a ConstraintLayout-rooted layout holding a CircularImageView, an
 * ImageView, eleven TextViews and a TopBar. Both inflate overloads lead to bind, which can also be
 * called directly on an inflated root. bind requires all fourteen children and throws
 * NullPointerException naming the first one that findViewById does not return, so there are no
 * optional views. Beyond these final references and the root, the binding keeps no state.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.TopBar;

public final class ProfileBinding3 implements ViewBinding {
   /**
    * bind assigns findViewById's result here without an explicit cast, so the view at that ID must
    * be a CircularImageView or the assignment throws ClassCastException.
    */
   public final CircularImageView avatarImage;

   public final ImageView badgeImage;

   public final TextView nameText;

   public final TextView levelText;

   public final TextView followText;

   public final TextView fansText;

   public final TextView likesText;

   public final TextView worksText;

   public final TextView bioText;

   public final TextView ageText;

   public final TextView cityText;

   public final TextView genderText;

   public final TextView signText;

   public final TopBar topBar;

   /**
    * Takes fourteen children, eleven of them TextViews, so the compiler cannot catch two TextViews
    * passed in swapped order. The argument list at the end of bind must follow this order.
    */
   private ProfileBinding3(
          ConstraintLayout rootView, CircularImageView avatarImage,
          ImageView badgeImage, TextView nameText, TextView levelText, TextView followText,
          TextView fansText, TextView likesText, TextView worksText, TextView bioText,
          TextView ageText, TextView cityText, TextView genderText, TextView signText,
          TopBar topBar
  ) {
      this.rootView = rootView;
      this.avatarImage = avatarImage;
      this.badgeImage = badgeImage;
      this.nameText = nameText;
      this.levelText = levelText;
      this.followText = followText;
      this.fansText = fansText;
      this.likesText = likesText;
      this.worksText = worksText;
      this.bioText = bioText;
      this.ageText = ageText;
      this.cityText = cityText;
      this.genderText = genderText;
      this.signText = signText;
      this.topBar = topBar;
  }

   /**
    * Root view, typed as ConstraintLayout because bind casts to that type.
    */
   private final ConstraintLayout rootView;

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * Shorthand for inflating with no parent and without attaching.
    */
   public static ProfileBinding3 inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ProfileBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false here, so parent only shapes the layout params and the addView
      // below does any attaching.
      View root = inflater.inflate(2131558521, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * Checks views in a fixed order, from the avatar image to the TopBar. For example, if cityText
    * is absent, the ten views before it were found, but the exception reports only cityText's
    * resource name.
    */
   public static ProfileBinding3 bind(View rootView) {
      int id;
      missingId: {
          id = 2131362068;
          CircularImageView avatarImage = rootView.findViewById(id);
          if (avatarImage == null) {
              break missingId;
          }

          id = 2131362165;
          ImageView badgeImage = rootView.findViewById(id);
          if (badgeImage == null) {
              break missingId;
          }

          id = 2131362863;
          TextView nameText = rootView.findViewById(id);
          if (nameText == null) {
              break missingId;
          }

          id = 2131362889;
          TextView levelText = rootView.findViewById(id);
          if (levelText == null) {
              break missingId;
          }

          id = 2131362935;
          TextView followText = rootView.findViewById(id);
          if (followText == null) {
              break missingId;
          }

          id = 2131362981;
          TextView fansText = rootView.findViewById(id);
          if (fansText == null) {
              break missingId;
          }

          id = 2131362992;
          TextView likesText = rootView.findViewById(id);
          if (likesText == null) {
              break missingId;
          }

          id = 2131362993;
          TextView worksText = rootView.findViewById(id);
          if (worksText == null) {
              break missingId;
          }

          id = 2131362994;
          TextView bioText = rootView.findViewById(id);
          if (bioText == null) {
              break missingId;
          }

          id = 2131363055;
          TextView ageText = rootView.findViewById(id);
          if (ageText == null) {
              break missingId;
          }

          id = 2131363207;
          TextView cityText = rootView.findViewById(id);
          if (cityText == null) {
              break missingId;
          }

          id = 2131363208;
          TextView genderText = rootView.findViewById(id);
          if (genderText == null) {
              break missingId;
          }

          id = 2131363209;
          TextView signText = rootView.findViewById(id);
          if (signText == null) {
              break missingId;
          }

          id = 2131363513;
          TopBar topBar = rootView.findViewById(id);
          if (topBar == null) {
              break missingId;
          }

          // Every lookup returned non-null by this point; the root cast requires a
          // ConstraintLayout.
          return new ProfileBinding3((ConstraintLayout) rootView, avatarImage, badgeImage,
                  nameText, levelText, followText, fansText, likesText, worksText, bioText, ageText,
                  cityText, genderText, signText, topBar);
      }
      // Resolves the failing ID to its resource name for the message; an ID unknown to these
      // resources raises Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives final, typed access to the views of one layout resource: a RoundRectImageView,
 * twenty-three text views, six ConstraintLayout or LinearLayout groups, a plain view and a TopBar,
 * under a ConstraintLayout root. Callers either inflate the layout through one of two inflate
 * overloads, which funnel into bind, or hand an existing tree to bind directly. bind looks up the
 * thirty-two children in a fixed order and throws on the first one missing, so a returned binding
 * has every field non-null. Nothing is cached or shared between instances; each call to bind
 * performs its own lookups.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.view.TopBar;

public final class UserProfileBinding implements ViewBinding {
  /**
   * Kept private; the interface's getRoot is the only way out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundRectImageView coverImage;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView followCountText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final TextView hobbyText;

  @NonNull
  public final TextView incomeText;

  @NonNull
  public final TextView jobText;

  @NonNull
  public final TextView majorText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView postCountText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView schoolText;

  @NonNull
  public final TextView visitText;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final TextView weightText;

  @NonNull
  public final TextView fansCountText;

  /**
   * Container fields carry the class used in bind's lookup; changing a container's class in the
   * layout means changing both this field and its lookup, or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout statsLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View dividerView;

  /**
   * Type from this app's own view package; bind only locates it, so any setup is left to the code
   * holding the binding.
   */
  @NonNull
  public final TopBar topBar;

  /**
   * Takes the root and the 32 children in the order bind finds them; since most parameters share
   * the TextView type, a swapped argument at the call in bind would still compile and bind the
   * wrong view.
   */
  private UserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundRectImageView coverImage, @NonNull TextView ageText,
      @NonNull TextView badgeText, @NonNull TextView bioText, @NonNull TextView cityText,
      @NonNull TextView coinText, @NonNull TextView followCountText,
      @NonNull TextView genderText, @NonNull TextView heightText, @NonNull TextView hobbyText,
      @NonNull TextView incomeText, @NonNull TextView jobText, @NonNull TextView majorText,
      @NonNull TextView likeCountText, @NonNull TextView nameText, @NonNull TextView postCountText,
      @NonNull TextView rankText, @NonNull TextView ratingText, @NonNull TextView scoreText,
      @NonNull TextView schoolText, @NonNull TextView visitText, @NonNull TextView vipText,
      @NonNull TextView weightText, @NonNull TextView fansCountText,
      @NonNull ConstraintLayout actionLayout, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout statsLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull View dividerView, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.ageText = ageText;
    this.badgeText = badgeText;
    this.bioText = bioText;
    this.cityText = cityText;
    this.coinText = coinText;
    this.followCountText = followCountText;
    this.genderText = genderText;
    this.heightText = heightText;
    this.hobbyText = hobbyText;
    this.incomeText = incomeText;
    this.jobText = jobText;
    this.majorText = majorText;
    this.likeCountText = likeCountText;
    this.nameText = nameText;
    this.postCountText = postCountText;
    this.rankText = rankText;
    this.ratingText = ratingText;
    this.scoreText = scoreText;
    this.schoolText = schoolText;
    this.visitText = visitText;
    this.vipText = vipText;
    this.weightText = weightText;
    this.fansCountText = fansCountText;
    this.actionLayout = actionLayout;
    this.infoLayout = infoLayout;
    this.statsLayout = statsLayout;
    this.bottomLayout = bottomLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.dividerView = dividerView;
    this.topBar = topBar;
  }

  /**
   * Returns the root passed to bind, the same instance the fields were found under.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; with no parent the inflater has no ViewGroup to
   * generate layout params for the root from.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The first argument names the layout resource; the ids used in bind are looked up within the
    // tree it produces.
    View root = inflater.inflate(2131558527, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true; a null parent at that point throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Every lookup writes its id before searching, so a break out of this block reaches the throw
    // below with the id that failed and skips all later lookups.
    missingId: {
      // findViewById is generic and the result is cast to the local's type at assignment, so a
      // view of the wrong class here throws ClassCastException instead of reaching the null check.
      id = 2131362080;
      RoundRectImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362878;
      TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = 2131362882;
      TextView badgeText = rootView.findViewById(id);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131362915;
      TextView bioText = rootView.findViewById(id);
      if (bioText == null) {
        break missingId;
      }

      id = 2131362916;
      TextView cityText = rootView.findViewById(id);
      if (cityText == null) {
        break missingId;
      }

      id = 2131362936;
      TextView coinText = rootView.findViewById(id);
      if (coinText == null) {
        break missingId;
      }

      id = 2131362947;
      TextView followCountText = rootView.findViewById(id);
      if (followCountText == null) {
        break missingId;
      }

      id = 2131362948;
      TextView genderText = rootView.findViewById(id);
      if (genderText == null) {
        break missingId;
      }

      id = 2131362968;
      TextView heightText = rootView.findViewById(id);
      if (heightText == null) {
        break missingId;
      }

      id = 2131362981;
      TextView hobbyText = rootView.findViewById(id);
      if (hobbyText == null) {
        break missingId;
      }

      id = 2131362986;
      TextView incomeText = rootView.findViewById(id);
      if (incomeText == null) {
        break missingId;
      }

      id = 2131363004;
      TextView jobText = rootView.findViewById(id);
      if (jobText == null) {
        break missingId;
      }

      id = 2131363019;
      TextView majorText = rootView.findViewById(id);
      if (majorText == null) {
        break missingId;
      }

      id = 2131363020;
      TextView likeCountText = rootView.findViewById(id);
      if (likeCountText == null) {
        break missingId;
      }

      id = 2131363045;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363046;
      TextView postCountText = rootView.findViewById(id);
      if (postCountText == null) {
        break missingId;
      }

      id = 2131363071;
      TextView rankText = rootView.findViewById(id);
      if (rankText == null) {
        break missingId;
      }

      id = 2131363108;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131363109;
      TextView scoreText = rootView.findViewById(id);
      if (scoreText == null) {
        break missingId;
      }

      id = 2131363179;
      TextView schoolText = rootView.findViewById(id);
      if (schoolText == null) {
        break missingId;
      }

      id = 2131363182;
      TextView visitText = rootView.findViewById(id);
      if (visitText == null) {
        break missingId;
      }

      id = 2131363183;
      TextView vipText = rootView.findViewById(id);
      if (vipText == null) {
        break missingId;
      }

      // The same id value appears in other bindings of this package under different field names;
      // lookups search only this root's tree, so each layout resolves it to its own view.
      id = 2131363218;
      TextView weightText = rootView.findViewById(id);
      if (weightText == null) {
        break missingId;
      }

      id = 2131363227;
      TextView fansCountText = rootView.findViewById(id);
      if (fansCountText == null) {
        break missingId;
      }

      // From here the lookups fetch containers; each local's type must match the class used in the
      // layout, as with the text views above.
      id = 2131363379;
      ConstraintLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = 2131363417;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131363429;
      LinearLayout statsLayout = rootView.findViewById(id);
      if (statsLayout == null) {
        break missingId;
      }

      // bottomLayout, footerLayout and headerLayout use consecutive ids and are checked in that
      // order, so if several are absent only the first, bottomLayout, is named.
      id = 2131363488;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131363489;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131363490;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131363491;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // Last lookup; passing its check means all thirty-two children were found.
      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of any other class throws ClassCastException here
      // even though every child was found.
      return new UserProfileBinding((ConstraintLayout) rootView, coverImage, ageText, badgeText,
          bioText, cityText, coinText, followCountText, genderText, heightText, hobbyText,
          incomeText, jobText, majorText, likeCountText, nameText, postCountText, rankText,
          ratingText, scoreText, schoolText, visitText, vipText, weightText, fansCountText,
          actionLayout, infoLayout, statsLayout, bottomLayout, footerLayout, headerLayout,
          dividerView, topBar);
    }
    // id still holds the failed lookup, e.g. 2131363379 when actionLayout is absent, so the
    // message names that resource; the exception propagates out of bind and, through it, out of
    // inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

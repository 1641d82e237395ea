/*
 * Holds typed references to the child views of one inflated layout whose root is a
 * ConstraintLayout, so callers read fields instead of repeating lookups. Callers either use
 * inflate, which builds the view tree and passes it to bind, or call bind on a tree they already
 * have. bind resolves every child by id and only then runs the private constructor. Every field is
 * final and set once, so a binding stays tied to the single tree it was built from.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.common.lib.widget.GifView;
import com.common.lib.widget.RoundRectImageView;

public final class CardDetailBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as ConstraintLayout because bind casts the root to
   * that type.
   */
  private final ConstraintLayout rootView;

  public final CircularImageView photo;

  public final RoundRectImageView cover;

  public final GifView gifView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView priceText;

  public final TextView dateText;

  public final TextView tagText;

  public final TextView summaryText;

  public final LinearLayout actionLayout;

  private CardDetailBinding(ConstraintLayout rootView, CircularImageView photo,
      RoundRectImageView cover, GifView gifView, TextView titleText, TextView subtitleText,
      TextView priceText, TextView dateText, TextView tagText, TextView summaryText,
      LinearLayout actionLayout) {
    this.rootView = rootView;
    this.photo = photo;
    this.cover = cover;
    this.gifView = gifView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.dateText = dateText;
    this.tagText = tagText;
    this.summaryText = summaryText;
    this.actionLayout = actionLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the parent can still supply layout params, then adds the
   * root itself only when attachToParent is true. In that case parent must be non-null, or addView
   * fails.
   */
  public static CardDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558738, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardDetailBinding bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in field order and the first null leaves this block. With both photo and cover
    // missing, for example, only the photo id is named in the exception.
    missingId: {
      id = 2131362068;
      CircularImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = 2131362080;
      RoundRectImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362147;
      GifView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }

      id = 2131362915;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363055;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363132;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131363199;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131363211;
      TextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131363218;
      TextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      id = 2131363433;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new CardDetailBinding((ConstraintLayout) rootView, photo, cover, gifView, titleText,
          subtitleText, priceText, dateText, tagText, summaryText, actionLayout);
    }
    // getResourceName turns the failing id into its package:type/entry name. It throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

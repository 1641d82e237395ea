/*
 * Wraps an inflated layout and gives typed references to its cover ImageView, three TextViews, an
 * inner ConstraintLayout, a TopBar and a WebView. Callers either inflate the layout through
 * inflate, which ends in bind, or pass an already inflated root to bind directly. bind looks up
 * the seven required children by resource ID and builds the immutable binding only if all of them
 * are present. Otherwise it throws with the resource name of the first missing one. getRoot
 * returns the root, which bind casts to ConstraintLayout, so the layout's top-level element must
 * be of that type.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class ArticleDetailBinding2 implements ViewBinding {
   public final ImageView coverImage;

   public final TextView titleText;

   public final TextView dateText;

   public final TextView authorText;

   public final ConstraintLayout contentLayout;

   public final TopBar topBar;

   public final WebView webView;

   /**
    * Private, so instances come only from bind, which has already checked every argument for null.
    */
   private ArticleDetailBinding2(
          ConstraintLayout rootView, ImageView coverImage, TextView titleText,
          TextView dateText, TextView authorText, ConstraintLayout contentLayout,
          TopBar topBar, WebView webView
  ) {
      this.rootView = rootView;
      this.coverImage = coverImage;
      this.titleText = titleText;
      this.dateText = dateText;
      this.authorText = authorText;
      this.contentLayout = contentLayout;
      this.topBar = topBar;
      this.webView = webView;
  }

   /**
    * Top-level view of the bound layout; set once in the constructor and returned by getRoot.
    */
   private final ConstraintLayout rootView;

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * Shorthand that inflates with no parent and without attaching, so the root gets no layout
    * params from a container.
    */
   public static ArticleDetailBinding2 inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ArticleDetailBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is passed as false even when attaching, so the inflater uses parent only to
      // build layout params and the addView below does the attaching; parent must be non-null when
      // attachToParent is true.
      View root = inflater.inflate(2131558486, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * Each step stores its ID in id before calling findViewById, so a break out of the labelled
    * block leaves id holding the ID of the first view that came back null.
    */
   public static ArticleDetailBinding2 bind(View rootView) {
      int id;
      missingId: {
          id = 2131362142;
          ImageView coverImage = rootView.findViewById(id);
          if (coverImage == null) {
              break missingId;
          }

          id = 2131362863;
          TextView titleText = rootView.findViewById(id);
          if (titleText == null) {
              break missingId;
          }

          id = 2131363108;
          TextView dateText = rootView.findViewById(id);
          if (dateText == null) {
              break missingId;
          }

          id = 2131363109;
          TextView authorText = rootView.findViewById(id);
          if (authorText == null) {
              break missingId;
          }

          id = 2131363377;
          ConstraintLayout contentLayout = rootView.findViewById(id);
          if (contentLayout == null) {
              break missingId;
          }

          id = 2131363513;
          TopBar topBar = rootView.findViewById(id);
          if (topBar == null) {
              break missingId;
          }

          id = 2131363548;
          WebView webView = rootView.findViewById(id);
          if (webView == null) {
              break missingId;
          }

          // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
          // the root is not a ConstraintLayout.
          return new ArticleDetailBinding2((ConstraintLayout) rootView, coverImage,
                  titleText, dateText, authorText, contentLayout, topBar, webView);
      }
      // getResourceName turns the numeric ID into its package:type/entry name for the message, and
      // throws Resources.NotFoundException if these resources do not know the ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

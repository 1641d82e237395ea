/*
 * Binds a RelativeLayout-rooted layout that combines a NestedScrollView, a RecyclerView, a
 * WebView, a TopBar and several TextViews. It also holds a LinearLayout with six action TextViews,
 * three ConstraintLayout Barriers and Space, divider and indicator views. inflate builds the view
 * tree from a layout resource and hands the root to bind, and bind can also be called on a root
 * inflated elsewhere. bind resolves all twenty-four child views in order and throws
 * NullPointerException naming the first missing one, so none of them is optional. Two IDs come
 * from the imported R class instead of literals, and the lookup treats them like the rest.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class DetailScrollBinding implements ViewBinding {
   /**
    * Space draws nothing; it only takes up room in the layout.
    */
   public final Space spacer;

   public final RecyclerView recyclerView;

   /**
    * Found by an ID from the imported R class rather than a numeric literal.
    */
   public final NestedScrollView scrollView;

   public final TextView titleText;

   public final TextView subtitleText;

   public final TextView tagText;

   public final TextView priceText;

   public final TextView countText;

   public final TextView ratingText;

   public final TextView descText;

   public final View divider;

   /**
    * The three Barrier fields are helper views whose position follows the views they reference;
    * they are bound like ordinary children so code can reach them.
    */
   public final Barrier topBarrier;

   public final Barrier middleBarrier;

   public final Barrier bottomBarrier;

   public final View indicator;

   /**
    * Holds the action TextViews, but bind looks actionText1 to actionText6 up from the root, and
    * findViewById searches the whole tree, so they are found wherever they sit.
    */
   public final LinearLayout actionLayout;

   public final TextView actionText1;

   public final TextView actionText2;

   public final TextView actionText3;

   public final TextView actionText4;

   public final TextView actionText5;

   public final TextView actionText6;

   public final TopBar topBar;

   /**
    * Found through R.id.webView from the imported R class.
    */
   public final WebView webView;

   /**
    * Takes twenty-four children plus the root, and the call at the end of bind must pass them in
    * this order. Many parameters share the TextView type, so two swapped arguments would still
    * compile and silently mislabel the fields.
    */
   private DetailScrollBinding(
          RelativeLayout rootView, Space spacer,
          RecyclerView recyclerView, NestedScrollView scrollView, TextView titleText,
          TextView subtitleText, TextView tagText, TextView priceText, TextView countText,
          TextView ratingText, TextView descText, View divider, Barrier topBarrier,
          Barrier middleBarrier, Barrier bottomBarrier, View indicator, LinearLayout actionLayout,
          TextView actionText1, TextView actionText2, TextView actionText3, TextView actionText4,
          TextView actionText5, TextView actionText6, TopBar topBar, WebView webView
  ) {
      this.rootView = rootView;
      this.spacer = spacer;
      this.recyclerView = recyclerView;
      this.scrollView = scrollView;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.tagText = tagText;
      this.priceText = priceText;
      this.countText = countText;
      this.ratingText = ratingText;
      this.descText = descText;
      this.divider = divider;
      this.topBarrier = topBarrier;
      this.middleBarrier = middleBarrier;
      this.bottomBarrier = bottomBarrier;
      this.indicator = indicator;
      this.actionLayout = actionLayout;
      this.actionText1 = actionText1;
      this.actionText2 = actionText2;
      this.actionText3 = actionText3;
      this.actionText4 = actionText4;
      this.actionText5 = actionText5;
      this.actionText6 = actionText6;
      this.topBar = topBar;
      this.webView = webView;
  }

   /**
    * Root of the bound tree; getRoot returns it typed as RelativeLayout.
    */
   private final RelativeLayout rootView;

   @Override
   public RelativeLayout getRoot() {
      return rootView;
   }

   /**
    * Inflates with no parent, so the root gets no layout params until some container adds it.
    */
   public static DetailScrollBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static DetailScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // parent is passed with attachToRoot false, so it supplies layout params while attaching
      // stays with the addView below; a null parent with attachToParent true throws there.
      View root = inflater.inflate(2131558563, parent, false);
      if (attachToParent) {
          parent.addView(root);
      }
      return bind(root);
  }

   /**
    * id is assigned before every findViewById, so after a break it holds the ID that came back
    * null. With twenty-four required views, the exception message is the only sign of which one is
    * absent.
    */
   public static DetailScrollBinding bind(View rootView) {
      int id;
      missingId: {
          id = 2131362180;
          Space spacer = rootView.findViewById(id);
          if (spacer == null) {
              break missingId;
          }

          id = 2131362288;
          RecyclerView recyclerView = rootView.findViewById(id);
          if (recyclerView == null) {
              break missingId;
          }

          // IDs from the R class are ordinary int constants, so they flow through id and
          // getResourceName just like the literals.
          id = R.id.scrollView;
          NestedScrollView scrollView = rootView.findViewById(id);
          if (scrollView == null) {
              break missingId;
          }

          id = 2131362863;
          TextView titleText = rootView.findViewById(id);
          if (titleText == null) {
              break missingId;
          }

          id = 2131362864;
          TextView subtitleText = rootView.findViewById(id);
          if (subtitleText == null) {
              break missingId;
          }

          id = 2131362893;
          TextView tagText = rootView.findViewById(id);
          if (tagText == null) {
              break missingId;
          }

          id = 2131362991;
          TextView priceText = rootView.findViewById(id);
          if (priceText == null) {
              break missingId;
          }

          id = 2131363055;
          TextView countText = rootView.findViewById(id);
          if (countText == null) {
              break missingId;
          }

          id = 2131363108;
          TextView ratingText = rootView.findViewById(id);
          if (ratingText == null) {
              break missingId;
          }

          id = 2131363212;
          TextView descText = rootView.findViewById(id);
          if (descText == null) {
              break missingId;
          }

          id = 2131363296;
          View divider = rootView.findViewById(id);
          if (divider == null) {
              break missingId;
          }

          id = 2131363317;
          Barrier topBarrier = rootView.findViewById(id);
          if (topBarrier == null) {
              break missingId;
          }

          id = 2131363318;
          Barrier middleBarrier = rootView.findViewById(id);
          if (middleBarrier == null) {
              break missingId;
          }

          id = 2131363319;
          Barrier bottomBarrier = rootView.findViewById(id);
          if (bottomBarrier == null) {
              break missingId;
          }

          id = 2131363322;
          View indicator = rootView.findViewById(id);
          if (indicator == null) {
              break missingId;
          }

          id = 2131363377;
          LinearLayout actionLayout = rootView.findViewById(id);
          if (actionLayout == null) {
              break missingId;
          }

          // actionText1 to actionText6 are looked up in sequence. If actionText4 is missing,
          // actionText1 to actionText3 have already been found but are discarded when the
          // exception is thrown.
          id = 2131363406;
          TextView actionText1 = rootView.findViewById(id);
          if (actionText1 == null) {
              break missingId;
          }

          id = 2131363407;
          TextView actionText2 = rootView.findViewById(id);
          if (actionText2 == null) {
              break missingId;
          }

          id = 2131363408;
          TextView actionText3 = rootView.findViewById(id);
          if (actionText3 == null) {
              break missingId;
          }

          id = 2131363409;
          TextView actionText4 = rootView.findViewById(id);
          if (actionText4 == null) {
              break missingId;
          }

          id = 2131363410;
          TextView actionText5 = rootView.findViewById(id);
          if (actionText5 == null) {
              break missingId;
          }

          id = 2131363411;
          TextView actionText6 = rootView.findViewById(id);
          if (actionText6 == null) {
              break missingId;
          }

          id = 2131363513;
          TopBar topBar = rootView.findViewById(id);
          if (topBar == null) {
              break missingId;
          }

          id = R.id.webView;
          WebView webView = rootView.findViewById(id);
          if (webView == null) {
              break missingId;
          }

          // Reached only when all twenty-four lookups succeeded; the root must be a RelativeLayout
          // or the cast throws ClassCastException.
          return new DetailScrollBinding((RelativeLayout) rootView, spacer, recyclerView, scrollView,
                  titleText, subtitleText, tagText, priceText, countText, ratingText, descText,
                  divider, topBarrier, middleBarrier, bottomBarrier, indicator, actionLayout,
                  actionText1, actionText2, actionText3, actionText4, actionText5, actionText6,
                  topBar, webView);
      }
      // Builds the message from the resource name; an ID these resources do not know raises
      // Resources.NotFoundException instead of the NullPointerException.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

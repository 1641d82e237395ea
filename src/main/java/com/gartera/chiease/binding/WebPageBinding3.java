/*
 * Inflates or wraps a RelativeLayout-rooted page and exposes twelve children by type: two images,
 * a NestedScrollView, five text views, a plain view, a relative layout, a linear layout and a
 * WebView. inflate passes no parent to inflateAttached, which inflates the layout resource and
 * then calls bind. bind resolves the children in a fixed order and throws on the first missing
 * one. As a result, every instance built through the private constructor has all twelve fields
 * non-null.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class WebPageBinding3 implements ViewBinding {

  /**
   * Private and exposed only through getRoot, which narrows the return type to RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView iconLeft;

  public final ImageView iconRight;

  public final NestedScrollView scrollView;

  public final TextView title;

  public final TextView subtitle;

  public final TextView date;

  public final TextView author;

  public final TextView count;

  public final View divider;

  public final RelativeLayout header;

  public final LinearLayout bottomBar;

  public final WebView webView;

  private WebPageBinding3(RelativeLayout rootView, ImageView iconLeft, ImageView iconRight,
      NestedScrollView scrollView, TextView title, TextView subtitle, TextView date,
      TextView author, TextView count, View divider, RelativeLayout header, LinearLayout bottomBar,
      WebView webView) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.scrollView = scrollView;
    this.title = title;
    this.subtitle = subtitle;
    this.date = date;
    this.author = author;
    this.count = count;
    this.divider = divider;
    this.header = header;
    this.bottomBar = bottomBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding3 inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params, so the caller must add it to
    // a container.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding3 inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, is returned. It is added to
    // parent only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(2131558450, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WebPageBinding3.bind(root);
  }

  @NonNull
  public static WebPageBinding3 bind(@NonNull View rootView) {
        // Kept outside the labeled block so that, after any break, it still holds the id that
        // failed, for use in the message below.
        int id;
    missingId:
    {
      id = 2131362069;
      ImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362103;
      ImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131362318;
      // The typed assignment casts the found view, so a view of another class at this id throws
      // ClassCastException rather than reaching the null check.
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362863;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = 2131363015;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131363055;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = 2131363108;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = 2131363139;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = 2131363296;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363377;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = 2131363513;
      // Typed as LinearLayout, so the view with this id must be a LinearLayout or a subclass, or
      // the cast here fails.
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      // Unlike the other ids, this one is read from the imported R class rather than written as a
      // literal.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all twelve children are found.
      return new WebPageBinding3((RelativeLayout) rootView, iconLeft, iconRight, scrollView, title,
          subtitle, date, author, count, divider, header, bottomBar, webView);
    }
    // getResourceName turns the failing id into its package:type/entry name, so the exception
    // identifies the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

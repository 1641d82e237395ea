/*
 * Binds views that inflateInto places directly inside a caller's parent, so the binding's root is
 * that parent rather than a view of its own. inflateInto inflates into the parent and then runs
 * bind on it, which finds the scroll view, two text views and two linear layouts below it. bind
 * can also be called on any view that already contains those children.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ScrollContentBinding implements ViewBinding {
  /**
   * Typed as View and never cast, because the root is whatever parent or view the caller supplied.
   */
  private final View rootView;

  public final NestedScrollView scrollView;

  public final TextView firstText;

  public final TextView secondText;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  private ScrollContentBinding(View rootView, NestedScrollView scrollView, TextView firstText,
      TextView secondText, LinearLayout firstLayout, LinearLayout secondLayout) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate with a non-null root attaches the inflated views to that root, so
   * there is no attach flag. parent is checked first because the lookups below run on it.
   */
  public static ScrollContentBinding inflateInto(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(2131559038, parent);
    // Passes the parent, not the inflated view, so getRoot later returns the caller's parent.
    return bind(parent);
  }

  public static ScrollContentBinding bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = 2131362318;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131363206;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131363212;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131363386;
      LinearLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131363424;
      LinearLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      // No cast is needed; rootView is stored exactly as given.
      return new ScrollContentBinding(rootView, scrollView, firstText, secondText, firstLayout,
          secondLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

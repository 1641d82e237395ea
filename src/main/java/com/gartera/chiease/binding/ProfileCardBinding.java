/*
 * Gives typed access to a RelativeLayout card holding a CircularImageView, an ImageView and five
 * TextViews. Only the three-argument inflate is offered here, so callers supply the parent and
 * decide whether to attach. The inflated root goes to bind, which looks up the seven children one
 * after another and builds the binding only when every lookup returns a view.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.widget.CircularImageView;
import androidx.viewbinding.ViewBinding;

public final class ProfileCardBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final CircularImageView avatarView;

  public final ImageView badgeView;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  private ProfileCardBinding(RelativeLayout rootView,
      CircularImageView avatarView, ImageView badgeView,
      TextView textView1, TextView textView2, TextView textView3,
      TextView textView4, TextView textView5) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ProfileCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation rather than by the inflater, which
    // keeps the card root as the value handed to bind. When it is true, parent must be non-null.
    View root = inflater.inflate(2131558742, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileCardBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131362068;
      // findViewById searches rootView and its descendants, so the id may sit at any depth of the
      // card. The result is assigned to CircularImageView unchecked, so a view of another type
      // under this id throws ClassCastException.
      CircularImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131362165;
      ImageView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = 2131363030;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131363055;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131363071;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131363199;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131363211;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      return new ProfileCardBinding((RelativeLayout) rootView, avatarView, badgeView, textView1,
          textView2, textView3, textView4, textView5);
    }
    // Reached only through a break, with id holding the failed lookup. For example, if textView3
    // is absent, the first four lookups succeed and the message names the fifth id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a ConstraintLayout row with an icon, a Space, two plain views, a TextView and three
 * LinearLayout sections, exposing each as a public final field. inflate builds the view tree from
 * its layout without attaching it, optionally adds it to the parent, and then passes it to bind.
 * bind looks up the eight children in a fixed order and builds the binding only when all of them
 * are found.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.sobot.chat.R;

public final class ItemWithSectionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView iconView;

  public final Space spacer;

  public final View divider1;

  public final View divider2;

  public final TextView textView;

  public final LinearLayout section1;

  public final LinearLayout section2;

  public final LinearLayout section3;

  private ItemWithSectionsBinding(ConstraintLayout rootView, ImageView iconView,
      Space spacer, View divider1, View divider2,
      TextView textView, LinearLayout section1, LinearLayout section2,
      LinearLayout section3) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.spacer = spacer;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.textView = textView;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemWithSectionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation so that inflate returns this layout's root rather
    // than parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(2131558627, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemWithSectionsBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131362076;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // This id and the next come from library R classes instead of literals. bind treats them
      // like the others, and a miss still reports their resource name.
      id = R.id.line;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = com.umeng.lib.R.id.line1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131362178;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131362863;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = 2131363366;
      LinearLayout section1 = rootView.findViewById(id);
      if (section1 == null) {
        break missingId;
      }

      id = 2131363416;
      LinearLayout section2 = rootView.findViewById(id);
      if (section2 == null) {
        break missingId;
      }

      id = 2131363523;
      LinearLayout section3 = rootView.findViewById(id);
      if (section3 == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new ItemWithSectionsBinding((ConstraintLayout) rootView, iconView, spacer, divider1,
          divider2, textView, section1, section2, section3);
    }
    // Example: if iconView and spacer are found but divider1 is not, id still holds the line1 id,
    // so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

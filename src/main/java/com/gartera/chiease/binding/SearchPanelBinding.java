/*
 * Holds direct references to a large LinearLayout screen: an ImageView, two Space views, a title
 * TextView, an EditText, fourteen TextViews, seven plain views and a TopBar. Both inflate
 * overloads end in bind, which runs one lookup per field in the order the constructor takes them
 * and keeps the id of the current lookup. On the first miss it jumps past the constructor call to
 * throw a NullPointerException. Each field is final and set once, so a binding keeps the same view
 * objects for its whole life.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class SearchPanelBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as LinearLayout, so callers can use LinearLayout methods
   * without a cast.
   */
  private final LinearLayout rootView;

  public final ImageView iconView;

  public final Space spaceTop;

  public final Space spaceBottom;

  public final TextView titleView;

  /**
   * The only EditText in the binding; its text is read or watched through this field.
   */
  public final EditText inputField;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  public final TextView label8;

  public final TextView label9;

  public final TextView label10;

  public final TextView label11;

  public final TextView label12;

  public final TextView label13;

  public final TextView label14;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  public final View divider5;

  public final View divider6;

  public final View divider7;

  public final TopBar topBar;

  private SearchPanelBinding(LinearLayout rootView, ImageView iconView,
      Space spaceTop, Space spaceBottom, TextView titleView,
      EditText inputField, TextView label1, TextView label2,
      TextView label3, TextView label4, TextView label5,
      TextView label6, TextView label7, TextView label8,
      TextView label9, TextView label10, TextView label11,
      TextView label12, TextView label13, TextView label14,
      View divider1, View divider2, View divider3,
      View divider4, View divider5, View divider6,
      View divider7, TopBar topBar) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.spaceTop = spaceTop;
    this.spaceBottom = spaceBottom;
    this.titleView = titleView;
    this.inputField = inputField;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.label10 = label10;
    this.label11 = label11;
    this.label12 = label12;
    this.label13 = label13;
    this.label14 = label14;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.topBar = topBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the layout are not applied until it
   * is added to a container by the caller.
   */
  public static SearchPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the inflater build fitting layout params while still
    // returning the LinearLayout root for bind. With attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(2131558428, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchPanelBinding bind(View rootView) {
    // id holds the last looked-up view, named in the exception if it is missing.
    int id;
    missingId: {
      id = 2131362059;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // This id comes from a library R class rather than a literal; the lookup and failure
      // handling are the same as for the others.
      id = R.id.line1;
      Space spaceTop = rootView.findViewById(id);
      if (spaceTop == null) {
        break missingId;
      }

      id = 2131362178;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = 2131362863;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362893;
      // Typed as EditText, so the view under this id must be an EditText or a subclass, or the
      // assignment throws ClassCastException.
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131362913;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362982;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131362983;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131362984;
      TextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131362985;
      TextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131363139;
      TextView label6 = rootView.findViewById(id);
      if (label6 == null) {
        break missingId;
      }

      id = 2131363207;
      TextView label7 = rootView.findViewById(id);
      if (label7 == null) {
        break missingId;
      }

      id = 2131363208;
      TextView label8 = rootView.findViewById(id);
      if (label8 == null) {
        break missingId;
      }

      id = 2131363212;
      TextView label9 = rootView.findViewById(id);
      if (label9 == null) {
        break missingId;
      }

      // The same id is also looked up in other bindings of this package. Each binding searches
      // only its own root, so the ids do not clash.
      id = 2131363218;
      TextView label10 = rootView.findViewById(id);
      if (label10 == null) {
        break missingId;
      }

      id = 2131363219;
      TextView label11 = rootView.findViewById(id);
      if (label11 == null) {
        break missingId;
      }

      id = 2131363220;
      TextView label12 = rootView.findViewById(id);
      if (label12 == null) {
        break missingId;
      }

      id = 2131363221;
      TextView label13 = rootView.findViewById(id);
      if (label13 == null) {
        break missingId;
      }

      id = 2131363222;
      TextView label14 = rootView.findViewById(id);
      if (label14 == null) {
        break missingId;
      }

      id = 2131363296;
      // The seven dividers are typed as plain View, so any view class under these ids satisfies
      // the lookup and only a missing id fails.
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131363297;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131363377;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = 2131363406;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = 2131363407;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = 2131363408;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = 2131363409;
      View divider7 = rootView.findViewById(id);
      if (divider7 == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only if all 27 lookups succeeded. The argument order must match the constructor's
      // parameter list, since many parameters share a type and a swap would still compile.
      return new SearchPanelBinding((LinearLayout) rootView, iconView, spaceTop, spaceBottom,
          titleView, inputField, label1, label2, label3, label4, label5, label6, label7, label8,
          label9, label10, label11, label12, label13, label14, divider1, divider2, divider3,
          divider4, divider5, divider6, divider7, topBar);
    }
    // Example: with every view present except label5, the chain of checks breaks while id holds
    // the label5 id, and getResourceName turns it into the resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

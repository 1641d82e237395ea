/*
 * Gathers typed references to twenty-five required child views of a ConstraintLayout-rooted
 * layout. These include a scroll container, ten labels, four plain dividers, a RingBarView, five
 * LinearLayouts and a nested ConstraintLayout. Callers get an instance through either inflate
 * overload, both of which end in bind, or by calling bind on a tree inflated elsewhere. bind
 * checks the children one at a time in a fixed order and constructs the binding only after all are
 * found, so every public field is non-null once an instance exists.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.page.oral.test.RingBarView;

public final class OralTestBinding2 implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout; it is the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  @NonNull
  public final TextView label10;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  /**
   * The view under this id must be a RingBarView or subclass, otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RingBarView ringBar;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The argument order must match the call in bind exactly. Many parameters share a type, so a
   * swap would compile but bind the wrong views.
   */
  private OralTestBinding2(@NonNull ConstraintLayout rootView, @NonNull CircularImageView avatar,
      @NonNull ImageView icon, @NonNull ImageView badge, @NonNull NestedScrollView scrollView,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9,
      @NonNull TextView label10, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull RingBarView ringBar,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
      @NonNull LinearLayout layout4, @NonNull LinearLayout layout5,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.icon = icon;
    this.badge = badge;
    this.scrollView = scrollView;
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
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.ringBar = ringBar;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OralTestBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attachment, so the root's layout_ attributes are ignored
    // and the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OralTestBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. false keeps the returned view as the inflated root,
    // which bind needs because it casts that view to ConstraintLayout.
    View root = inflater.inflate(2131558506, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OralTestBinding2 bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in field order, and id is left at the failed value. A tree missing both avatar
      // and container therefore reports only avatar.
      id = 2131362068;
      CircularImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362076;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362080;
      ImageView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }

      id = 2131362318;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362876;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362877;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131362965;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131363060;
      TextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131363135;
      TextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131363161;
      TextView label6 = rootView.findViewById(id);
      if (label6 == null) {
        break missingId;
      }

      id = 2131363189;
      TextView label7 = rootView.findViewById(id);
      if (label7 == null) {
        break missingId;
      }

      id = 2131363208;
      TextView label8 = rootView.findViewById(id);
      if (label8 == null) {
        break missingId;
      }

      // This id value is also bound as a text view in ItemTitleBinding, ItemUserBinding and
      // PlayerControlBinding. If several views under the root share it, findViewById returns the
      // first one its search reaches.
      id = 2131363218;
      TextView label9 = rootView.findViewById(id);
      if (label9 == null) {
        break missingId;
      }

      id = 2131363261;
      TextView label10 = rootView.findViewById(id);
      if (label10 == null) {
        break missingId;
      }

      id = 2131363312;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131363313;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131363314;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = 2131363315;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = 2131363344;
      RingBarView ringBar = rootView.findViewById(id);
      if (ringBar == null) {
        break missingId;
      }

      id = 2131363370;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131363371;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131363415;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = 2131363467;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = 2131363477;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so this returns rootView itself if the
      // root carries this id.
      id = 2131363512;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout, and the arguments follow the
      // constructor's parameter order.
      return new OralTestBinding2((ConstraintLayout) rootView, avatar, icon, badge, scrollView,
          label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, divider1,
          divider2, divider3, divider4, ringBar, layout1, layout2, layout3, layout4, layout5,
          container);
    }
    // getResourceName gives the failing id in package:type/name form. An id not defined in the
    // resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

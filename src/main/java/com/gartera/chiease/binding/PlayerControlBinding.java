/*
 * Binds a ConstraintLayout-rooted layout with a divider, fourteen labels, a SeekBar, an ImageView
 * and a TopBar, exposing each as a non-null public field. The no-parent inflate forwards to the
 * full inflate, which inflates detached, optionally attaches, then calls bind. bind may also be
 * called on any view tree that already holds these ids. Lookups proceed in a fixed order and the
 * first absent view ends bind with a NullPointerException naming it, so a binding is never
 * half-filled.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class PlayerControlBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so callers can use ConstraintLayout methods
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View: any view class with the matching id is accepted.
   */
  @NonNull
  public final View divider;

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

  @NonNull
  public final TextView label11;

  @NonNull
  public final TextView label12;

  @NonNull
  public final TextView label13;

  @NonNull
  public final TextView label14;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView image;

  /**
   * The layout must declare a TopBar, or subclass, under this id, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TopBar topBar;

  /**
   * Eighteen views plus the root are passed positionally. Fourteen of them are TextViews, so
   * reordering parameters here without changing bind would compile and silently swap labels.
   */
  private PlayerControlBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull TextView label5, @NonNull TextView label6,
      @NonNull TextView label7, @NonNull TextView label8, @NonNull TextView label9,
      @NonNull TextView label10, @NonNull TextView label11, @NonNull TextView label12,
      @NonNull TextView label13, @NonNull TextView label14, @NonNull SeekBar seekBar,
      @NonNull ImageView image, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.divider = divider;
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
    this.seekBar = seekBar;
    this.image = image;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are ignored; the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, which bind later casts to
    // ConstraintLayout.
    View root = inflater.inflate(2131558468, parent, false);
    // A true flag needs a non-null parent because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The first id is taken from the imported R class rather than written as a literal. The
      // layout's divider must carry that same id, or bind fails on this first lookup.
      id = R.id.line1;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131362863;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131362966;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131362967;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131362981;
      TextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131362982;
      TextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131362983;
      TextView label6 = rootView.findViewById(id);
      if (label6 == null) {
        break missingId;
      }

      id = 2131362984;
      TextView label7 = rootView.findViewById(id);
      if (label7 == null) {
        break missingId;
      }

      id = 2131363019;
      TextView label8 = rootView.findViewById(id);
      if (label8 == null) {
        break missingId;
      }

      id = 2131363020;
      TextView label9 = rootView.findViewById(id);
      if (label9 == null) {
        break missingId;
      }

      id = 2131363021;
      TextView label10 = rootView.findViewById(id);
      if (label10 == null) {
        break missingId;
      }

      id = 2131363022;
      TextView label11 = rootView.findViewById(id);
      if (label11 == null) {
        break missingId;
      }

      id = 2131363023;
      TextView label12 = rootView.findViewById(id);
      if (label12 == null) {
        break missingId;
      }

      id = 2131363024;
      TextView label13 = rootView.findViewById(id);
      if (label13 == null) {
        break missingId;
      }

      // This id value is also bound as a text view by other bindings in this package. findViewById
      // returns the first match in the subtree if several views share it.
      id = 2131363218;
      TextView label14 = rootView.findViewById(id);
      if (label14 == null) {
        break missingId;
      }

      id = 2131363337;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131363352;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Argument order must stay aligned with the constructor's parameter order.
      return new PlayerControlBinding((ConstraintLayout) rootView, divider, label1, label2, label3,
          label4, label5, label6, label7, label8, label9, label10, label11, label12, label13,
          label14, seekBar, image, topBar);
    }
    // id still holds the failed lookup's value. For example, a layout lacking only the SeekBar
    // reports that view's name after the fifteen views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

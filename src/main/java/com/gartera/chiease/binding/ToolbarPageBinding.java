/*
 * Binds a ConstraintLayout-rooted page with five text views, two divider views, a nested section
 * bound through RefreshListBinding2, and a TopBar. bind resolves children in field order. The
 * section's root view is found and null-checked, then handed to RefreshListBinding2.bind, whose
 * result is stored as sectionHeader. Callers reach bind through either inflate overload or call it
 * directly.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class ToolbarPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final View divider1;

  public final View divider2;

  /**
   * Holds a binding rather than a view, so the section's own children are reached through its
   * fields.
   */
  public final RefreshListBinding2 sectionHeader;

  public final TopBar topBar;

  private ToolbarPageBinding(ConstraintLayout rootView, TextView label1, TextView label2,
      TextView label3, TextView label4, TextView label5, View divider1, View divider2,
      RefreshListBinding2 sectionHeader, TopBar topBar) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.sectionHeader = sectionHeader;
    this.topBar = topBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached shortcut: the null parent is safe here because attachToParent is false, so addView is
   * never called.
   */
  public static ToolbarPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolbarPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558472, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarPageBinding bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    // Lookup order decides which id is reported. If label2 and topBar are both missing, only
    // label2's id appears in the message.
    missingId: {
      id = 2131362880;
      TextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = 2131363052;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = 2131363125;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = 2131363128;
      TextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      id = 2131363151;
      TextView label5 = rootView.findViewById(id);
      if (label5 == null) {
        break missingId;
      }

      id = 2131363317;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = 2131363318;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = 2131363431;
      View sectionHeader = rootView.findViewById(id);
      if (sectionHeader == null) {
        break missingId;
      }
      // Runs before topBar is looked up, so an exception from the nested bind surfaces even when
      // topBar is also missing.
      RefreshListBinding2 binding_sectionHeader = RefreshListBinding2.bind(sectionHeader);

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only after every lookup and the nested bind succeeded; the root must be a
      // ConstraintLayout or the cast throws.
      return new ToolbarPageBinding((ConstraintLayout) rootView, label1, label2, label3, label4,
          label5, divider1, divider2, binding_sectionHeader, topBar);
    }
    // The message carries the resource name of the id left in place by the break that ended the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

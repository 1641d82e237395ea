/*
 * Binds the views of a profile editing form, including a scroll view, an input field, two radio
 * groups, a save label and a top bar, to the final fields of one object that never changes once
 * built. inflateStandalone and inflate both end in bind. bind finds each child by id in a fixed
 * order and throws a NullPointerException naming the first one that is absent. The root view must
 * be a ConstraintLayout.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class EditProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TopBar topBar;

  private EditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
      @NonNull RadioGroup radioGroup1, @NonNull RadioGroup radioGroup2,
      @NonNull TextView saveButton, @NonNull NestedScrollView scrollView, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.editText = editText;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container: it passes a null parent and false, so the view is inflated
   * without parent layout parameters and is never attached.
   */
  @NonNull
  public static EditProfileBinding inflateStandalone(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies only layout parameters during inflation and the view is added afterwards,
   * so a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558487, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches from rootView down, so it also works on a view inflated elsewhere, as long as every
   * required id is present and the root is a ConstraintLayout.
   */
  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131362318;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362910;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = 2131363073;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131363494;
      RadioGroup radioGroup1 = rootView.findViewById(id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = 2131363495;
      RadioGroup radioGroup2 = rootView.findViewById(id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = 2131363513;
      TopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      return new EditProfileBinding((ConstraintLayout) rootView, editText, radioGroup1, radioGroup2,
          saveButton, scrollView, topBar);
    }
    // id holds the value set just before the failing lookup, since the block assigns it before
    // each findViewById call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

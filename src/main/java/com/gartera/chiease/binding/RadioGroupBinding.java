/*
 * Binds a RadioGroup root to four RadioButton options, two TextViews and an EditText. The root is
 * a RadioGroup rather than a ConstraintLayout, and the binding keeps it with that type. inflate
 * builds the tree and calls bind, which resolves the seven children in order and throws
 * NullPointerException naming the first one missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RadioGroupBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final RadioButton option1;

  @NonNull
  public final RadioButton option2;

  @NonNull
  public final RadioButton option3;

  @NonNull
  public final RadioButton option4;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The four RadioButtons and the two TextViews each share a type, so callers must keep this
   * positional order. A swap compiles but maps fields to the wrong ids.
   */
  private RadioGroupBinding(@NonNull RadioGroup rootView, @NonNull RadioButton option1,
      @NonNull RadioButton option2, @NonNull RadioButton option3, @NonNull RadioButton option4,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull EditText inputText) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root, which bind casts to RadioGroup.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(2131558609, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    missingId: {
      id = 2131362248;
      // The four options use consecutive ids and are checked first, so a layout missing any option
      // fails before the text views are looked up.
      RadioButton option1 = (RadioButton) rootView.findViewById(id);
      if (option1 == null) {
        break missingId;
      }

      id = 2131362249;
      RadioButton option2 = (RadioButton) rootView.findViewById(id);
      if (option2 == null) {
        break missingId;
      }

      id = 2131362250;
      RadioButton option3 = (RadioButton) rootView.findViewById(id);
      if (option3 == null) {
        break missingId;
      }

      id = 2131362251;
      RadioButton option4 = (RadioButton) rootView.findViewById(id);
      if (option4 == null) {
        break missingId;
      }

      id = 2131362885;
      TextView subtitleText = (TextView) rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362944;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363124;
      // inputText is declared first among the fields but resolved last, and the constructor takes
      // it as its final argument to match.
      EditText inputText = (EditText) rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a RadioGroup. option1 to
      // option4 share a type, so their order here is what maps each field to its id.
      return new RadioGroupBinding((RadioGroup) rootView, option1, option2, option3, option4,
          subtitleText, titleText, inputText);
    }
    // For example, if only titleText is missing, id is 2131362944 when the break lands here, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tab_switch layout: a content frame, three radio buttons with their RadioGroup, and a
 * TopBar under a ConstraintLayout root. Either inflate overload creates the layout and passes its
 * root to bind. bind finds the six children in a fixed order and returns an instance only if every
 * one exists.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

public final class TabSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * The three buttons are looked up before optionGroup, so a missing button is reported even when
   * the group is also absent.
   */
  @NonNull
  public final RadioButton optionOneButton;

  @NonNull
  public final RadioButton optionTwoButton;

  @NonNull
  public final RadioButton optionThreeButton;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final TopBar topBar;

  private TabSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull RadioButton optionOneButton,
      @NonNull RadioButton optionTwoButton, @NonNull RadioButton optionThreeButton,
      @NonNull RadioGroup optionGroup, @NonNull TopBar topBar) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.optionOneButton = optionOneButton;
    this.optionTwoButton = optionTwoButton;
    this.optionThreeButton = optionThreeButton;
    this.optionGroup = optionGroup;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, and a null result breaks to the throw with id naming that view.
   * Example: with content_frame and optionOne_button present but optionTwo_button missing, the
   * message names optionTwo_button, and optionThree_button, option_group and topBar are never
   * looked up.
   */
  @NonNull
  public static TabSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = rootView.findViewById(R.id.content_frame);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.optionOne_button;
      RadioButton optionOneButton = rootView.findViewById(R.id.optionOne_button);
      if (optionOneButton == null) {
        break missingId;
      }

      id = R.id.optionTwo_button;
      RadioButton optionTwoButton = rootView.findViewById(R.id.optionTwo_button);
      if (optionTwoButton == null) {
        break missingId;
      }

      id = R.id.optionThree_button;
      RadioButton optionThreeButton = rootView.findViewById(R.id.optionThree_button);
      if (optionThreeButton == null) {
        break missingId;
      }

      id = R.id.option_group;
      RadioGroup optionGroup = rootView.findViewById(R.id.option_group);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = rootView.findViewById(R.id.topBar);
      if (topBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new TabSwitchBinding((ConstraintLayout) rootView, contentFrame, optionOneButton,
          optionTwoButton, optionThreeButton, optionGroup, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

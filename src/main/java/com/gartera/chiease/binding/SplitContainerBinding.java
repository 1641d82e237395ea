/*
 * Exposes the inner LinearLayout and the left and right RelativeLayout panels of the
 * split_container layout under a FrameLayout root. inflate builds the layout and hands its root to
 * bind. bind looks up the three containers by id in order and returns an instance only if all of
 * them are found.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

public final class SplitContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final RelativeLayout rightPanel;

  private SplitContainerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout innerLayout,
      @NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater regardless of attachToParent, so the inflated root is what gets
   * returned. The manual addView then attaches it when requested, which requires a non-null
   * parent.
   */
  @NonNull
  public static SplitContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.split_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null result from any lookup exits the labelled block with id holding that lookup's id, and
   * the message carries its resource name. For example, a missing right_panel is reported only
   * after inner_layout and left_panel were found.
   */
  @NonNull
  public static SplitContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.inner_layout;
      LinearLayout innerLayout = rootView.findViewById(R.id.inner_layout);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.left_panel;
      RelativeLayout leftPanel = rootView.findViewById(R.id.left_panel);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      RelativeLayout rightPanel = rootView.findViewById(R.id.right_panel);
      if (rightPanel == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new SplitContainerBinding((FrameLayout) rootView, innerLayout, leftPanel, rightPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

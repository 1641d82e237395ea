/*
 * Binds a LinearLayout-rooted layout that mixes plain views with two nested bindings. bind finds
 * each child by id in order. For the two included sections it first checks that the section's root
 * view exists, then delegates to SummaryPanelBinding.bind and ImageSpacerBinding.bind, so the
 * result exposes those sections as bindings of their own. A missing id at this level ends in a
 * NullPointerException that names that id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.google.android.material.R;

public final class ContainerBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  public final RoundRectImageView imageView;

  public final TextView captionText;

  public final SummaryPanelBinding itemOne;

  public final ImageSpacerBinding itemTwo;

  private ContainerBinding2(LinearLayout rootView, LinearLayout container,
      RoundRectImageView imageView, TextView captionText, SummaryPanelBinding itemOne,
      ImageSpacerBinding itemTwo) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.captionText = captionText;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: with a null parent, no parent layout params apply and nothing is
   * attached.
   */
  public static ContainerBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContainerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(2131558555, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContainerBinding2 bind(View rootView) {
    // On a missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // This id comes from the imported material library R class rather than a raw number, so it
      // takes whatever value that class holds.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = 2131362103;
      RoundRectImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131363007;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131363377;
      View itemOne = rootView.findViewById(id);
      if (itemOne == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind receives a real view. Any
      // exception it throws itself propagates straight out of this method rather than through the
      // missingId path.
      SummaryPanelBinding binding_itemOne = SummaryPanelBinding.bind(itemOne);

      id = 2131363520;
      View itemTwo = rootView.findViewById(id);
      if (itemTwo == null) {
        break missingId;
      }
      ImageSpacerBinding binding_itemTwo = ImageSpacerBinding.bind(itemTwo);

      // Both nested bindings are fully built before this constructor runs; the root cast needs a
      // LinearLayout.
      return new ContainerBinding2((LinearLayout) rootView, container, imageView, captionText,
          binding_itemOne, binding_itemTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the detail_panel layout, whose root is a
 * ConstraintLayout. inflate creates the layout and passes its root to bind. bind looks up ten
 * children by id in a fixed order, then either builds an instance holding all of them or throws,
 * naming the first id it could not find. The section_bar and section_panel children are stored as
 * their own binding objects rather than as plain views.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * The constructor is private and only bind calls it, after every null check has passed, so every
 * public field is non-null for the life of an instance.
 */
public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Looked up by the detail_icon id, and titleText below by name_text, so these field names do not
   * match the layout ids.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView tagText;

  /**
   * Holds the result of TitleTextBinding.bind on the section_bar view rather than the view itself;
   * sectionPanel likewise holds section_panel wrapped by SingleTextBinding4.bind.
   */
  @NonNull
  public final TitleTextBinding sectionBar;

  @NonNull
  public final SingleTextBinding4 sectionPanel;

  @NonNull
  public final View contentArea;

  @NonNull
  public final Group contentGroup;

  private DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView detailText, @NonNull TextView tagText, @NonNull TitleTextBinding sectionBar,
      @NonNull SingleTextBinding4 sectionPanel, @NonNull View contentArea,
      @NonNull Group contentGroup) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.tagText = tagText;
    this.sectionBar = sectionBar;
    this.sectionPanel = sectionPanel;
    this.contentArea = contentArea;
    this.contentGroup = contentGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so it returns the layout root that bind needs rather than
   * parent, and parent only supplies layout parameters. When attachToParent is true the root is
   * added afterwards, and parent must then be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a null result breaks out of the labelled block with id naming
   * that view, and getResourceName turns it into the text of the exception. Example: if barrier is
   * found but detail_icon is not, id holds the detail_icon id at the break and no later id is
   * checked.
   */
  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      ImageView iconImage = rootView.findViewById(R.id.detail_icon);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView titleText = rootView.findViewById(R.id.name_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detail_subtitle_text;
      TextView subtitleText = rootView.findViewById(R.id.detail_subtitle_text);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = rootView.findViewById(R.id.detail_text);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = rootView.findViewById(R.id.tag_text);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.section_bar;
      View sectionBar = rootView.findViewById(R.id.section_bar);
      if (sectionBar == null) {
        break missingId;
      }
      TitleTextBinding binding_sectionBar = TitleTextBinding.bind(sectionBar);

      id = R.id.section_panel;
      View sectionPanel = rootView.findViewById(R.id.section_panel);
      if (sectionPanel == null) {
        break missingId;
      }
      SingleTextBinding4 binding_sectionPanel = SingleTextBinding4.bind(sectionPanel);

      id = R.id.content_area;
      View contentArea = rootView.findViewById(R.id.content_area);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.content_group;
      Group contentGroup = rootView.findViewById(R.id.content_group);
      if (contentGroup == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even after all lookups succeed.
      return new DetailPanelBinding((ConstraintLayout) rootView, barrier, iconImage, titleText,
          subtitleText, detailText, tagText, binding_sectionBar, binding_sectionPanel, contentArea,
          contentGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

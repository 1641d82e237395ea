/*
 * Holds typed references to eleven views of a layout that is inflated directly into a
 * caller-supplied parent rather than under a root of its own. inflate adds the layout's content to
 * the parent and then runs bind on that parent. bind looks the required views up one by one and
 * stops at the first one it cannot find, throwing an exception that carries that id's resource
 * name. Every field is final and is set only by the private constructor, so instances come only
 * from inflate or bind and never change afterwards.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.google.android.flexbox.FlexboxLayout;

public final class FlexTagsBinding implements ViewBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FlexboxLayout flexTags;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RoundRectImageView coverImage;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  /**
   * rootView is whatever view bind received. When the binding comes from inflate this is the
   * caller's parent, so getRoot returns the caller's own container and not a newly created view.
   */
  @NonNull
  private final View rootView;

  private FlexTagsBinding(@NonNull View rootView, @NonNull ImageView avatar,
      @NonNull RoundRectImageView coverImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView tagText,
      @NonNull TextView ratingText, @NonNull TextView countText, @NonNull TextView dateText,
      @NonNull LinearLayout actionRow, @NonNull FlexboxLayout flexTags) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.tagText = tagText;
    this.ratingText = ratingText;
    this.countText = countText;
    this.dateText = dateText;
    this.actionRow = actionRow;
    this.flexTags = flexTags;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexTagsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but the annotation is not enforced at runtime. This
    // explicit check makes a null parent fail at once with a NullPointerException naming "parent",
    // instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Because the views end up
    // inside parent, bind is then run on parent so that its lookups search the container the views
    // were added to.
    inflater.inflate(2131559006, parent);
    return bind(parent);
  }

  @NonNull
  public static FlexTagsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the id whose
    // lookup returned null. The error path below turns that id into a readable name.
    int id;
    missingId: {
      id = 2131362069;
      // findViewById returns the matching view from the root's subtree, or null. Its generic
      // result is cast to the declared local type, so a view of a different class under this id
      // fails with ClassCastException rather than returning null.
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131362080;
      RoundRectImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131362911;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362932;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363136;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131363194;
      TextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131363199;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131363219;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131363220;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = 2131363393;
      LinearLayout actionRow = rootView.findViewById(id);
      if (actionRow == null) {
        break missingId;
      }

      id = 2131363446;
      FlexboxLayout flexTags = rootView.findViewById(id);
      if (flexTags == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeeded. The constructor's parameter
      // order differs from the field declaration order, so arguments must be matched by name
      // whenever the layout changes.
      return new FlexTagsBinding(rootView, avatar, coverImage, titleText, subtitleText, priceText,
          tagText, ratingText, countText, dateText, actionRow, flexTags);
    }
    // getResourceName gives the package-qualified name of the failing id. Because the block exits
    // on the first null, only the earliest missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

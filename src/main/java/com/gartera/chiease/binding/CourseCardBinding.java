/*
 * Holds typed references to the views of one inflated card layout, so callers can reach them
 * without doing their own lookups. inflate builds the view tree from a layout resource and hands
 * its root to bind. bind finds each of ten required child views by id and passes them to the
 * private constructor, together with the root cast to ConstraintLayout. If any child is absent,
 * bind throws instead of returning a partial binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class CourseCardBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, whose type is ConstraintLayout because bind
     * casts the view it receives to that type.
     */
    private final ConstraintLayout rootLayout;

    public final RoundRectImageView coverImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final TextView countText;

    public final TextView ratingText;

    public final TextView authorText;

    public final TextView tagText;

    public final View overlayView;

    /**
     * This is a ConstraintLayout Group: it refers to other views by id and does not hold them as
     * children.
     */
    public final Group detailGroup;

    private CourseCardBinding(ConstraintLayout rootLayout, RoundRectImageView coverImage,
            TextView titleText, TextView subtitleText, TextView priceText, TextView countText,
            TextView ratingText, TextView authorText, TextView tagText, View overlayView,
            Group detailGroup) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.countText = countText;
        this.ratingText = ratingText;
        this.authorText = authorText;
        this.tagText = tagText;
        this.overlayView = overlayView;
        this.detailGroup = detailGroup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static CourseCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed so the inflater can build layout params from it, while false stops the
        // inflater from adding the view. Attaching happens explicitly below, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(2131558709, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree contains all ten ids. The root itself must be a
     * ConstraintLayout, or the cast in the return throws ClassCastException.
     */
    public static CourseCardBinding bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = 2131362080;
            // findViewById searches rootView and its descendants, and the result is cast to the
            // declared type on assignment. A view with this id but a different class therefore
            // fails with ClassCastException rather than being skipped.
            RoundRectImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }
            id = 2131362894;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131362899;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131362915;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }
            id = 2131362962;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }
            id = 2131362981;
            TextView ratingText = rootView.findViewById(id);
            if (ratingText == null) {
                break missingId;
            }
            id = 2131363012;
            TextView authorText = rootView.findViewById(id);
            if (authorText == null) {
                break missingId;
            }
            id = 2131363218;
            TextView tagText = rootView.findViewById(id);
            if (tagText == null) {
                break missingId;
            }
            id = 2131363321;
            View overlayView = rootView.findViewById(id);
            if (overlayView == null) {
                break missingId;
            }
            id = 2131363435;
            Group detailGroup = rootView.findViewById(id);
            if (detailGroup == null) {
                break missingId;
            }
            return new CourseCardBinding((ConstraintLayout) rootView, coverImage, titleText,
                    subtitleText, priceText, countText, ratingText, authorText, tagText,
                    overlayView, detailGroup);
        }
        // Only the first absent id in lookup order is reported. If both the title and the tag were
        // missing, the message would name only the title's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a detail row with a LinearLayout root to thirteen typed children: a rounded cover image,
 * ten text fields and two nested LinearLayouts. inflate builds the row without attaching it,
 * optionally adds it to a parent, and then calls bind. bind searches for each child in a fixed
 * order and constructs the holder only after every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing view, so no partly filled holder is ever returned.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class RoundRectDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot. Callers add or remove this view, not the individual fields, when
     * placing the row.
     */
    private final LinearLayout rootView;

    public final RoundRectImageView coverImage;

    public final TextView commentText;

    public final TextView countText;

    public final TextView dateText;

    public final TextView footerText;

    /**
     * The two LinearLayout fields are the last lookups in bind. A layout missing them fails only
     * after all eleven earlier views have been found.
     */
    public final LinearLayout leftLayout;

    public final TextView priceText;

    public final TextView ratingText;

    public final LinearLayout rightLayout;

    public final TextView statusText;

    public final TextView subtitleText;

    public final TextView tagText;

    public final TextView titleText;

    /**
     * Argument order matches the lookup order in bind, running from the cover image to
     * rightLayout.
     */
    private RoundRectDetailBinding(LinearLayout rootView, RoundRectImageView coverImage, TextView titleText,
            TextView subtitleText, TextView priceText, TextView dateText, TextView countText,
            TextView statusText, TextView tagText, TextView commentText, TextView ratingText,
            TextView footerText, LinearLayout leftLayout, LinearLayout rightLayout) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.countText = countText;
        this.statusText = statusText;
        this.tagText = tagText;
        this.commentText = commentText;
        this.ratingText = ratingText;
        this.footerText = footerText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    /**
     * id is reassigned just before each lookup, so it always names the view being searched for
     * when the break occurs. For example, if tagText is missing, the first seven views are found,
     * the eighth lookup returns null, and the exception names that eighth id. A matching id on a
     * view of an incompatible type throws ClassCastException instead.
     */
    public static RoundRectDetailBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362080;
            RoundRectImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131362954;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362981;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362986;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131362993;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131363071;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = 2131363077;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363195;
            TextView tagText = rootView.findViewById(id);
            if (tagText == null) {
                break missingId;
            }

            id = 2131363199;
            TextView commentText = rootView.findViewById(id);
            if (commentText == null) {
                break missingId;
            }

            id = 2131363218;
            TextView ratingText = rootView.findViewById(id);
            if (ratingText == null) {
                break missingId;
            }

            id = 2131363244;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            id = 2131363467;
            LinearLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = 2131363501;
            LinearLayout rightLayout = rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            // The root itself is cast to LinearLayout. Binding a view whose root is another class
            // fails here, after all thirteen lookups have passed.
            return new RoundRectDetailBinding((LinearLayout) rootView, coverImage, titleText, subtitleText, priceText,
                    dateText, countText, statusText, tagText, commentText, ratingText, footerText, leftLayout,
                    rightLayout);
        }
        // Converting the numeric id into a resource name makes the failure identify the missing
        // view by its name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RoundRectDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // A non-null parent is used only to produce layout params for the root. Adding the root to
        // the parent is decided by the flag that follows.
        View root = inflater.inflate(2131558992, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received, whichever inflate path produced it.
        return rootView;
    }
}

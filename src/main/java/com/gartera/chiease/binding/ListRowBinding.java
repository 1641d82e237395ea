/*
 * Binds the three child views of a list row whose root is a RelativeLayout. inflate creates the
 * tree, and bind looks up the icon, title and subtitle by id before building the immutable holder,
 * throwing if any of them is absent.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ListRowBinding implements ViewBinding {
    private final RelativeLayout rootLayout;

    public final ImageView iconImage;

    public final TextView titleText;

    public final TextView subtitleText;

    private ListRowBinding(RelativeLayout rootLayout, ImageView iconImage, TextView titleText,
            TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public static ListRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can derive layout params. Attaching happens on the
        // next lines and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558765, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListRowBinding bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = 2131362102;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }
            id = 2131362991;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363075;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            // The cast requires rootView itself to be a RelativeLayout. Any other root type throws
            // ClassCastException even when all three children were found.
            return new ListRowBinding((RelativeLayout) rootView, iconImage, titleText, subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

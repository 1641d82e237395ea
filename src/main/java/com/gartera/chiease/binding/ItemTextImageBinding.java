/*
 * Holds typed references to an icon and two text views inside one inflated layout with a
 * ConstraintLayout root. inflate builds the tree and hands its root to bind. bind checks the three
 * children in order and throws on the first one that is missing, so a holder only exists with all
 * three views present.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemTextImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    /**
     * The constructor is private and called only from bind after every lookup succeeded, so none
     * of the public fields is null.
     */
    private ItemTextImageBinding(ConstraintLayout rootView, ImageView icon, TextView title,
            TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemTextImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root comes back unattached even when parent is given; the attach step below is
        // separate, so bind always receives the inflated root.
        View root = inflater.inflate(2131559053, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemTextImageBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362103;
            // A view found at this id that is not an ImageView fails the cast with
            // ClassCastException; only an absent view reaches the named error below.
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = 2131363060;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131363206;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            return new ItemTextImageBinding((ConstraintLayout) rootView, icon, title, subtitle);
        }
        // getResourceName turns the int id into its package:type/name form, so the message names
        // the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

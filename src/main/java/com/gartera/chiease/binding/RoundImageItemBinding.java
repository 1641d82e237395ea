/*
 * Holds typed references to a rounded image and three text views inside one inflated
 * ConstraintLayout. inflate builds the tree and hands its root to bind. bind checks each child in
 * order, builds the holder when all four are found, and otherwise throws naming the first one
 * missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class RoundImageItemBinding implements ViewBinding {
    /**
     * Private root view; getRoot returns it with the ConstraintLayout type.
     */
    private final ConstraintLayout rootView;

    public final RoundRectImageView image;

    public final TextView title;

    public final TextView subtitle;

    public final TextView price;

    /**
     * Only bind constructs instances, after all four null checks, so image, title, subtitle and
     * price are never null.
     */
    private RoundImageItemBinding(ConstraintLayout rootView, RoundRectImageView image,
            TextView title, TextView subtitle, TextView price) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RoundImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params; the inflated root is returned unattached
        // and attached below if requested.
        View root = inflater.inflate(2131558796, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RoundImageItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362080;
            // The view at this id has to be a RoundRectImageView; another class here fails the
            // cast with ClassCastException.
            RoundRectImageView image = (RoundRectImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = 2131362981;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131363211;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131363218;
            TextView price = (TextView) rootView.findViewById(id);
            if (price == null) {
                break missingId;
            }

            return new RoundImageItemBinding((ConstraintLayout) rootView, image, title, subtitle,
                    price);
        }
        // Only a failed lookup reaches here; with image and title found but subtitle missing, id
        // is subtitle's id and price is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

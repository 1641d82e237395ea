/*
 * Holds typed references to an icon and two text views inside one inflated layout whose root is a
 * LinearLayout. inflate creates the tree and passes the root to bind. bind looks up each child in
 * turn, builds the holder only when all are found, and otherwise throws with the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearItemBinding implements ViewBinding {
    /**
     * Returned by getRoot with its concrete LinearLayout type; bind's cast requires the layout
     * root to be a LinearLayout.
     */
    private final LinearLayout rootView;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    /**
     * Reachable only from bind after all three null checks, so icon, title and subtitle are always
     * set.
     */
    private LinearItemBinding(LinearLayout rootView, ImageView icon, TextView title,
            TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131559018, parent, false);
        if (attachToParent) {
            // Needs a non-null parent; with attachToParent true the root is appended as parent's
            // last child before binding.
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362103;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = 2131363206;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131363218;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            return new LinearItemBinding((LinearLayout) rootView, icon, title, subtitle);
        }
        // Only the failure path gets here; for example, if icon is found but title is not, id is
        // title's id and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

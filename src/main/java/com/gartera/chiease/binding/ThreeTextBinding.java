/*
 * Binds a ConstraintLayout with three text views. The one inflate method takes a parent, inflates
 * against it without attaching, attaches if asked, and passes the root to bind. bind checks each
 * view in order before building the instance.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThreeTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    /**
     * The constructor is private, and bind is the only caller, passing views it has already
     * checked for null.
     */
    private ThreeTextBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
            TextView valueText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is called on it.
     */
    public static ThreeTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558696, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThreeTextBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // id is set before each lookup, so a break leaves it on the first absent view.
        missingId: {
            id = 2131362888;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // This numeric ID is the same one SpaceTextBinding binds as its label. Sharing IDs
            // across layouts is allowed because each lookup searches only the given root's tree.
            id = 2131363206;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363211;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // This throws ClassCastException unless the root is a ConstraintLayout.
            return new ThreeTextBinding((ConstraintLayout) rootView, titleText, subtitleText, valueText);
        }
        // getResourceName gives the ID's package, type and entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

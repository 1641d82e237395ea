/*
 * Holds typed references to six child views of one inflated layout whose root is a
 * ConstraintLayout, so callers look each view up only once. inflate builds the view tree from a
 * layout resource and passes its root to bind. bind finds the children in a fixed order and
 * creates the holder only when every one is present; otherwise it throws, naming the first one
 * that is absent. All fields are final, so a holder does not change after bind returns.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class ItemRowBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which returns it typed as a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageView avatar;

    public final View divider;

    public final Space spacer;

    public final TextView title;

    public final TextView subtitle;

    public final TextView time;

    /**
     * Only bind calls this, and only after all six null checks pass, so every public view field is
     * non-null.
     */
    private ItemRowBinding(ConstraintLayout rootView, ImageView avatar, View divider, Space spacer,
            TextView title, TextView subtitle, TextView time) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.divider = divider;
        this.spacer = spacer;
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets parent supply the root's layout params while
        // returning the inflated root itself rather than parent.
        View root = inflater.inflate(2131558697, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemRowBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362080;
            ImageView avatar = (ImageView) rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.line1;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362178;
            Space spacer = (Space) rootView.findViewById(id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131362894;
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
            TextView time = (TextView) rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; a root that is not a ConstraintLayout
            // fails this cast with ClassCastException.
            return new ItemRowBinding((ConstraintLayout) rootView, avatar, divider, spacer, title,
                    subtitle, time);
        }
        // Reached only by a break, because success returns inside the block. If avatar is present
        // but title and time are both missing, id still holds title's id, so only title is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

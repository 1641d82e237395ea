/*
 * Holds typed references to five text views and a TopBar inside one inflated LinearLayout. The
 * one-argument inflate passes a null parent to the full form, which inflates and hands the root to
 * bind. bind finds the six children in order, constructs the holder only when all exist, and
 * otherwise throws with the first missing child's resource name.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class TopBarListBinding implements ViewBinding {
    /**
     * Private; returned by getRoot typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView title;

    public final TextView subtitle;

    public final TextView info;

    public final TextView detail;

    public final TextView footer;

    public final TopBar topBar;

    /**
     * Reached only from bind once all six lookups succeeded, so every public field is non-null.
     */
    private TopBarListBinding(LinearLayout rootView, TextView title, TextView subtitle,
            TextView info, TextView detail, TextView footer, TopBar topBar) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.info = info;
        this.detail = detail;
        this.footer = footer;
        this.topBar = topBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TopBarListBinding inflate(LayoutInflater inflater) {
        // No parent and no attachment, so the caller decides where the returned root goes.
        return inflate(inflater, null, false);
    }

    public static TopBarListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return the inflated root rather than parent, which bind
        // needs.
        View root = inflater.inflate(2131558430, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopBarListBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362908;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131362981;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131362992;
            TextView info = (TextView) rootView.findViewById(id);
            if (info == null) {
                break missingId;
            }

            id = 2131363212;
            TextView detail = (TextView) rootView.findViewById(id);
            if (detail == null) {
                break missingId;
            }

            id = 2131363218;
            TextView footer = (TextView) rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            id = 2131363513;
            // The TopBar lookup comes last, so it runs only after all five text views were found.
            TopBar topBar = (TopBar) rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout, or ClassCastException is
            // thrown.
            return new TopBarListBinding((LinearLayout) rootView, title, subtitle, info, detail,
                    footer, topBar);
        }
        // Only a break reaches here; if title, subtitle and info exist but detail is missing, id
        // holds detail's id and footer and topBar are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

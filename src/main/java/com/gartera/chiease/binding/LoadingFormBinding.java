/*
 * Holds typed references to eight child views of one inflated ConstraintLayout, among them a
 * progress bar and an editable text field. inflate builds the tree and passes its root to bind.
 * bind looks up each child in a fixed order and constructs the holder only when all eight exist. A
 * missing child stops the lookup at once and raises an exception naming that child's resource, so
 * later children are never searched.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoadingFormBinding implements ViewBinding {
    /**
     * Private root, exposed by getRoot as a ConstraintLayout so callers can add it to a hierarchy
     * or set it as content.
     */
    private final ConstraintLayout rootView;

    public final ImageView icon;

    public final ProgressBar progress;

    public final TextView title;

    public final EditText input;

    public final TextView message;

    public final TextView action;

    public final View divider;

    public final Space spacer;

    /**
     * Called only by bind once all eight lookups returned non-null views, so every public field is
     * non-null from then on.
     */
    private LoadingFormBinding(ConstraintLayout rootView, ImageView icon, ProgressBar progress,
            TextView title, EditText input, TextView message, TextView action, View divider,
            Space spacer) {
        this.rootView = rootView;
        this.icon = icon;
        this.progress = progress;
        this.title = title;
        this.input = input;
        this.message = message;
        this.action = action;
        this.divider = divider;
        this.spacer = spacer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LoadingFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root, not parent, is the returned view;
        // parent still provides layout params if given.
        View root = inflater.inflate(2131558629, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingFormBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362076;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = 2131362269;
            ProgressBar progress = (ProgressBar) rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = 2131363073;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131363087;
            // findViewById returns the view whatever its class, so a non-EditText at this id
            // throws ClassCastException here instead of the named error.
            EditText input = (EditText) rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = 2131363212;
            TextView message = (TextView) rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = 2131363218;
            TextView action = (TextView) rootView.findViewById(id);
            if (action == null) {
                break missingId;
            }

            id = 2131363295;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363299;
            Space spacer = (Space) rootView.findViewById(id);
            if (spacer == null) {
                break missingId;
            }

            // Runs only after the last check passes; a root that is not a ConstraintLayout fails
            // this cast.
            return new LoadingFormBinding((ConstraintLayout) rootView, icon, progress, title, input,
                    message, action, divider, spacer);
        }
        // id still holds the value from the lookup that broke out. If icon and progress exist but
        // title is absent, the message names title's id and input onward are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

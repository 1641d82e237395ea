/*
 * Holds typed references to a title, an editable text field and a TopBar inside one inflated
 * LinearLayout. The one-argument inflate delegates with a null parent; the full form inflates and
 * passes the root to bind. bind looks up the three children in order and throws naming the first
 * one missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class TopBarEditBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as LinearLayout.
     */
    private final LinearLayout rootView;

    public final TextView title;

    public final EditText input;

    public final TopBar topBar;

    /**
     * Only bind calls this after its three null checks, so title, input and topBar are always
     * non-null.
     */
    private TopBarEditBinding(LinearLayout rootView, TextView title, EditText input,
            TopBar topBar) {
        this.rootView = rootView;
        this.title = title;
        this.input = input;
        this.topBar = topBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TopBarEditBinding inflate(LayoutInflater inflater) {
        // Null parent with false means no attachment and no parent-supplied layout params for the
        // root.
        return inflate(inflater, null, false);
    }

    public static TopBarEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the inflated root itself is returned and bound.
        View root = inflater.inflate(2131558519, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopBarEditBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362863;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131362910;
            // A view at this id that is not an EditText throws ClassCastException here instead of
            // reaching the named error below.
            EditText input = (EditText) rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = (TopBar) rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            return new TopBarEditBinding((LinearLayout) rootView, title, input, topBar);
        }
        // Failure path only; with title found and input missing, id is input's id and topBar is
        // not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

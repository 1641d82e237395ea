/*
 * Builds and binds a layout whose root is a LinearLayout holding a title, a content area and a
 * TopBar. The inflate overloads inflate the layout and pass its root to bind, which finds the
 * three views by id and keeps them with the root; bind also works on a view inflated elsewhere.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

public final class ToolbarContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under the id header.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Looked up under the id content_layout.
     */
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TopBar topBar;

    private ToolbarContentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
            @NonNull LinearLayout content, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.content = content;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent without attaching lets the parent supply the root's layout params; the
        // root is attached below only when asked.
        View root = inflater.inflate(2131558511, parent, false);
        // Parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarContentBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A null lookup leaves the block with id still set to that view's id, so a missing TopBar
        // reports the name of R.id.topBar.
        missingId: {
            id = R.id.header;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.topBar;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
            return new ToolbarContentBinding((LinearLayout) rootView, title, content, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a small ConstraintLayout with a spacer and a single label. Its one inflate method takes a
 * parent and hands the root to bind, which checks both views in order before constructing the
 * binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class SpaceTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Space spacer;

    public final TextView labelText;

    private SpaceTextBinding(ConstraintLayout rootView, Space spacer, TextView labelText) {
        this.rootView = rootView;
        this.spacer = spacer;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true, parent must be non-null. If it is false, the caller adds the
     * returned root later.
     */
    public static SpaceTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558628, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpaceTextBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // The spacer uses a library R ID that other bindings here also use. Only the Space
            // type is expected at this ID in this layout.
            id = R.id.line1;
            Space spacer = rootView.findViewById(id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131363206;
            TextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, even after both children were found.
            return new SpaceTextBinding((ConstraintLayout) rootView, spacer, labelText);
        }
        // id still holds the failed lookup, so the message names the spacer or the label,
        // whichever broke out first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

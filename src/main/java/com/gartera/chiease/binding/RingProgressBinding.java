/*
 * Holds typed references to two images, three text views and a RingProgressView inside one
 * inflated ConstraintLayout. inflate creates the tree and gives its root to bind. bind finds the
 * six children in order, constructs the holder only when all are present, and otherwise throws
 * with the first missing child's resource name.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.RingProgressView;

public final class RingProgressBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as ConstraintLayout for callers that add it to a
     * hierarchy.
     */
    private final ConstraintLayout rootView;

    public final ImageView cover;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final TextView count;

    public final RingProgressView ringProgress;

    /**
     * Only bind invokes this, after every child was found, so all six view fields are non-null.
     */
    private RingProgressBinding(ConstraintLayout rootView, ImageView cover, ImageView icon,
            TextView title, TextView subtitle, TextView count, RingProgressView ringProgress) {
        this.rootView = rootView;
        this.cover = cover;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.ringProgress = ringProgress;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RingProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Returns the inflated root itself because attachToRoot is false; attaching, if asked for,
        // happens in the next step.
        View root = inflater.inflate(2131558748, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RingProgressBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362130;
            ImageView cover = (ImageView) rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = 2131362135;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = 2131362890;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131362930;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131363142;
            TextView count = (TextView) rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }

            id = 2131363337;
            // The cast requires the view at this id to be a RingProgressView or a subclass; any
            // other class throws ClassCastException rather than the missing-view error.
            RingProgressView ringProgress = (RingProgressView) rootView.findViewById(id);
            if (ringProgress == null) {
                break missingId;
            }

            return new RingProgressBinding((ConstraintLayout) rootView, cover, icon, title,
                    subtitle, count, ringProgress);
        }
        // Entered only through a break, since success returns above. If cover, icon and title
        // exist but subtitle does not, id holds subtitle's id and count and ringProgress are not
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

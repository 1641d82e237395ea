/*
 * Binds a ConstraintLayout-rooted card that combines an adaptive grid, a rounded image, a
 * constraint barrier, three text views and a linear container. inflate builds the tree, attaches
 * it if asked, and passes the root to bind. bind checks the seven children in order and only then
 * builds the instance, so every public field is non-null.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.view.AdaptiveGridView;
import com.umeng.lib.R;

public final class GridCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AdaptiveGridView gridView;

    public final RoundRectImageView imageView;

    /**
     * A Barrier is a ConstraintLayout helper that aligns to the edges of the views it references
     * and draws nothing. It is bound here under the library line1 ID.
     */
    public final Barrier barrier;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final LinearLayout container;

    private GridCardBinding(ConstraintLayout rootView, AdaptiveGridView gridView,
            RoundRectImageView imageView, Barrier barrier, TextView titleText,
            TextView subtitleText, TextView priceText, LinearLayout container) {
        this.rootView = rootView;
        this.gridView = gridView;
        this.imageView = imageView;
        this.barrier = barrier;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets default layout params until some container adds it.
     */
    public static GridCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null. If it is false, the returned root is
     * detached, but its layout params already fit parent.
     */
    public static GridCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is given to the inflater only for layout params. Attach stays false, so the
        // explicit addView below is the single attach.
        View root = inflater.inflate(2131559013, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GridCardBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // id tracks the lookup in progress, so the code after the block can report whichever
        // lookup broke out.
        missingId: {
            id = 2131362025;
            AdaptiveGridView gridView = rootView.findViewById(id);
            if (gridView == null) {
                break missingId;
            }

            id = 2131362103;
            RoundRectImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // The same library ID is bound as a Space in GifCardBinding and SpaceTextBinding. Here
            // the assignment expects a Barrier, so a view of another class at this ID throws
            // ClassCastException.
            id = R.id.line1;
            Barrier barrier = rootView.findViewById(id);
            if (barrier == null) {
                break missingId;
            }

            id = 2131362959;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362991;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363125;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363400;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout.
            return new GridCardBinding((ConstraintLayout) rootView, gridView, imageView, barrier,
                    titleText, subtitleText, priceText, container);
        }
        // getResourceName throws Resources.NotFoundException if the ID has no resource entry, and
        // that exception then replaces the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

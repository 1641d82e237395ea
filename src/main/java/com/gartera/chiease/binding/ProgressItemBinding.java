/*
 * Holds typed views for a progress item laid out in a ConstraintLayout: an indicator, an icon, two
 * Space views, five text fields and a LinearLayout of actions. inflate builds the tree from one
 * layout resource and passes its root to bind. bind resolves ten ids in order and throws with the
 * resource name of the first missing id. The root also serves as contentLayout, so it is stored
 * twice.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.umeng.lib.R;

public final class ProgressItemBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    /**
     * Typed as a plain View, so the layout may use any view class for it; bind checks only that it
     * exists.
     */
    public final View indicatorView;

    public final ImageView iconImage;

    public final Space leftSpace;

    public final Space rightSpace;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView progressText;

    public final TextView percentText;

    public final TextView statusText;

    public final LinearLayout actionLayout;

    /**
     * Same reference as rootLayout, set by bind from the root view rather than by an id lookup.
     */
    public final ConstraintLayout contentLayout;

    private ProgressItemBinding(ConstraintLayout rootLayout, View indicatorView, ImageView iconImage,
            Space leftSpace, Space rightSpace, TextView titleText, TextView subtitleText,
            TextView progressText, TextView percentText, TextView statusText,
            LinearLayout actionLayout, ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.indicatorView = indicatorView;
        this.iconImage = iconImage;
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressText = progressText;
        this.percentText = percentText;
        this.statusText = statusText;
        this.actionLayout = actionLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ProgressItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only. When attachToParent is true, parent must be
        // non-null, since the view is then added with addView.
        View root = inflater.inflate(2131558650, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressItemBinding bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = 2131362071;
            View indicatorView = rootView.findViewById(id);
            if (indicatorView == null) {
                break missingId;
            }
            id = 2131362076;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }
            // This id comes from the R class of com.umeng.lib, not a numeric literal. The Space in
            // this layout must carry that same id.
            id = R.id.line1;
            Space leftSpace = rootView.findViewById(id);
            if (leftSpace == null) {
                break missingId;
            }
            id = 2131362178;
            Space rightSpace = rootView.findViewById(id);
            if (rightSpace == null) {
                break missingId;
            }
            id = 2131362863;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363208;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131363213;
            TextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }
            id = 2131363214;
            TextView percentText = rootView.findViewById(id);
            if (percentText == null) {
                break missingId;
            }
            id = 2131363215;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }
            id = 2131363295;
            // The view with this id must be a LinearLayout or a subclass. If the layout uses
            // another container here, the assignment throws ClassCastException before the null
            // check runs.
            LinearLayout actionLayout = rootView.findViewById(id);
            if (actionLayout == null) {
                break missingId;
            }
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new ProgressItemBinding((ConstraintLayout) rootView, indicatorView, iconImage,
                    leftSpace, rightSpace, titleText, subtitleText, progressText, percentText,
                    statusText, actionLayout, contentLayout);
        }
        // Only the first missing id is reported. If both the indicator and the status text were
        // absent, the message would name the indicator's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a header layout with a ConstraintLayout root and exposes its avatar, badge, text fields,
 * three Space views and a divider as typed fields. inflate builds the tree and passes it to bind,
 * which checks eleven ids in turn and throws on the first missing one. Two of the Space ids come
 * from the R class of com.umeng.lib rather than numeric constants. contentLayout is the root
 * itself, not a separate view found by id.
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

public final class ProfileHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final ImageView avatarImage;

    public final Space leftSpace;

    public final Space centerSpace;

    public final Space rightSpace;

    public final TextView nameText;

    public final TextView levelText;

    public final TextView scoreText;

    public final TextView dateText;

    public final TextView summaryText;

    public final ImageView badgeImage;

    public final View dividerView;

    /**
     * Always the same object as rootLayout, because bind assigns the root to both. getRoot() and
     * contentLayout therefore refer to one view.
     */
    public final ConstraintLayout contentLayout;

    private ProfileHeaderBinding(ConstraintLayout rootLayout, ImageView avatarImage, Space leftSpace,
            Space centerSpace, Space rightSpace, TextView nameText, TextView levelText,
            TextView scoreText, TextView dateText, TextView summaryText, ImageView badgeImage,
            View dividerView, ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.leftSpace = leftSpace;
        this.centerSpace = centerSpace;
        this.rightSpace = rightSpace;
        this.nameText = nameText;
        this.levelText = levelText;
        this.scoreText = scoreText;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.badgeImage = badgeImage;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ProfileHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed with attach set to false so the inflater can derive layout params. The
        // view is attached explicitly below, which needs a non-null parent.
        View root = inflater.inflate(2131558594, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileHeaderBinding bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = 2131362076;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }
            // This id comes from the library's R class, but findViewById still searches only this
            // header's subtree. The layout must therefore declare a Space with this same id.
            id = R.id.line1;
            Space leftSpace = rootView.findViewById(id);
            if (leftSpace == null) {
                break missingId;
            }
            id = 2131362178;
            Space centerSpace = rootView.findViewById(id);
            if (centerSpace == null) {
                break missingId;
            }
            id = R.id.line3;
            Space rightSpace = rootView.findViewById(id);
            if (rightSpace == null) {
                break missingId;
            }
            id = 2131362863;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }
            id = 2131363207;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }
            id = 2131363208;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }
            id = 2131363209;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }
            id = 2131363212;
            TextView summaryText = rootView.findViewById(id);
            if (summaryText == null) {
                break missingId;
            }
            id = 2131363218;
            // Assigned to an ImageView, so the view with this id must be an ImageView or a
            // subclass; any other class throws ClassCastException here.
            ImageView badgeImage = rootView.findViewById(id);
            if (badgeImage == null) {
                break missingId;
            }
            id = 2131363295;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }
            // No lookup is made for this field. The root is cast and reused, so this field can
            // never be the reason bind throws.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new ProfileHeaderBinding((ConstraintLayout) rootView, avatarImage, leftSpace,
                    centerSpace, rightSpace, nameText, levelText, scoreText, dateText, summaryText,
                    badgeImage, dividerView, contentLayout);
        }
        // Reached only by a break. id still holds the last value assigned, which is the one whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

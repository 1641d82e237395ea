/*
 * Gives typed access to a layout with a ConstraintLayout root: a RoundRectImageView, an ImageView
 * and three text labels. inflate builds the tree and passes its root to bind. bind finds the five
 * children in a fixed order and creates the binding only if none is missing. Only the
 * three-argument inflate is offered, so the caller always picks the parent and the attach flag.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class ListItemBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final RoundRectImageView photo;

    @NonNull
    public final TextView timeText;

    /**
     * Private; bind calls it with all five children already checked for null.
     */
    private ListItemBannerBinding(@NonNull ConstraintLayout rootView, @NonNull RoundRectImageView photo,
            @NonNull ImageView badge, @NonNull TextView nameText, @NonNull TextView timeText,
            @NonNull TextView contentText) {
        this.rootView = rootView;
        this.photo = photo;
        this.badge = badge;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the inflated root, not the parent, so bind gets the
        // view it casts; a non-null parent still sets the root's layout parameters.
        View root = inflater.inflate(2131558749, parent, false);
        // A true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBannerBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // For example, if photo and badge are found but nameText is not, the break leaves id at
        // 2131362981, and timeText and contentText are never looked up.
        missingId: {
            id = 2131362080;
            RoundRectImageView photo = rootView.findViewById(id);
            if (photo == null) {
                break missingId;
            }

            id = 2131362162;
            ImageView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = 2131362981;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131363211;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363218;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            return new ListItemBannerBinding((ConstraintLayout) rootView, photo, badge, nameText,
                    timeText, contentText);
        }
        // getResourceName maps the ID left by the break to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

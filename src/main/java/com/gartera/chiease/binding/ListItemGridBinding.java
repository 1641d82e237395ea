/*
 * Gives typed access to a layout with a RelativeLayout root: a RoundRectImageView, four ImageViews
 * and two text labels. inflate builds the tree and passes it to bind, which finds the seven
 * children one by one and only then constructs the binding. If any child is missing, bind throws
 * with that child's resource name rather than returning a binding with null fields.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class ListItemGridBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView caption;

    @NonNull
    public final RoundRectImageView cover;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final TextView label;

    /**
     * Private; only bind calls it, and only after every lookup has succeeded.
     */
    private ListItemGridBinding(@NonNull RelativeLayout rootView, @NonNull RoundRectImageView cover,
            @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
            @NonNull ImageView icon4, @NonNull TextView label, @NonNull TextView caption) {
        this.rootView = rootView;
        this.cover = cover;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.label = label;
        this.caption = caption;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflated root as the return value so bind can cast it to RelativeLayout;
        // parent, when not null, still gives it layout parameters.
        View root = inflater.inflate(2131558698, parent, false);
        // attachToParent true requires a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemGridBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // A failed lookup breaks out with id at the missing view's ID. For example, if icon1 and
        // icon2 are found but icon3 is not, id stays at 2131362154 and icon4 is never searched.
        missingId: {
            id = 2131362080;
            RoundRectImageView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            // findViewById takes its type from the assignment, so a view with this ID that is not
            // an ImageView causes ClassCastException here rather than a break.
            id = 2131362152;
            ImageView icon1 = rootView.findViewById(id);
            if (icon1 == null) {
                break missingId;
            }

            id = 2131362153;
            ImageView icon2 = rootView.findViewById(id);
            if (icon2 == null) {
                break missingId;
            }

            id = 2131362154;
            ImageView icon3 = rootView.findViewById(id);
            if (icon3 == null) {
                break missingId;
            }

            id = 2131362155;
            ImageView icon4 = rootView.findViewById(id);
            if (icon4 == null) {
                break missingId;
            }

            id = 2131362981;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = 2131363218;
            TextView caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }

            return new ListItemGridBinding((RelativeLayout) rootView, cover, icon1, icon2, icon3,
                    icon4, label, caption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to a layout with a RelativeLayout root holding a CircularImageView and three
 * text labels. Only the three-argument inflate exists, so every caller must choose a parent and
 * whether to attach. That path then calls bind, which checks all four children before building the
 * binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;

public final class ListItemAvatarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final CircularImageView avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    /**
     * Private; bind is the only caller, after all four lookups succeed.
     */
    private ListItemAvatarBinding(@NonNull RelativeLayout rootView, @NonNull CircularImageView avatar,
            @NonNull TextView nameText, @NonNull TextView dateText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = nameText;
        this.dateText = dateText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps LayoutInflater from attaching, so the returned view is the RelativeLayout
        // root itself; parent still supplies layout parameters when it is not null.
        View root = inflater.inflate(2131558798, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAvatarBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Lookups run in the order avatar, nameText, dateText, timeText. The first null breaks out
        // with id set to that view's ID, so later views are never searched.
        missingId: {
            id = 2131362068;
            CircularImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131362890;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131362930;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131363199;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ListItemAvatarBinding((RelativeLayout) rootView, avatar, nameText, dateText,
                    timeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

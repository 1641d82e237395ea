/*
 * Binds one replay row layout, giving its holder the title, time and VIP tag text views. inflate
 * reads the layout and forwards the root to bind. bind can also be used on a row view inflated
 * elsewhere, and it fails with the resource name of the first view it cannot find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * One replay of a live course: title, time and the VIP tag.
 */
public final class ReplayItemBinding implements ViewBinding {
    /**
     * Row root; bind casts to ConstraintLayout, so the row layout must have one at its top.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView vipTag;

    private ReplayItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull TextView timeText, @NonNull TextView vipTag) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.timeText = timeText;
        this.vipTag = vipTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReplayItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReplayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching and makes it return the row root. The
        // parent still supplies layout params, and the row is added only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.replay_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReplayItemBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.vipTag;
            TextView vipTag = rootView.findViewById(id);
            if (vipTag == null) {
                break missingId;
            }

            return new ReplayItemBinding((ConstraintLayout) rootView, titleText, timeText, vipTag);
        }
        // Reached only through a break, when id holds the ID of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

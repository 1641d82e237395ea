/*
 * Holds typed references to six child views of an inflated row layout: an icon, three texts and
 * two dividers. inflate creates the layout and hands the root to bind, and bind can also be used
 * on a view that already exists. bind fetches the children one at a time in a fixed order and
 * nests each later lookup inside the success of the earlier one. So the holder is built only when
 * all six exist; otherwise the method throws with the resource name of the first id that was not
 * found.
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

public final class IconTextItemBinding3 implements ViewBinding {
    private final ConstraintLayout root;

    public final View divider1;

    public final View divider2;

    public final ImageView iconView;

    /**
     * Receives the view found under the fourth id in bind, which the constructor takes in as
     * actionText.
     */
    public final TextView timeText;

    public final TextView subtitleText;

    public final TextView titleText;

    private IconTextItemBinding3(ConstraintLayout root,
                                 ImageView iconView,
                                 TextView titleText,
                                 TextView subtitleText,
                                 TextView actionText,
                                 View divider1,
                                 View divider2) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = actionText;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }

    @NonNull
    public static IconTextItemBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558648, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IconTextItemBinding3 bind(@NonNull View rootView) {
        // Each step stores the next id in id before the lookup. For example, if the title is found
        // but the subtitle is missing, control drops out of the nesting with the third id, and
        // that id is the one reported.
        int id = 2131362076;
        ImageView iconView = rootView.findViewById(id);
        if (iconView != null) {
            id = 2131362908;
            TextView titleText = rootView.findViewById(id);
            if (titleText != null) {
                id = 2131363213;
                TextView subtitleText = rootView.findViewById(id);
                if (subtitleText != null) {
                    id = 2131363218;
                    TextView actionText = rootView.findViewById(id);
                    if (actionText != null) {
                        id = 2131363295;
                        View divider1 = rootView.findViewById(id);
                        if (divider1 != null) {
                            id = 2131363299;
                            View divider2 = rootView.findViewById(id);
                            if (divider2 != null) {
                                // The six views are passed in lookup order. The root must be a
                                // ConstraintLayout, or this cast throws ClassCastException.
                                return new IconTextItemBinding3((ConstraintLayout) rootView, iconView, titleText, subtitleText, actionText, divider1, divider2);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Binds a row layout with a ConstraintLayout root and holds references to four text views and two
 * dividers. One of the text views is an AppCompatTextView. inflate creates the layout and calls
 * bind, which looks the six children up in order and builds the holder only if none is missing. A
 * miss leads to an exception naming the id that failed.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextItemBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Found under the fourth id in bind and typed as AppCompatTextView, not just TextView.
     */
    public final AppCompatTextView actionText;

    /**
     * Filled from the third lookup, which the constructor receives as iconView even though it is a
     * TextView.
     */
    public final TextView contentText;

    public final View divider1;

    public final View divider2;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Arguments come in bind's lookup order. The third one is stored as contentText and the fourth
     * as actionText.
     */
    private TextItemBinding2(ConstraintLayout root,
                             TextView titleText,
                             TextView subtitleText,
                             TextView iconView,
                             AppCompatTextView actionText,
                             View divider1,
                             View divider2) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = iconView;
        this.actionText = actionText;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }

    @NonNull
    public static TextItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558586, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextItemBinding2 bind(@NonNull View rootView) {
        // id moves through six values in step with the lookups. For example, if the title and
        // subtitle exist but the third text view does not, the loop exits with the third id.
        int id = 2131362885;
        TextView titleText = rootView.findViewById(id);
        if (titleText != null) {
            id = 2131363073;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText != null) {
                id = 2131363212;
                TextView iconView = rootView.findViewById(id);
                if (iconView != null) {
                    id = 2131363218;
                    // The view under this id must be an AppCompatTextView, or the assignment from
                    // the generic lookup throws ClassCastException.
                    AppCompatTextView actionText = rootView.findViewById(id);
                    if (actionText != null) {
                        id = 2131363295;
                        View divider1 = rootView.findViewById(id);
                        if (divider1 != null) {
                            id = 2131363299;
                            View divider2 = rootView.findViewById(id);
                            if (divider2 != null) {
                                // All six views are non-null here. The root must be a
                                // ConstraintLayout, or this cast throws ClassCastException.
                                return new TextItemBinding2((ConstraintLayout) rootView, titleText, subtitleText, iconView, actionText, divider1, divider2);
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

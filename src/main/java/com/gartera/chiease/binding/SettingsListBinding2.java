/*
 * Binds a layout whose root is a LinearLayout holding a TopBar, three text fields, seven row
 * containers and a footer. Both inflate overloads end in bind, which finds twelve ids in a fixed
 * order. bind returns the holder only when all twelve exist; otherwise it throws with the resource
 * name of the first missing id. Fields are public final and set once in the private constructor,
 * so the binding never changes after creation.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class SettingsListBinding2 implements ViewBinding {
    private final LinearLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    /**
     * The seven rows are distinct fields bound to distinct ids. Their numbering follows the lookup
     * order in bind.
     */
    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    public final LinearLayout thirdRow;

    public final LinearLayout fourthRow;

    public final LinearLayout fifthRow;

    public final LinearLayout sixthRow;

    public final LinearLayout seventhRow;

    /**
     * This is the app-specific TopBar type. The view for this id must be a TopBar or a subclass,
     * or the assignment in bind throws ClassCastException.
     */
    public final TopBar topBar;

    public final LinearLayout footerLayout;

    private SettingsListBinding2(LinearLayout rootLayout, TextView titleText, TextView subtitleText,
            TextView valueText, LinearLayout firstRow, LinearLayout secondRow,
            LinearLayout thirdRow, LinearLayout fourthRow, LinearLayout fifthRow,
            LinearLayout sixthRow, LinearLayout seventhRow, TopBar topBar,
            LinearLayout footerLayout) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.seventhRow = seventhRow;
        this.topBar = topBar;
        this.footerLayout = footerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment. The caller places getRoot() itself, and the root
     * gets no layout params from a container.
     */
    public static SettingsListBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SettingsListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view here. Attachment happens only through the explicit
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(2131558525, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must itself be a LinearLayout and must contain all twelve ids in its subtree.
     * findViewById also checks rootView itself against each id.
     */
    public static SettingsListBinding2 bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = 2131362883;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363017;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131363243;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }
            id = 2131363359;
            LinearLayout firstRow = rootView.findViewById(id);
            if (firstRow == null) {
                break missingId;
            }
            id = 2131363360;
            LinearLayout secondRow = rootView.findViewById(id);
            if (secondRow == null) {
                break missingId;
            }
            id = 2131363365;
            LinearLayout thirdRow = rootView.findViewById(id);
            if (thirdRow == null) {
                break missingId;
            }
            id = 2131363380;
            LinearLayout fourthRow = rootView.findViewById(id);
            if (fourthRow == null) {
                break missingId;
            }
            id = 2131363462;
            LinearLayout fifthRow = rootView.findViewById(id);
            if (fifthRow == null) {
                break missingId;
            }
            id = 2131363463;
            LinearLayout sixthRow = rootView.findViewById(id);
            if (sixthRow == null) {
                break missingId;
            }
            id = 2131363468;
            LinearLayout seventhRow = rootView.findViewById(id);
            if (seventhRow == null) {
                break missingId;
            }
            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }
            id = 2131363516;
            LinearLayout footerLayout = rootView.findViewById(id);
            if (footerLayout == null) {
                break missingId;
            }
            // The cast to LinearLayout happens only after every lookup has succeeded. A wrong root
            // type therefore surfaces as ClassCastException rather than as the missing-view
            // message.
            return new SettingsListBinding2((LinearLayout) rootView, titleText, subtitleText,
                    valueText, firstRow, secondRow, thirdRow, fourthRow, fifthRow, sixthRow,
                    seventhRow, topBar, footerLayout);
        }
        // Reached only through a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

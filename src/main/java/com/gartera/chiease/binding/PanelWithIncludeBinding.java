/*
 * Binds a layout whose root is a ConstraintLayout and which contains a LinearLayout plus an
 * included sub-layout handled by TitleDividerBinding. bind finds both by ID, then hands the
 * included root to TitleDividerBinding.bind, so the nested binding is built before this one.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PanelWithIncludeBinding implements ViewBinding
{
private final ConstraintLayout rootView;

public final LinearLayout contentLayout;

public final TitleDividerBinding includedBar;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PanelWithIncludeBinding(ConstraintLayout view, LinearLayout linearLayout, TitleDividerBinding titleDividerBinding) {
        this.rootView = view;
        this.contentLayout = linearLayout;
        this.includedBar = titleDividerBinding;
    }

    public static PanelWithIncludeBinding bind(View view) {
        int i = 2131363386;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131363386);
        if (linearLayout != null) {
            i = 2131363501;
            // Only presence is checked here; the included view's own children are handled by
            // TitleDividerBinding.bind, so an exception thrown inside it propagates from that call
            // rather than through the message below.
            View findViewById = view.findViewById(2131363501);
            if (findViewById != null) {
                return new PanelWithIncludeBinding((ConstraintLayout) view, linearLayout, TitleDividerBinding.bind(findViewById));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static PanelWithIncludeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558682, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

/*
 * Binds a screen with a ConstraintLayout root to fourteen typed children: an icon, four Space
 * views, six text views, two plain View dividers and the app's TopBar. inflate creates the tree
 * and hands its root to bind. bind looks up each child in a fixed order and only constructs the
 * holder once all fourteen are found. Two of the ids come from the imported R class rather than
 * numeric literals, and they are looked up in the same tree as the rest. The first missing child
 * produces a NullPointerException naming it.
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

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class TopBarSpacedBinding implements ViewBinding {
    /**
     * Kept private, and returned from getRoot typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * The divider fields are typed as View, so any view class under those ids satisfies their
     * lookups.
     */
    public final View dividerBottom;

    public final View dividerTop;

    public final ImageView iconImage;

    public final TextView labelFour;

    public final TextView labelOne;

    public final TextView labelThree;

    public final TextView labelTwo;

    public final TopBar topBar;

    public final TextView subtitleText;

    /**
     * The Space fields require the views under their ids to be Space instances. Any other type
     * throws ClassCastException at the lookup.
     */
    public final Space spaceBottom;

    public final Space spaceLower;

    public final Space spaceTop;

    public final Space spaceUpper;

    public final TextView titleText;

    private TopBarSpacedBinding(ConstraintLayout rootView, ImageView iconImage, Space spaceTop, Space spaceUpper,
            Space spaceLower, Space spaceBottom, TextView titleText, TextView subtitleText, TextView labelOne,
            TextView labelTwo, TextView labelThree, TextView labelFour, View dividerTop, View dividerBottom,
            TopBar topBar) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.spaceTop = spaceTop;
        this.spaceUpper = spaceUpper;
        this.spaceLower = spaceLower;
        this.spaceBottom = spaceBottom;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.topBar = topBar;
    }

    /**
     * Lookups run from the icon, through the four spaces, texts and dividers, to the TopBar. id
     * always holds the id of the lookup that broke the chain. For example, if the second divider
     * is missing, thirteen lookups have run and the message names that divider's id, leaving the
     * TopBar unsearched.
     */
    public static TopBarSpacedBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362103;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            // The id comes from the imported R class instead of a literal. The layout must
            // therefore use that same resource id for the lookup to find the view.
            id = R.id.line1;
            Space spaceTop = rootView.findViewById(id);
            if (spaceTop == null) {
                break missingId;
            }

            id = 2131362178;
            Space spaceUpper = rootView.findViewById(id);
            if (spaceUpper == null) {
                break missingId;
            }

            // Like the earlier R-class id, this lookup fails unless the layout's view carries
            // exactly this resource id.
            id = R.id.line3;
            Space spaceLower = rootView.findViewById(id);
            if (spaceLower == null) {
                break missingId;
            }

            id = 2131362180;
            Space spaceBottom = rootView.findViewById(id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = 2131362863;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362875;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131362981;
            TextView labelOne = rootView.findViewById(id);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131363137;
            TextView labelTwo = rootView.findViewById(id);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131363142;
            TextView labelThree = rootView.findViewById(id);
            if (labelThree == null) {
                break missingId;
            }

            id = 2131363218;
            TextView labelFour = rootView.findViewById(id);
            if (labelFour == null) {
                break missingId;
            }

            id = 2131363296;
            View dividerTop = rootView.findViewById(id);
            if (dividerTop == null) {
                break missingId;
            }

            id = 2131363297;
            View dividerBottom = rootView.findViewById(id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout means a layout with a different root type fails
            // here, after every child was already found.
            return new TopBarSpacedBinding((ConstraintLayout) rootView, iconImage, spaceTop, spaceUpper, spaceLower,
                    spaceBottom, titleText, subtitleText, labelOne, labelTwo, labelThree, labelFour, dividerTop,
                    dividerBottom, topBar);
        }
        // Reached only through a break, with id still set to the failing lookup. The resource name
        // makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent and no attach, so the root is created without container layout params.
     */
    public static TopBarSpacedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TopBarSpacedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflated root is returned, rather than a parent, because attachToRoot is false. An
        // optional attach follows.
        View root = inflater.inflate(2131558469, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Binds the social_guide_overlay layout, merged into a caller's ViewGroup, to typed fields for a
 * mask, three tips each made of a LinearLayout with its TextView, and a next button. inflate adds
 * the merged views into parent and hands parent to bind. bind looks up eight ids in a fixed order
 * and returns a binding only when every lookup succeeds. A missing view stops the search and
 * becomes a NullPointerException that names its resource. All fields are final and never null once
 * built.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

import java.util.Objects;

/**
 * The mask, the three tips and the next button of the social guide, merged into its root.
 */
public final class SocialGuideOverlayBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View mask;

    @NonNull
    public final LinearLayout topTip;

    @NonNull
    public final TextView topTipText;

    @NonNull
    public final LinearLayout bottomTip;

    @NonNull
    public final TextView bottomTipText;

    @NonNull
    public final LinearLayout finalTip;

    @NonNull
    public final TextView finalTipText;

    @NonNull
    public final TextView nextButton;

    private SocialGuideOverlayBinding(@NonNull View rootView, @NonNull View mask,
            @NonNull LinearLayout topTip, @NonNull TextView topTipText,
            @NonNull LinearLayout bottomTip, @NonNull TextView bottomTipText,
            @NonNull LinearLayout finalTip, @NonNull TextView finalTipText,
            @NonNull TextView nextButton) {
        this.rootView = rootView;
        this.mask = mask;
        this.topTip = topTip;
        this.topTipText = topTipText;
        this.bottomTip = bottomTip;
        this.bottomTipText = bottomTipText;
        this.finalTip = finalTip;
        this.finalTipText = finalTipText;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the parent given to inflate, since the merged layout has no root of its own.
        return rootView;
    }

    /**
     * The layout's root is a merge tag, so its views are added to parent, which becomes the root.
     */
    @NonNull
    public static SocialGuideOverlayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked first because inflating a merge layout needs a parent to hold its children; a
        // null parent fails here with the message parent.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.social_guide_overlay, parent);
        return bind(parent);
    }

    @NonNull
    public static SocialGuideOverlayBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            // id is set before each lookup, so when a break happens it still holds the id that was
            // not found.
            id = R.id.mask;
            View mask = rootView.findViewById(id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.topTip;
            // The LinearLayout type is enforced by the cast on assignment; a view of another class
            // under topTip throws ClassCastException rather than reaching the missing-view path.
            LinearLayout topTip = rootView.findViewById(id);
            if (topTip == null) {
                break missingId;
            }

            id = R.id.topTipText;
            TextView topTipText = rootView.findViewById(id);
            if (topTipText == null) {
                break missingId;
            }

            id = R.id.bottomTip;
            LinearLayout bottomTip = rootView.findViewById(id);
            if (bottomTip == null) {
                break missingId;
            }

            id = R.id.bottomTipText;
            TextView bottomTipText = rootView.findViewById(id);
            if (bottomTipText == null) {
                break missingId;
            }

            id = R.id.finalTip;
            LinearLayout finalTip = rootView.findViewById(id);
            if (finalTip == null) {
                break missingId;
            }

            id = R.id.finalTipText;
            TextView finalTipText = rootView.findViewById(id);
            if (finalTipText == null) {
                break missingId;
            }

            id = R.id.nextButton;
            TextView nextButton = rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            // No cast of rootView is needed, as the binding keeps it as a plain View.
            return new SocialGuideOverlayBinding(rootView, mask, topTip, topTipText, bottomTip,
                    bottomTipText, finalTip, finalTipText, nextButton);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

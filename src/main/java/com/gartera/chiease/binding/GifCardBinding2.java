/*
 * Binds a card layout with a ConstraintLayout root to eleven typed children: a rounded image, a
 * GifView, eight text labels and a footer LinearLayout. inflate creates the card and passes its
 * root to bind. bind finds each child in a fixed order and constructs the holder only after all
 * eleven lookups succeed. The first failed lookup leaves its id in a shared local, and bind
 * converts that id into a NullPointerException naming the missing view.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.GifView;
import com.common.lib.widget.RoundRectImageView;

public final class GifCardBinding2 implements ViewBinding {
    /**
     * The card's top-level view, returned by getRoot typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final RoundRectImageView avatarImage;

    public final LinearLayout footerLayout;

    /**
     * Typed as the library's GifView, so the view under this id in the layout must be that class
     * or a subclass of it.
     */
    public final GifView gifImage;

    public final TextView labelCount;

    public final TextView labelDate;

    public final TextView labelExtra;

    public final TextView labelNote;

    public final TextView labelPrice;

    public final TextView labelStatus;

    public final TextView labelSubtitle;

    public final TextView labelTitle;

    private GifCardBinding2(ConstraintLayout rootView, RoundRectImageView avatarImage, GifView gifImage,
            TextView labelTitle, TextView labelSubtitle, TextView labelPrice, TextView labelDate,
            TextView labelCount, TextView labelStatus, TextView labelExtra, TextView labelNote,
            LinearLayout footerLayout) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.gifImage = gifImage;
        this.labelTitle = labelTitle;
        this.labelSubtitle = labelSubtitle;
        this.labelPrice = labelPrice;
        this.labelDate = labelDate;
        this.labelCount = labelCount;
        this.labelStatus = labelStatus;
        this.labelExtra = labelExtra;
        this.labelNote = labelNote;
        this.footerLayout = footerLayout;
    }

    /**
     * The lookups run from avatarImage to footerLayout, and the first null ends the chain. For
     * example, if only labelDate is absent, the first five lookups succeed and the message names
     * the sixth id. findViewById casts to the declared type, so a view of the wrong type under a
     * matching id throws ClassCastException rather than breaking out.
     */
    public static GifCardBinding2 bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362080;
            RoundRectImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131362147;
            GifView gifImage = rootView.findViewById(id);
            if (gifImage == null) {
                break missingId;
            }

            id = 2131362863;
            TextView labelTitle = rootView.findViewById(id);
            if (labelTitle == null) {
                break missingId;
            }

            id = 2131362981;
            TextView labelSubtitle = rootView.findViewById(id);
            if (labelSubtitle == null) {
                break missingId;
            }

            id = 2131363071;
            TextView labelPrice = rootView.findViewById(id);
            if (labelPrice == null) {
                break missingId;
            }

            id = 2131363108;
            TextView labelDate = rootView.findViewById(id);
            if (labelDate == null) {
                break missingId;
            }

            id = 2131363109;
            TextView labelCount = rootView.findViewById(id);
            if (labelCount == null) {
                break missingId;
            }

            id = 2131363132;
            TextView labelStatus = rootView.findViewById(id);
            if (labelStatus == null) {
                break missingId;
            }

            id = 2131363211;
            TextView labelExtra = rootView.findViewById(id);
            if (labelExtra == null) {
                break missingId;
            }

            id = 2131363218;
            TextView labelNote = rootView.findViewById(id);
            if (labelNote == null) {
                break missingId;
            }

            id = 2131363503;
            LinearLayout footerLayout = rootView.findViewById(id);
            if (footerLayout == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, so bind only accepts views whose root is
            // of that type.
            return new GifCardBinding2((ConstraintLayout) rootView, avatarImage, gifImage, labelTitle, labelSubtitle,
                    labelPrice, labelDate, labelCount, labelStatus, labelExtra, labelNote, footerLayout);
        }
        // The readable resource name comes from the root's Resources, so the message describes the
        // failing id in terms of the layout's own resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static GifCardBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the card's own root rather than the
        // parent. bind therefore always receives the card itself.
        View root = inflater.inflate(2131558735, parent, false);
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

/*
 * Keeps typed references to the views of one card layout: a rounded cover image plus title,
 * subtitle, price and date text. inflate builds the layout from its resource id and passes the
 * root to bind, which finds each child by id and either returns a filled instance or throws naming
 * the first absent view. The constructor is private, so instances come only from those two
 * methods, and their fields never change afterward.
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

import com.common.lib.widget.RoundRectImageView;

public final class CardItemBinding4 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundRectImageView coverImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView dateText;

    private CardItemBinding4(@NonNull ConstraintLayout rootView, @NonNull RoundRectImageView coverImage,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView priceText,
            @NonNull TextView dateText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets a given parent supply layout params while the
        // call still returns the inflated view; passing true would return the parent, which bind
        // would then search and cast instead.
        View root = inflater.inflate(2131558734, parent, false);
        // When this is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return CardItemBinding4.bind(root);
    }

    @NonNull
    public static CardItemBinding4 bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // A failed lookup breaks out of this block with id still set to the id just searched;
        // falling through to the return means all five views were found.
        missingId: {
            id = 2131362080;
            RoundRectImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131362981;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363211;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363212;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363218;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            return new CardItemBinding4((ConstraintLayout) rootView, coverImage, titleText, subtitleText, priceText,
                    dateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

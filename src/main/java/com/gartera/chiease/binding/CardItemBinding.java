/*
 * Binds a card layout with a ConstraintLayout root. inflate builds it from a fixed layout resource
 * and passes it to bind, which finds an avatar image, a name text and a description text by fixed
 * IDs. The binding is built only if all three exist.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class CardItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView descText;

    public final RoundRectImageView avatarImage;

    public final TextView nameText;

    private CardItemBinding(ConstraintLayout rootView, RoundRectImageView avatarImage, TextView nameText, TextView descText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.descText = descText;
    }

    /**
     * i is reassigned before each lookup, so if the avatar is found but nameText is not, the
     * exception names nameText's ID.
     */
    public static CardItemBinding bind(View rootView) {
        int i = 2131362080;
        RoundRectImageView avatarImage = (RoundRectImageView) rootView.findViewById(i);
        if (avatarImage != null) {
            i = 2131363055;
            TextView nameText = (TextView) rootView.findViewById(i);
            if (nameText != null) {
                i = 2131363199;
                TextView descText = (TextView) rootView.findViewById(i);
                if (descText != null) {
                    // rootView must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    return new CardItemBinding((ConstraintLayout) rootView, avatarImage, nameText, descText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean z) {
        // Inflated unattached; when z is true, root must be non-null for addView to work.
        View view = inflater.inflate(2131559014, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

/*
 * Binds a card item layout whose root is a ConstraintLayout, giving typed access to its image,
 * avatar, spacer, three text views and divider. inflate builds the view tree and hands its root to
 * bind. bind looks up every child by ID and either returns a filled binding or throws, naming the
 * first view it could not find. All fields are final and set once in the private constructor, so a
 * binding always points at the tree it was bound to.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

public final class CardItemBinding5 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RoundRectImageView avatar;

    /**
     * Looked up under line1 from the R class named by its full package, not this package's R.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView captionView;

    @NonNull
    public final View divider;

    /**
     * Same object as rootView, since bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Private, so instances come only from bind, after every required view has been found.
     */
    private CardItemBinding5(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
            @NonNull RoundRectImageView avatar, @NonNull Space spacer, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull TextView captionView, @NonNull View divider,
            @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.image = image;
        this.avatar = avatar;
        this.spacer = spacer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.divider = divider;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding5 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply the root's layout params without
        // adding it, and returns the inflated view itself, which is what bind needs.
        View root = inflater.inflate(2131558619, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding5 bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.avatar;
            RoundRectImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = com.umeng.lib.R.id.line1;
            Space line1 = rootView.findViewById(id);
            if (line1 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.caption;
            TextView caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // The root is exposed again as container; the cast throws ClassCastException if the
            // view passed in is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new CardItemBinding5((ConstraintLayout) rootView, image, avatar, line1, title,
                    subtitle, caption, divider, container);
        }
        // id still holds the ID of the lookup that failed: if avatar is absent, id is R.id.avatar
        // and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

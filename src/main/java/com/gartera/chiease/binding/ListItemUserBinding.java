/*
 * Gives typed access to a layout with a ConstraintLayout root: an ImageView, a RoundRectImageView,
 * five text labels, three plain Views, a Space, and the root again as container. The
 * three-argument inflate builds the tree and passes its root to bind. bind runs eleven lookups by
 * ID in a fixed order and builds the binding only once all have succeeded. A missing child ends
 * the lookups and throws with its resource name, so every field of a returned binding is non-null.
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

public final class ListItemUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RoundRectImageView avatar;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView countText;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final TextView priceText;

    /**
     * An android.widget.Space, which takes up layout room but draws nothing.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Private; bind calls it with rootView cast twice, once as the root and once as container.
     */
    private ListItemUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
            @NonNull RoundRectImageView avatar, @NonNull TextView countText,
            @NonNull TextView priceText, @NonNull TextView statusText, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull View divider1, @NonNull View divider2,
            @NonNull View divider3, @NonNull Space spacer, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.avatar = avatar;
        this.countText = countText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.spacer = spacer;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the inflated root instead of parent, which bind must
        // cast; parent, if not null, still sets the root's layout parameters.
        View root = inflater.inflate(2131558630, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it
        // before bind.
        if (attachToParent) {
            parent.addView(root);
        }
        // Because bind runs after the attach, a missing view throws while the root is already
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static ListItemUserBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Each null lookup breaks out with id at that view's ID. For example, if divider2 is
        // missing, id stays at 2131363296, and divider3 and spacer are never searched.
        missingId: {
            id = 2131362076;
            ImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131362080;
            RoundRectImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131362863;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = 2131363026;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363213;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363214;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363218;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363295;
            View divider1 = rootView.findViewById(id);
            if (divider1 == null) {
                break missingId;
            }

            id = 2131363296;
            View divider2 = rootView.findViewById(id);
            if (divider2 == null) {
                break missingId;
            }

            id = 2131363297;
            View divider3 = rootView.findViewById(id);
            if (divider3 == null) {
                break missingId;
            }

            id = 2131363316;
            Space spacer = rootView.findViewById(id);
            if (spacer == null) {
                break missingId;
            }

            // There is no lookup for container. It is the root itself, so container and the value
            // from getRoot() are always the same object.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Throws ClassCastException if the root is not a ConstraintLayout; this cast and the
            // one for container succeed or fail together.
            return new ListItemUserBinding((ConstraintLayout) rootView, avatarImage, avatar,
                    countText, priceText, statusText, subtitleText, titleText, divider1, divider2,
                    divider3, spacer, container);
        }
        // getResourceName turns the leftover ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

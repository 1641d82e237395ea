/*
 * Inflates a layout, or wraps an existing view, and holds typed references to four of its child
 * views: an icon image, a rounded cover image, a title text and a divider. The inflate method
 * inflates the layout and passes the new root to bind, which can also be called on its own. bind
 * looks up each child in a fixed order and builds the holder only when every lookup succeeds. If
 * any lookup fails, it throws an exception that names the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class CoverItemBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final RoundRectImageView coverImage;

    public final View divider;

    public final ImageView iconImage;

    public final TextView titleText;

    private CoverItemBinding(ConstraintLayout root,
                             ImageView iconImage,
                             RoundRectImageView imageView,
                             TextView titleText,
                             View divider) {
        this.root = root;
        this.iconImage = iconImage;
        this.coverImage = imageView;
        this.titleText = titleText;
        this.divider = divider;
    }

    @NonNull
    public static CoverItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558764, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CoverItemBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so a null result falls through with
        // that id still set. For example, if the icon is found but the cover image is not, the
        // exception names the second id.
        int id = 2131362102;
        ImageView iconImage = rootView.findViewById(id);
        if (iconImage != null) {
            id = 2131362103;
            RoundRectImageView imageView = rootView.findViewById(id);
            if (imageView != null) {
                id = 2131362991;
                TextView titleText = rootView.findViewById(id);
                if (titleText != null) {
                    id = 2131363322;
                    View divider = rootView.findViewById(id);
                    if (divider != null) {
                        // The root must be a ConstraintLayout; any other root type makes this cast
                        // throw ClassCastException.
                        return new CoverItemBinding((ConstraintLayout) rootView, iconImage, imageView, titleText, divider);
                    }
                }
            }
        }
        // This line is reached only when some lookup returned null. The NullPointerException
        // message is built from the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}

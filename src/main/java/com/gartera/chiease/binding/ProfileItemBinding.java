/*
 * Binds a row rooted in a ConstraintLayout that holds a circular avatar, name, time and content
 * texts, and a divider. inflate creates the tree and hands it to bind, which finds the five
 * children by ID in order. It throws a NullPointerException naming the first one absent, and
 * otherwise stores them through the private constructor.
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

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;

public final class ProfileItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the ID portrait.
     */
    @NonNull
    public final CircularImageView avatar;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView contentView;

    /**
     * Found under the ID line.
     */
    @NonNull
    public final View divider;

    private ProfileItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircularImageView avatar, @NonNull TextView nameView,
            @NonNull TextView timeView, @NonNull TextView contentView, @NonNull View divider) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameView = nameView;
        this.timeView = timeView;
        this.contentView = contentView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated view takes its layout params from parent but stays detached unless
        // attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(2131558779, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileItemBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.portrait;
            CircularImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.line;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ProfileItemBinding((ConstraintLayout) rootView, avatar, name, time, content,
                    divider);
        }
        // id holds the failed lookup, for example R.id.content when the content view is absent;
        // getResourceName throws Resources.NotFoundException if the view's resources do not know
        // that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

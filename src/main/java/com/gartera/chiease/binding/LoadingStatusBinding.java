/*
 * Binds a status layout that pairs an icon, a progress bar and five text views with a
 * ViewAnimator, all under a ConstraintLayout root. The two inflate overloads share one path that
 * builds the layout and passes its root to bind; bind resolves the eight children by id and throws
 * on the first one it cannot find. Fields are final and set only in the private constructor.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoadingStatusBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ViewAnimator animator;

    private LoadingStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
            @NonNull ProgressBar progress, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView messageText, @NonNull TextView statusText, @NonNull TextView hintText,
            @NonNull ViewAnimator animator) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.progress = progress;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.animator = animator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root carries no parent layout params
     * until the caller adds it somewhere.
     */
    @NonNull
    public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not forwarded here; forwarding true would make inflate return the
        // parent, so bind would search and cast the parent rather than the layout root.
        View root = inflater.inflate(2131558466, parent, false);
        // parent is dereferenced only in this branch, so null is accepted only when attachToParent
        // is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return LoadingStatusBinding.bind(root);
    }

    @NonNull
    public static LoadingStatusBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Leaving this block by break means the lookup just made returned null, and id names that
        // lookup.
        missingId: {
            id = 2131362076;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131362269;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = 2131362894;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363071;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363158;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            id = 2131363199;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363211;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131363519;
            // findViewById's generic return is cast to ViewAnimator on assignment, so a view of
            // another class under this id throws ClassCastException instead of reaching the
            // missing-view error.
            ViewAnimator animator = rootView.findViewById(id);
            if (animator == null) {
                break missingId;
            }

            return new LoadingStatusBinding((ConstraintLayout) rootView, iconView, progress, titleText, subtitleText,
                    messageText, statusText, hintText, animator);
        }
        // The resource name, not the raw number, goes into the exception message, making the
        // absent view readable in a stack trace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

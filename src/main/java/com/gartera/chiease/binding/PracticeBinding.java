/*
 * Wraps the views of the practice layout so callers reach them as typed fields instead of repeated
 * lookups. Either inflate overload reads the layout, optionally adds it to a parent, then hands
 * the root to bind. bind looks up the progress bar, the progress text and the question container
 * by ID and builds the instance. bind can also be called directly on a view that is already
 * inflated; a missing view ends with an exception naming its ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * The practice screen: progress bar and count above the container of the current question. The
 * close button is wired by the activity.
 */
public final class PracticeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to ConstraintLayout, so a root of any other
     * type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final FrameLayout questionContainer;

    private PracticeBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView tvProgress, @NonNull FrameLayout questionContainer) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.questionContainer = questionContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PracticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PracticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so it returns the layout root itself while still using parent
        // for layout params; attaching is done by hand below, and with attachToParent true a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.practice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PracticeBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = rootView.findViewById(id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.questionContainer;
            FrameLayout questionContainer = rootView.findViewById(id);
            if (questionContainer == null) {
                break missingId;
            }

            return new PracticeBinding((ConstraintLayout) rootView, progressBar, tvProgress,
                    questionContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

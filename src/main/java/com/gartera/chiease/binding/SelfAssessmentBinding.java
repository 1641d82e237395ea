/*
 * Binds the self_assessment layout, whose root must be a ViewFlipper, to typed fields for its
 * level and knowledge groups. Both inflate overloads create the root and pass it to bind. bind
 * finds each required child by id and builds the binding only when every one is present; otherwise
 * it throws. Fields are final and are set once in the private constructor.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * The two pages of the self assessment in a flipper: the level options, then the knowledge
 * options. The next and go buttons are wired by the activity.
 */
public final class SelfAssessmentBinding implements ViewBinding {
    @NonNull
    private final ViewFlipper rootView;

    @NonNull
    public final LinearLayout levelGroup;

    @NonNull
    public final LinearLayout knowledgeGroup;

    private SelfAssessmentBinding(@NonNull ViewFlipper rootView, @NonNull LinearLayout levelGroup,
            @NonNull LinearLayout knowledgeGroup) {
        this.rootView = rootView;
        this.levelGroup = levelGroup;
        this.knowledgeGroup = knowledgeGroup;
    }

    @Override
    @NonNull
    public ViewFlipper getRoot() {
        return rootView;
    }

    @NonNull
    public static SelfAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and is left unattached, so the
        // caller must add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelfAssessmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps root as the layout's own root, so bind searches
        // it rather than the parent; parent only supplies layout params.
        View root = inflater.inflate(R.layout.self_assessment, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelfAssessmentBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.levelGroup;
            LinearLayout levelGroup = rootView.findViewById(id);
            if (levelGroup == null) {
                break missingId;
            }

            id = R.id.knowledgeGroup;
            LinearLayout knowledgeGroup = rootView.findViewById(id);
            if (knowledgeGroup == null) {
                break missingId;
            }

            // The root itself must be a ViewFlipper, or this cast throws ClassCastException.
            return new SelfAssessmentBinding((ViewFlipper) rootView, levelGroup, knowledgeGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

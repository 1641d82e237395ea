/*
 * Binds the second social guide layout, whose only required view is the tab TextView; bind returns
 * a binding holding it or throws, naming the missing id. Both inflate overloads end in bind, and
 * the root must be a ConstraintLayout because bind casts it.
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

import com.gartera.chiease.R;

/**
 * The second social guide: its tab over the fragment container (R.id.fl_guide).
 */
public final class ActivitySocialGuide2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tabView;

    private ActivitySocialGuide2Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tabView) {
        this.rootView = rootView;
        this.tabView = tabView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySocialGuide2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySocialGuide2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here; with attachToParent true the view is added below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_social_guide_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySocialGuide2Binding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.tabView;
            TextView tabView = rootView.findViewById(id);
            if (tabView == null) {
                break missingId;
            }

            return new ActivitySocialGuide2Binding((ConstraintLayout) rootView, tabView);
        }
        // getResourceName gives the full name in the form package:type/entry, so the message names
        // the exact view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

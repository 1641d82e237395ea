/*
 * Exposes an assessment option layout's icon, title and description as fields over its
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind resolves the
 * three views in order and throws, naming the first one that is missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * One option of the self assessment: icon, title and description.
 */
public final class ItemAssessmentOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field types are what bind enforces: icon must be an ImageView, and title and desc must
     * be TextViews.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView desc;

    private ItemAssessmentOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView desc) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.desc = desc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAssessmentOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAssessmentOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params because attach is false. addView attaches the root
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_assessment_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAssessmentOptionBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // Each step sets id before its lookup, so a break reports exactly the view that failed.
        // For example, if icon and title are found but desc is not, id is left as R.id.desc.
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }

            // Reached only when all three views exist. The cast requires a LinearLayout root.
            return new ItemAssessmentOptionBinding((LinearLayout) rootView, icon, title, desc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

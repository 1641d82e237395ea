package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

import java.util.Objects;

/**
 * The question description and the stem above an evaluation question, merged into its parent.
 */
public final class StemHeaderBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView questionDescView;

    @NonNull
    public final TextView stemView;

    private StemHeaderBinding(@NonNull View rootView, @NonNull TextView questionDescView,
            @NonNull TextView stemView) {
        this.rootView = rootView;
        this.questionDescView = questionDescView;
        this.stemView = stemView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout's root is a merge tag, so its views are added to parent, which becomes the root.
     */
    @NonNull
    public static StemHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.stem_header, parent);
        return bind(parent);
    }

    @NonNull
    public static StemHeaderBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.questionDescView;
            TextView questionDescView = rootView.findViewById(id);
            if (questionDescView == null) {
                break missingId;
            }

            id = R.id.stemView;
            TextView stemView = rootView.findViewById(id);
            if (stemView == null) {
                break missingId;
            }

            return new StemHeaderBinding(rootView, questionDescView, stemView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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
 * The question and the reference answer of a choice exercise, merged into the page's content
 * layout.
 */
public final class ChoiceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvQuestion;

    @NonNull
    public final TextView tvAnswer;

    private ChoiceBinding(@NonNull View rootView, @NonNull TextView tvQuestion,
            @NonNull TextView tvAnswer) {
        this.rootView = rootView;
        this.tvQuestion = tvQuestion;
        this.tvAnswer = tvAnswer;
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
    public static ChoiceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.choice, parent);
        return bind(parent);
    }

    @NonNull
    public static ChoiceBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.tvQuestion;
            TextView tvQuestion = rootView.findViewById(id);
            if (tvQuestion == null) {
                break missingId;
            }

            id = R.id.tvAnswer;
            TextView tvAnswer = rootView.findViewById(id);
            if (tvAnswer == null) {
                break missingId;
            }

            return new ChoiceBinding(rootView, tvQuestion, tvAnswer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

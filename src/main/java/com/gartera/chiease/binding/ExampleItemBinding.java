/*
 * Gives typed access to the example-sentence layout: its root, the sentence text and the follow
 * button. Inflation hands the new root to bind. bind resolves both views in order and throws,
 * naming the first one that is missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * One example sentence of a dictionary word with its follow-reading button.
 */
public final class ExampleItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. Because bind casts to LinearLayout, the layout's root must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView followButton;

    private ExampleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText,
            @NonNull TextView followButton) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.followButton = followButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExampleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExampleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here because attach is false. addView attaches the
        // root afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.example_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExampleItemBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // A break leaves id set to the view that was not found. For example, if contentText exists
        // but the follow button is missing, id stays at R.id.followButton and its name goes into
        // the message.
        missingId: {
            id = R.id.contentText;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.followButton;
            TextView followButton = rootView.findViewById(id);
            if (followButton == null) {
                break missingId;
            }

            return new ExampleItemBinding((LinearLayout) rootView, contentText, followButton);
        }
        // getResourceName turns the numeric id into a package:type/entry string for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

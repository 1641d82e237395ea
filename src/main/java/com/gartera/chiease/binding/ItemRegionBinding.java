/*
 * Binds a layout whose root is a single TextView: inflate builds it and bind wraps that root, so
 * there are no child lookups and no missing-view exception.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ItemRegionBinding implements ViewBinding {
    private final TextView root;

    private ItemRegionBinding(TextView textView) {
        this.root = textView;
    }

    @NonNull
    public static ItemRegionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent makes addView below throw NullPointerException.
        View root = inflater.inflate(2131558707, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemRegionBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root that is not a TextView throws ClassCastException here.
        return new ItemRegionBinding((TextView) rootView);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }
}

/*
 * Wraps a LinearLayout root that must contain one rounded image view, and exposes that view as a
 * field. Both inflate overloads end in bind, which checks for the image and either builds the
 * holder or throws with the missing id's resource name.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;

public final class ImageContainerBinding implements ViewBinding {
    private final LinearLayout root;

    public final RoundRectImageView imageView;

    private ImageContainerBinding(LinearLayout root,
                                  RoundRectImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @NonNull
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559024, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageContainerBinding bind(@NonNull View rootView) {
        // There is only one required child. A null lookup goes straight to the exception below,
        // naming this id.
        int id = 2131362061;
        RoundRectImageView imageView = rootView.findViewById(id);
        if (imageView != null) {
            return new ImageContainerBinding((LinearLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}

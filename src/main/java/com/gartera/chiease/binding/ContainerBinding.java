/*
 * Binds a LinearLayout-rooted layout holding a container, a title, an image and two included
 * sub-layouts, exposing each as a field. inflate creates the tree and defers to bind. bind
 * resolves the plain views directly and hands each included subtree to the nested binding's own
 * bind, so those lookups happen inside this one.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.R;

public final class ContainerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout containerLayout;

    public final TextView titleText;

    /**
     * This is a nested binding rather than a raw View, so its own fields reach the children of the
     * included layout.
     */
    public final SummaryPanelBinding headerInclude;

    public final ImageSpacerBinding footerInclude;

    public final ImageView imageView;

    private ContainerBinding(LinearLayout rootView, LinearLayout containerLayout, TextView titleText,
            SummaryPanelBinding headerInclude, ImageSpacerBinding footerInclude, ImageView imageView) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.headerInclude = headerInclude;
        this.footerInclude = footerInclude;
        this.imageView = imageView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null for addView. The parent is also passed to
     * the inflater so the layout params fit it.
     */
    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558559, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContainerBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // The ID comes from a library's R class instead of a literal, so its value is whatever
            // that class holds in the build.
            id = R.id.container;
            LinearLayout containerLayout = rootView.findViewById(id);
            if (containerLayout == null) {
                break missingId;
            }

            id = 2131363007;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363377;
            // Only the include's root is looked up here, as a plain View. Its children are
            // resolved by the nested bind on the next step.
            View headerInclude = rootView.findViewById(id);
            if (headerInclude == null) {
                break missingId;
            }
            // Any exception from SummaryPanelBinding.bind propagates out of this method, and the
            // lookups after this point are then skipped.
            SummaryPanelBinding binding_headerInclude = SummaryPanelBinding.bind(headerInclude);

            id = 2131363520;
            View footerInclude = rootView.findViewById(id);
            if (footerInclude == null) {
                break missingId;
            }
            ImageSpacerBinding binding_footerInclude = ImageSpacerBinding.bind(footerInclude);

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ContainerBinding((LinearLayout) rootView, containerLayout, titleText, binding_headerInclude, binding_footerInclude, imageView);
        }
        // This line is reached only through a break, with id naming the first absent view among
        // this layout's own lookups.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

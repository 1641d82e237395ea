/*
 * Binds a screen with a ConstraintLayout root holding an ImageView, a RecyclerView and the app's
 * TopBar. Both inflate overloads end in bind, which finds the three children in order. bind
 * returns the holder only when all three are present, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class TopBarListBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final TopBar topBar;

    /**
     * The final field iconImage is declared at the end of the class. Java still requires the
     * constructor to assign it, which it does here alongside the other two views.
     */
    private TopBarListBinding2(ConstraintLayout rootView, ImageView iconImage, RecyclerView recyclerView,
            TopBar topBar) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    /**
     * Lookup order runs from the image to the list to the TopBar. If only the TopBar is absent,
     * the message names the third id after the first two lookups succeed.
     */
    public static TopBarListBinding2 bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362103;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362288;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            return new TopBarListBinding2((ConstraintLayout) rootView, iconImage, recyclerView, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Convenience overload with no parent. The root gets no layout params from a container, and
     * nothing is attached.
     */
    public static TopBarListBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TopBarListBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned view is this layout's root, which bind then
        // casts to ConstraintLayout.
        View root = inflater.inflate(2131558549, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Assigned only through the constructor, like the other view fields.
     */
    public final ImageView iconImage;
}

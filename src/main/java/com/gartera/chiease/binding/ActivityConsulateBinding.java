/*
 * Binds the consulate list layout: it inflates the layout, finds the TopBar, the
 * SwipeRefreshLayout and the HeaderRecyclerView by id, and keeps them as final fields. Both
 * inflate overloads end in bind, which either returns a complete binding or throws, so a binding
 * never holds a null view. The layout's root must be a ConstraintLayout, because bind casts it
 * without checking.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

/**
 * The consulate course list: title bar above a refreshable grid.
 */
public final class ActivityConsulateBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, as ViewBinding requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TopBar titleBar;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final HeaderRecyclerView recyclerView;

    private ActivityConsulateBinding(@NonNull ConstraintLayout rootView, @NonNull TopBar titleBar,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull HeaderRecyclerView recyclerView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConsulateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConsulateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params from it, while attachToRoot stays
        // false and the view is added by hand below; with attachToParent true, parent must not be
        // null or addView throws.
        View root = inflater.inflate(R.layout.activity_consulate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConsulateBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // id is set before each lookup, so after a break it still holds the id that failed.
        missingId: {
            id = R.id.titleBar;
            TopBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            HeaderRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ActivityConsulateBinding((ConstraintLayout) rootView, titleBar,
                    refreshLayout, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

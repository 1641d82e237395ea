/*
 * Binds a ConstraintLayout screen with a top bar, a swipe-to-refresh layout and a header-capable
 * recycler view. inflate creates the tree, attaches it if asked, and hands it to bind. bind
 * resolves the three views in order and constructs the binding only when all are present.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.view.TopBar;

public final class RefreshListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final HeaderRecyclerView recyclerView;

    /**
     * Each lookup in bind searches the whole tree under the root, so how these three views are
     * nested does not affect binding.
     */
    public final SwipeRefreshLayout refreshLayout;

    public final TopBar topBar;

    private RefreshListBinding(ConstraintLayout rootView, HeaderRecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout, TopBar topBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.topBar = topBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RefreshListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null. The parent still supplies layout params
     * during inflation even when it is not attached.
     */
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131559051, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A break leaves id on the failed lookup. Falling through to the return means all three
        // views were found.
        missingId: {
            id = 2131362288;
            HeaderRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131363487;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // This throws ClassCastException if the layout root is not a ConstraintLayout.
            return new RefreshListBinding((ConstraintLayout) rootView, recyclerView, refreshLayout, topBar);
        }
        // This line is reached only by a break, and the resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

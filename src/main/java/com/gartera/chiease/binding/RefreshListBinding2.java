/*
 * Binds a layout whose root view is itself a SwipeRefreshLayout wrapping a HeaderRecyclerView.
 * Only the list is looked up by ID, and inflate or inflateAttached build the layout from a fixed
 * resource before calling bind.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;

public final class RefreshListBinding2 implements ViewBinding {
    private final SwipeRefreshLayout rootView;

    public final HeaderRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    private RefreshListBinding2(SwipeRefreshLayout rootView, HeaderRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public static RefreshListBinding2 bind(View rootView) {
        int i = 2131362288;
        HeaderRecyclerView recyclerView = (HeaderRecyclerView) rootView.findViewById(i);
        if (recyclerView != null) {
            // No lookup is made for the refresh layout; the root itself is used, so refreshLayout
            // and getRoot() return the same object. A root of another class throws
            // ClassCastException here.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
            return new RefreshListBinding2((SwipeRefreshLayout) rootView, recyclerView, refreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static RefreshListBinding2 inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static RefreshListBinding2 inflateAttached(LayoutInflater inflater, ViewGroup root, boolean z) {
        // Inflated unattached; when z is true, root must be non-null for addView to work.
        View view = inflater.inflate(2131559052, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}

package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding class for the 'tab_pager2.xml'.
 */
public final class TabPagerBinding2 implements ViewBinding {

    /**
     * The root view.
     */
    private final ConstraintLayout rootView;

    /**
     * A published view of id 'frameContainer'.
     * android.widget.FrameLayout
     */
    public final FrameLayout frameContainer;

    /**
     * A published view of id 'tabLayout'.
     * com.google.android.material.tabs.TabLayout
     */
    public final TabLayout tabLayout;

    /**
     * A published view of id 'topBar'.
     * com.gartera.chiease.view.TopBar
     */
    public final TopBar topBar;

    private TabPagerBinding2(ConstraintLayout rootView, FrameLayout frameContainer,
                             TabLayout tabLayout, TopBar topBar) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.tabLayout = tabLayout;
        this.topBar = topBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding for '{@link R.layout#tab_pager2}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @return The new instance.
     */
    public static TabPagerBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the binding for '{@link R.layout#tab_pager2}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent   The viewgroup to attach the inflated view to.
     * @param attach   {@code True} to attach the inflated view to the parent.
     *                 {@code False} otherwise.
     * @return The new instance.
     */
    public static TabPagerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attach) {
        // attachToRoot stays false so inflate returns the inflated root and not the parent. attach
        // true with a null parent throws NullPointerException at addView.
        final View view = inflater.inflate(R.layout.tab_pager2, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the provided view and constructs a matching binding class.
     *
     * @param view The view to bind.
     * @return The new instance.
     */
    public static TabPagerBinding2 bind(View view) {
        int resId;

        // The lookups run frameContainer, tabLayout, topBar. If several are missing, only the
        // first in that order is named.
        resId = R.id.frameContainer;
        final FrameLayout frameContainer = view.findViewById(resId);
        if (frameContainer != null) {
            resId = R.id.tabLayout;
            final TabLayout tabLayout = view.findViewById(resId);
            if (tabLayout != null) {
                resId = R.id.topBar;
                final TopBar topBar = view.findViewById(resId);
                if (topBar != null) {
                    // The root is cast to ConstraintLayout only once all three views are found.
                    return new TabPagerBinding2((ConstraintLayout) view, frameContainer, tabLayout, topBar);
                }
            }
        }

        final String missingId =
                view.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

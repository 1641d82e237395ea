/*
 * Holds typed references to eight child views of an inflated ConstraintLayout, including a
 * horizontal scroll view, a LinearLayout, a TopBar and a ViewPager. The one-argument inflate
 * delegates to the three-argument form, which builds the tree and hands its root to bind. bind
 * finds the children in a fixed order and constructs the holder only when all eight are present.
 * On the first absent child it throws with that child's resource name, and no later children are
 * searched.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.MyHorizontalScrollView;
import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class TabPagerBinding implements ViewBinding {
    /**
     * Private; exposed by getRoot as a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageView cover;

    public final View divider;

    public final MyHorizontalScrollView tabScroll;

    public final TextView title;

    public final View indicator;

    public final LinearLayout tabContainer;

    public final TopBar topBar;

    public final ViewPager pager;

    /**
     * Only bind calls this, after every lookup succeeded, so none of the eight public view fields
     * is null.
     */
    private TabPagerBinding(ConstraintLayout rootView, ImageView cover, View divider,
            MyHorizontalScrollView tabScroll, TextView title, View indicator,
            LinearLayout tabContainer, TopBar topBar, ViewPager pager) {
        this.rootView = rootView;
        this.cover = cover;
        this.divider = divider;
        this.tabScroll = tabScroll;
        this.title = title;
        this.indicator = indicator;
        this.tabContainer = tabContainer;
        this.topBar = topBar;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TabPagerBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and parent is never touched; the
        // root is inflated without layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the inflated root, which bind needs,
        // rather than parent.
        View root = inflater.inflate(2131558561, parent, false);
        if (attachToParent) {
            // A true flag requires a non-null parent; the root is added as its last child before
            // the views are bound.
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362065;
            ImageView cover = (ImageView) rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.line1;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362318;
            // The found view must be a MyHorizontalScrollView; any other class fails this cast
            // with ClassCastException.
            MyHorizontalScrollView tabScroll = (MyHorizontalScrollView) rootView.findViewById(id);
            if (tabScroll == null) {
                break missingId;
            }

            id = 2131362991;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131363316;
            View indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = 2131363386;
            LinearLayout tabContainer = (LinearLayout) rootView.findViewById(id);
            if (tabContainer == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = (TopBar) rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = 2131363540;
            ViewPager pager = (ViewPager) rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }

            // Runs only after all eight checks; a root that is not a ConstraintLayout fails this
            // cast.
            return new TabPagerBinding((ConstraintLayout) rootView, cover, divider, tabScroll,
                    title, indicator, tabContainer, topBar, pager);
        }
        // Reached only by a break, so id is the first missing child's id. If cover, divider and
        // tabScroll exist but title does not, only title is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

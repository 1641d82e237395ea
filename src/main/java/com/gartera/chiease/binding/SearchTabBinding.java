/*
 * Binds a search layout with a LinearLayout root, exposing a search EditText, three text views, an
 * indicator view, two LinearLayouts, a TopBar and a ViewPager. inflate passes no parent to
 * inflateAttached, which inflates a fixed layout resource, adds it to root when z is true, and
 * calls bind. bind looks up the nine children in order and throws at the first missing one, naming
 * its ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.gartera.chiease.view.TopBar;

public final class SearchTabBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView cancelText;

    public final LinearLayout contentLayout;

    public final TextView confirmText;

    public final View indicatorView;

    public final EditText searchInput;

    public final LinearLayout tabLayout;

    public final TextView titleText;

    public final TopBar topBar;

    public final ViewPager viewPager;

    private SearchTabBinding(LinearLayout rootView, EditText searchInput, TextView cancelText, TextView titleText, TextView confirmText, View indicatorView, LinearLayout tabLayout, LinearLayout contentLayout, TopBar topBar, ViewPager viewPager) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.confirmText = confirmText;
        this.indicatorView = indicatorView;
        this.tabLayout = tabLayout;
        this.contentLayout = contentLayout;
        this.topBar = topBar;
        this.viewPager = viewPager;
    }

    /**
     * i always holds the ID of the lookup in progress. A missing confirmText, for example, makes
     * the message name confirmText's ID even though the three lookups before it succeeded.
     */
    public static SearchTabBinding bind(View rootView) {
        int i = 2131362893;
        EditText searchInput = (EditText) rootView.findViewById(i);
        if (searchInput != null) {
            i = 2131362981;
            TextView cancelText = (TextView) rootView.findViewById(i);
            if (cancelText != null) {
                i = 2131362992;
                TextView titleText = (TextView) rootView.findViewById(i);
                if (titleText != null) {
                    i = 2131363191;
                    TextView confirmText = (TextView) rootView.findViewById(i);
                    if (confirmText != null) {
                        i = 2131363295;
                        // A plain View is enough for the indicator, so any view class carrying
                        // this ID passes.
                        View indicatorView = rootView.findViewById(i);
                        if (indicatorView != null) {
                            i = 2131363386;
                            LinearLayout tabLayout = (LinearLayout) rootView.findViewById(i);
                            if (tabLayout != null) {
                                i = 2131363424;
                                LinearLayout contentLayout = (LinearLayout) rootView.findViewById(i);
                                if (contentLayout != null) {
                                    i = 2131363513;
                                    TopBar topBar = (TopBar) rootView.findViewById(i);
                                    if (topBar != null) {
                                        i = 2131363540;
                                        // The view under this ID must be a ViewPager; any other
                                        // class throws ClassCastException instead of the
                                        // missing-view exception.
                                        ViewPager viewPager = (ViewPager) rootView.findViewById(i);
                                        if (viewPager != null) {
                                            // The root must be a LinearLayout; the cast fails with
                                            // ClassCastException for any other root class.
                                            return new SearchTabBinding((LinearLayout) rootView, searchInput, cancelText, titleText, confirmText, indicatorView, tabLayout, contentLayout, topBar, viewPager);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * With a null root and false, the inflated view gets no parent LayoutParams and stays detached
     * until it is added elsewhere.
     */
    public static SearchTabBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Attaching is done by addView after inflation, so root must be non-null when z is true; bind
     * runs on the view either way.
     */
    public static SearchTabBinding inflateAttached(LayoutInflater inflater, ViewGroup root, boolean z) {
        View view = inflater.inflate(2131558429, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

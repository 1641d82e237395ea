/*
 * Holds typed references to the children of a layout whose root is a ConstraintLayout: three text
 * views, two NestedScrollViews and two inner ConstraintLayouts, plus three more views for the
 * question pages. inflate builds the tree from a fixed layout resource and delegates to bind,
 * which requires the first seven and throws a NullPointerException naming the first absent one.
 * The constructor then fetches the last three by their R.id names, so the two groups of fields
 * differ in whether their presence is guaranteed.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

public final class DetailScrollBinding2 implements ViewBinding
{
private final ConstraintLayout rootView;

public final ConstraintLayout leftPanel;

public final NestedScrollView bodyScroll;

public final TextView bodyText;

public final NestedScrollView footerScroll;

public final ConstraintLayout rightPanel;

public final TextView subtitleText;

public final TextView titleText;

/**
 * Added for the question pages: the content inside bodyScroll and the two buttons under it.
 */
public final ConstraintLayout contentLayout;

public final TextView submitButton;

public final TextView retryButton;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private DetailScrollBinding2(ConstraintLayout view, TextView textView, TextView textView2, TextView textView3, NestedScrollView nestedScrollView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, NestedScrollView nestedScrollView2) {
        this.rootView = view;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.bodyText = textView3;
        this.bodyScroll = nestedScrollView;
        this.leftPanel = constraintLayout;
        this.rightPanel = constraintLayout2;
        this.footerScroll = nestedScrollView2;
        // These lookups have no null check, so each of the three fields ends up null when the
        // inflated layout has no view with that ID, and callers must test them before use. A view
        // of a different class under one of these IDs throws ClassCastException at the assignment.
        this.contentLayout = view.findViewById(R.id.content_layout);
        this.submitButton = view.findViewById(R.id.submit);
        this.retryButton = view.findViewById(R.id.retry);
    }

    /**
     * Lookups run in a fixed order with i tracking the ID being tried, so the exception names the
     * first missing view and the search stops there.
     */
    public static DetailScrollBinding2 bind(View view) {
        int i = 2131362981;
        TextView textView = (TextView) view.findViewById(2131362981);
        if (textView != null) {
            i = 2131363138;
            TextView textView2 = (TextView) view.findViewById(2131363138);
            if (textView2 != null) {
                i = 2131363191;
                TextView textView3 = (TextView) view.findViewById(2131363191);
                if (textView3 != null) {
                    i = 2131363375;
                    NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(2131363375);
                    if (nestedScrollView != null) {
                        i = 2131363389;
                        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(2131363389);
                        if (constraintLayout != null) {
                            i = 2131363420;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(2131363420);
                            if (constraintLayout2 != null) {
                                i = 2131363421;
                                NestedScrollView nestedScrollView2 = (NestedScrollView) view.findViewById(2131363421);
                                if (nestedScrollView2 != null) {
                                    return new DetailScrollBinding2((ConstraintLayout) view, textView, textView2, textView3, nestedScrollView, constraintLayout, constraintLayout2, nestedScrollView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToParent true requires a non-null viewGroup, since addView is called on it.
     */
    public static DetailScrollBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131559036, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

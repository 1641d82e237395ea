/*
 * Binds a page whose inflated children are added straight into a caller-supplied parent, rather
 * than being wrapped in a root of their own. inflate requires a non-null parent, inflates the
 * layout into it, and then runs bind on that parent. The parent therefore becomes the holder's
 * root. bind collects a title TextView, a FrameLayout and two RecyclerViews, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class RecyclerPageBinding2 implements ViewBinding {
    /**
     * Typed as plain View because it is whatever parent the caller passed, not a view created from
     * this layout.
     */
    private final View rootView;

    public final FrameLayout contentFrame;

    public final RecyclerView primaryList;

    public final RecyclerView secondaryList;

    public final TextView titleText;

    private RecyclerPageBinding2(View rootView, TextView titleText, FrameLayout contentFrame,
            RecyclerView primaryList, RecyclerView secondaryList) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }

    /**
     * No cast is applied to the root, so any View works as long as it, or one of its descendants,
     * carries all four ids. The lookups run from the title to the second list, and the first
     * missing one stops the chain.
     */
    public static RecyclerPageBinding2 bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131363212;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363296;
            FrameLayout contentFrame = rootView.findViewById(id);
            if (contentFrame == null) {
                break missingId;
            }

            id = 2131363387;
            RecyclerView primaryList = rootView.findViewById(id);
            if (primaryList == null) {
                break missingId;
            }

            id = 2131363388;
            RecyclerView secondaryList = rootView.findViewById(id);
            if (secondaryList == null) {
                break missingId;
            }

            return new RecyclerPageBinding2(rootView, titleText, contentFrame, primaryList, secondaryList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RecyclerPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with a null root would not attach anything, so the page's children would be
        // lost. A null parent is therefore rejected up front with a NullPointerException whose
        // message is the word parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument overload attaches the inflated content to the non-null parent. This is
        // why the parent, not the return value, is what gets bound.
        inflater.inflate(2131559035, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

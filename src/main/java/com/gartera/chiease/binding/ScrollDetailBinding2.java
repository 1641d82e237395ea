/*
 * Binds a detail layout made of a top bar, a NestedScrollView, three TextViews and a LinearLayout
 * under a ConstraintLayout root. Either inflate overload builds the layout and forwards its root
 * to bind, which resolves the six children by id and throws, naming the resource, at the first one
 * not found.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class ScrollDetailBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TopBar topBar;

    private ScrollDetailBinding2(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView scrollView,
            @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView bodyText,
            @NonNull LinearLayout container, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.dateText = dateText;
        this.bodyText = bodyText;
        this.container = container;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching; the root comes back detached and without
     * parent layout params.
     */
    @NonNull
    public static ScrollDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view the layout root; with true, inflate would return
        // the parent and bind would search and cast that instead.
        View root = inflater.inflate(2131558502, parent, false);
        // This branch dereferences parent, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return ScrollDetailBinding2.bind(root);
    }

    @NonNull
    public static ScrollDetailBinding2 bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Each break leaves id at the value of the lookup that came back null; only when all six
        // are found does control reach the return.
        missingId: {
            id = 2131362318;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131362898;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363028;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131363204;
            TextView bodyText = rootView.findViewById(id);
            if (bodyText == null) {
                break missingId;
            }

            id = 2131363386;
            // The assignment casts to LinearLayout, so a view of another class under this id fails
            // with ClassCastException, not with the missing-view message.
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // Binding needs the root itself to be a ConstraintLayout; otherwise this cast throws.
            return new ScrollDetailBinding2((ConstraintLayout) rootView, scrollView, titleText, dateText, bodyText,
                    container, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

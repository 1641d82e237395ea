/*
 * Gives one screen's code direct, typed access to the views of a layout whose root is a
 * ConstraintLayout: a RecyclerView, two check boxes, several text labels, a Barrier and a TopBar.
 * Each inflate overload builds the view tree and hands its root to bind. bind looks up every
 * required child by ID in a fixed order and only then calls the private constructor. Every field
 * is final and set once, so a binding never changes after it is made. A layout that lacks any of
 * these views makes bind throw instead of returning a partial binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class ActivityMessageListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Its ID is taken from the imported com.umeng.lib R class rather than written as a number like
     * the other IDs in bind.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final CheckBox deleteCheck;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CheckBox selectAllCheck;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, which calls it after all thirteen lookups have
     * succeeded.
     */
    private ActivityMessageListBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
            @NonNull RecyclerView recyclerView, @NonNull TextView footerText,
            @NonNull TextView actionText, @NonNull TextView countText, @NonNull TextView emptyText,
            @NonNull TextView hintText, @NonNull TextView sizeText, @NonNull CheckBox deleteCheck,
            @NonNull TextView timeText, @NonNull CheckBox selectAllCheck, @NonNull TextView titleText,
            @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.footerText = footerText;
        this.actionText = actionText;
        this.countText = countText;
        this.deleteCheck = deleteCheck;
        this.emptyText = emptyText;
        this.hintText = hintText;
        this.recyclerView = recyclerView;
        this.selectAllCheck = selectAllCheck;
        this.sizeText = sizeText;
        this.timeText = timeText;
        this.topBar = topBar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is not attached anywhere and gets no layout parameters from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed here so that LayoutInflater returns the inflated root rather than
        // the parent. A non-null parent still supplies the root's layout parameters, and attaching
        // is done by hand below.
        View root = inflater.inflate(2131558520, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so if it throws, the root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMessageListBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Each failed lookup breaks out of this block with id still holding the ID that was not
        // found, which skips the return and reaches the throw.
        missingId: {
            id = R.id.line1;
            Barrier barrier = rootView.findViewById(id);
            if (barrier == null) {
                break missingId;
            }

            id = 2131362288;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131362976;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            id = 2131363044;
            TextView actionText = rootView.findViewById(id);
            if (actionText == null) {
                break missingId;
            }

            id = 2131363055;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = 2131363068;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131363069;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131363070;
            TextView sizeText = rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = 2131363165;
            CheckBox deleteCheck = rootView.findViewById(id);
            if (deleteCheck == null) {
                break missingId;
            }

            id = 2131363166;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363223;
            CheckBox selectAllCheck = rootView.findViewById(id);
            if (selectAllCheck == null) {
                break missingId;
            }

            id = 2131363224;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ActivityMessageListBinding((ConstraintLayout) rootView, barrier, recyclerView,
                    footerText, actionText, countText, emptyText, hintText, sizeText, deleteCheck,
                    timeText, selectAllCheck, titleText, topBar);
        }
        // Reached only through a break. For example, if every lookup up to emptyText succeeds and
        // hintText is missing, id stays at 2131363069, and getResourceName turns it into that
        // view's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a list layout centred on a HeaderRecyclerView, alongside two ImageViews, three TextViews,
 * an EditText, a Space and two plain Views. inflate builds the layout and hands its root to bind,
 * which finds the ten children one after another and throws with the resource name of the first
 * one missing. Only the three-argument inflate exists, so a caller always supplies parent and
 * attachToParent, with parent allowed to be null only when attachToParent is false.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.umeng.lib.R;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final Space divider;

    @NonNull
    public final HeaderRecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final TextView emptyText;

    /**
     * Declared as plain View, so bind accepts any view class under this id; the same holds for
     * dividerBottom.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    private RecyclerListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull ImageView iconView, @NonNull Space divider, @NonNull HeaderRecyclerView recyclerView,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull EditText searchInput,
            @NonNull TextView emptyText,
            @NonNull View dividerTop, @NonNull View dividerBottom) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.iconView = iconView;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.searchInput = searchInput;
        this.emptyText = emptyText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false keeps the return value the layout root even when a
        // parent is passed, while still taking layout params from that parent.
        View root = inflater.inflate(2131558615, parent, false);
        // A true flag with a null parent fails at addView, so the two arguments must agree.
        if (attachToParent) {
            parent.addView(root);
        }
        return RecyclerListBinding.bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // A null lookup result exits this block with id holding the searched id; a clean
        // fall-through ends in the return.
        missingId: {
            id = 2131362065;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362140;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // This id is read from the imported R class rather than written as a number, and the
            // Space in the layout must carry that same id for the lookup to succeed.
            id = R.id.line1;
            Space divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362288;
            HeaderRecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131362892;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362991;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363030;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = 2131363162;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131363322;
            // Any View subclass satisfies this lookup, so only absence, never a wrong type, makes
            // it fail.
            View dividerTop = rootView.findViewById(id);
            if (dividerTop == null) {
                break missingId;
            }

            id = 2131363377;
            View dividerBottom = rootView.findViewById(id);
            if (dividerBottom == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout; a different root
            // type throws ClassCastException here.
            return new RecyclerListBinding((ConstraintLayout) rootView, imageView, iconView, divider, recyclerView,
                    titleText, subtitleText, searchInput, emptyText, dividerTop, dividerBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

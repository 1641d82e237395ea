/*
 * Inflates or wraps the coin record row layout and keeps its root plus six required child views in
 * final fields, so an adapter can set them without repeated lookups. Both inflate overloads end in
 * bind, which searches the IDs in a fixed order and either builds the binding or throws, naming
 * the first absent view. A binding holds view references only and does not change once built.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * One coin exchange: the goods picture and name, its coin price and total, the time and the
 * button that opens an exchanged course.
 */
public final class ItemCoinRecordBinding implements ViewBinding {
    /**
     * The root passed to bind is kept private and reached through getRoot; it is the view a parent
     * holds.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivGoods;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvCoin;

    @NonNull
    public final TextView tvTotalCoin;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView btnGoto;

    /**
     * The constructor is private, so bind is the way in. The argument order must match the call in
     * bind, since five of the arguments are TextViews and a swap would still compile.
     */
    private ItemCoinRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGoods,
            @NonNull TextView tvName, @NonNull TextView tvCoin, @NonNull TextView tvTotalCoin,
            @NonNull TextView tvTime, @NonNull TextView btnGoto) {
        this.rootView = rootView;
        this.ivGoods = ivGoods;
        this.tvName = tvName;
        this.tvCoin = tvCoin;
        this.tvTotalCoin = tvTotalCoin;
        this.tvTime = tvTime;
        this.btnGoto = btnGoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCoinRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against any container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCoinRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated row itself is returned and bound, and the
        // parent only supplies layout params. With attachToParent true and a null parent, addView
        // below throws NullPointerException.
        View root = inflater.inflate(R.layout.item_coin_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCoinRecordBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.ivGoods;
            ImageView ivGoods = rootView.findViewById(id);
            if (ivGoods == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvCoin;
            TextView tvCoin = rootView.findViewById(id);
            if (tvCoin == null) {
                break missingId;
            }

            id = R.id.tvTotalCoin;
            TextView tvTotalCoin = rootView.findViewById(id);
            if (tvTotalCoin == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = rootView.findViewById(id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.btnGoto;
            TextView btnGoto = rootView.findViewById(id);
            if (btnGoto == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, so another root type throws
            // ClassCastException even after all six child lookups succeeded.
            return new ItemCoinRecordBinding((ConstraintLayout) rootView, ivGoods, tvName, tvCoin,
                    tvTotalCoin, tvTime, btnGoto);
        }
        // id still holds the lookup that failed, for example R.id.tvCoin when ivGoods and tvName
        // were found, so the message names that view by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds an order detail layout rooted in a LinearLayout, with an avatar, ten text views, an inner
 * ConstraintLayout and a footer row. inflate produces the tree and passes its root to bind. bind
 * resolves the thirteen children in a fixed order and builds the binding only when every one of
 * them exists. Several fields are filled from IDs whose names differ from the field names, so the
 * lookup in bind, not the field name, tells which view each field holds.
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
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

public final class OrderDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundRectImageView avatar;

    /**
     * Found under the ID title.
     */
    @NonNull
    public final TextView nameView;

    /**
     * Found under the ID time_text.
     */
    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView countView;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView tagView;

    @NonNull
    public final TextView remarkView;

    @NonNull
    public final TextView detailView;

    /**
     * Found under the ID caption.
     */
    @NonNull
    public final TextView actionView;

    /**
     * Unlike the root, this is looked up by the ID container rather than taken from rootView.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final LinearLayout footer;

    private OrderDetailBinding(@NonNull LinearLayout rootView,
            @NonNull RoundRectImageView avatar, @NonNull TextView nameView,
            @NonNull TextView timeView, @NonNull TextView dateView, @NonNull TextView priceView,
            @NonNull TextView countView, @NonNull TextView statusView, @NonNull TextView tagView,
            @NonNull TextView remarkView, @NonNull TextView detailView,
            @NonNull TextView actionView, @NonNull ConstraintLayout container,
            @NonNull LinearLayout footer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameView = nameView;
        this.timeView = timeView;
        this.dateView = dateView;
        this.priceView = priceView;
        this.countView = countView;
        this.statusView = statusView;
        this.tagView = tagView;
        this.remarkView = remarkView;
        this.detailView = detailView;
        this.actionView = actionView;
        this.container = container;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent give the root its layout params without attaching it, so
        // bind receives the inflated view and not parent.
        View root = inflater.inflate(2131559003, parent, false);
        // When true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.avatar;
            RoundRectImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.title;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = rootView.findViewById(id);
            if (price == null) {
                break missingId;
            }

            id = R.id.count;
            TextView count = rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = rootView.findViewById(id);
            if (status == null) {
                break missingId;
            }

            id = R.id.tag;
            TextView tag = rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.remark;
            TextView remark = rootView.findViewById(id);
            if (remark == null) {
                break missingId;
            }

            id = R.id.detail;
            TextView detail = rootView.findViewById(id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.caption;
            TextView action = rootView.findViewById(id);
            if (action == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayout footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups pass; the cast requires a LinearLayout root
            // and throws ClassCastException otherwise.
            return new OrderDetailBinding((LinearLayout) rootView, avatar, name, time, date, price,
                    count, status, tag, remark, detail, action, container, footer);
        }
        // If remark is missing, the break leaves id at R.id.remark, and getResourceName turns it
        // into the full package:type/name string used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

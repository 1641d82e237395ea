/*
 * Binds views that are inflated straight into a caller's container, so the binding's root is that
 * container and not a new view. inflate adds the layout's content to parent, then bind searches
 * parent for an icon, a badge, a GIF view, a ring progress view, two text views, a divider and a
 * footer. A NullPointerException naming the first absent ID is thrown if any lookup fails.
 * Otherwise the private constructor stores them all in final fields.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.GifView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.RingProgressView;

public final class LoadingOverlayBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind never casts it; when created through inflate, this is the
     * parent passed in.
     */
    @NonNull
    private final View rootView;

    /**
     * Found under the ID logo.
     */
    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final GifView gifView;

    /**
     * Found under progress_circular from the R class named by its full package.
     */
    @NonNull
    public final RingProgressView progressView;

    /**
     * Found under the ID message.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout footer;

    private LoadingOverlayBinding(@NonNull View rootView, @NonNull ImageView icon,
            @NonNull ImageView badge, @NonNull GifView gifView,
            @NonNull RingProgressView progressView, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull View divider, @NonNull LinearLayout footer) {
        this.rootView = rootView;
        this.icon = icon;
        this.badge = badge;
        this.gifView = gifView;
        this.progressView = progressView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.footer = footer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", rather than later when bind calls
        // findViewById on it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Two-argument inflate with a non-null root attaches the inflated content to parent, which
        // is why this method has no attachToParent option.
        inflater.inflate(2131559037, parent);
        // Binding from parent rather than from the inflate result means lookups search everything
        // parent holds, and getRoot returns parent.
        return bind(parent);
    }

    @NonNull
    public static LoadingOverlayBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.logo;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.badge;
            ImageView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.gifView;
            GifView gifView = rootView.findViewById(id);
            if (gifView == null) {
                break missingId;
            }

            id = com.umeng.lib.R.id.progress_circular;
            RingProgressView progressCircular = rootView.findViewById(id);
            if (progressCircular == null) {
                break missingId;
            }

            id = R.id.message;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            LinearLayout footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            // rootView is passed without a cast, so any View type is accepted as root.
            return new LoadingOverlayBinding(rootView, icon, badge, gifView, progressCircular, title,
                    subtitle, divider, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

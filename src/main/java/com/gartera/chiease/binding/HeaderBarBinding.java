/*
 * Binds a header layout with a ConstraintLayout root, exposing an icon, four text views and the
 * project's TopBar. The one-argument inflate delegates to inflateAttached with no parent, which
 * inflates a fixed layout resource and passes the view to bind. bind looks up the six children in
 * order and throws at the first one missing, naming its ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class HeaderBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView iconImage;

    public final TextView statusText;

    public final TextView subtitleText;

    public final TextView tipText;

    public final TextView titleText;

    public final TopBar topBar;

    private HeaderBarBinding(ConstraintLayout rootView, ImageView iconImage, TextView titleText, TextView subtitleText, TextView tipText, TextView statusText, TopBar topBar) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tipText = tipText;
        this.statusText = statusText;
        this.topBar = topBar;
    }

    /**
     * i holds the ID being looked up at each step, so the exception after the nested ifs names
     * exactly the child that was not found. For example, when only subtitleText is absent, the
     * message names subtitleText's ID even though iconImage and titleText were found.
     */
    public static HeaderBarBinding bind(View rootView) {
        int i = 2131362103;
        ImageView iconImage = (ImageView) rootView.findViewById(i);
        if (iconImage != null) {
            i = 2131362863;
            TextView titleText = (TextView) rootView.findViewById(i);
            if (titleText != null) {
                i = 2131363026;
                TextView subtitleText = (TextView) rootView.findViewById(i);
                if (subtitleText != null) {
                    i = 2131363212;
                    TextView tipText = (TextView) rootView.findViewById(i);
                    if (tipText != null) {
                        i = 2131363218;
                        TextView statusText = (TextView) rootView.findViewById(i);
                        if (statusText != null) {
                            i = 2131363513;
                            // TopBar is a project view class; the view with this ID must be one,
                            // or the cast throws ClassCastException.
                            TopBar topBar = (TopBar) rootView.findViewById(i);
                            if (topBar != null) {
                                return new HeaderBarBinding((ConstraintLayout) rootView, iconImage, titleText, subtitleText, tipText, statusText, topBar);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Passes a null parent and false, so the new view gets no parent LayoutParams and
     * inflateAttached never reaches addView with a null root.
     */
    public static HeaderBarBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static HeaderBarBinding inflateAttached(LayoutInflater inflater, ViewGroup root, boolean z) {
        View view = inflater.inflate(2131558483, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

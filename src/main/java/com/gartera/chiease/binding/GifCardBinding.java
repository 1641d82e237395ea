/*
 * Binds a ConstraintLayout-rooted card with a rounded image, a GIF view, a spacer, four text views
 * and an info row, exposing each as a public final field. The one inflate method takes a parent,
 * inflates against it, attaches the root if asked, and hands it to bind. bind resolves the views
 * in a fixed order and constructs the instance only when all eight were found.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.GifView;
import com.common.lib.widget.RoundRectImageView;
import com.umeng.lib.R;

public final class GifCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * RoundRectImageView and GifView are custom widget classes. The layout must declare those
     * exact classes at their IDs, or the typed assignments in bind throw ClassCastException.
     */
    public final RoundRectImageView imageView;

    public final GifView gifView;

    public final Space spacer;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView descText;

    public final TextView footerText;

    public final LinearLayout infoLayout;

    private GifCardBinding(ConstraintLayout rootView, RoundRectImageView imageView, GifView gifView,
            Space spacer, TextView titleText, TextView subtitleText, TextView descText,
            TextView footerText, LinearLayout infoLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.gifView = gifView;
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.footerText = footerText;
        this.infoLayout = infoLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true and parent is null, the call fails at addView. Pass false when the
     * caller adds the returned root itself.
     */
    public static GifCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching lets the inflater generate layout params for
        // that parent, while the add is left to the branch below.
        View root = inflater.inflate(2131558744, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GifCardBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each failing lookup breaks out with id set to the ID it tried. Reaching the return means
        // all eight views exist.
        missingId: {
            id = 2131362080;
            RoundRectImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362147;
            GifView gifView = rootView.findViewById(id);
            if (gifView == null) {
                break missingId;
            }

            // This library ID is also used by GridCardBinding for a Barrier and by
            // SpaceTextBinding for a Space. The class expected here is fixed by this assignment's
            // type, Space.
            id = R.id.line1;
            Space spacer = rootView.findViewById(id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131362863;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363071;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363211;
            TextView descText = rootView.findViewById(id);
            if (descText == null) {
                break missingId;
            }

            id = 2131363218;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            id = 2131363503;
            LinearLayout infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            // This requires a ConstraintLayout root. Any other root type throws ClassCastException
            // after all children were found.
            return new GifCardBinding((ConstraintLayout) rootView, imageView, gifView, spacer,
                    titleText, subtitleText, descText, footerText, infoLayout);
        }
        // Resolving the name gives a readable package:type/entry string for the message instead of
        // the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

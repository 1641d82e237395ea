/*
 * Holds the four views of a dialogue bubble layout, so callers can set the avatar, background and
 * progress without their own lookups. inflate creates the layout and passes its root to bind. bind
 * looks up each view in a fixed order and stops at the first one that is missing, throwing with
 * its resource name. Otherwise it builds the binding around the RelativeLayout root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.RingProgressView;

/**
 * A dialogue bubble of the left-hand speaker, the mirror of RingProgressBinding2 (the right-hand
 * speaker): avatar, play icon, progress ring and the bubble itself, under the same ids.
 */
public final class BubbleLeftBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CircularImageView img;

    @NonNull
    public final ImageView imgBg;

    /**
     * This view is found by an id from another package's R class, not the app's, so the bubble
     * layout must use that same id for it.
     */
    @NonNull
    public final RingProgressView progressCircularResource;

    /**
     * Held as a plain View, so any view type with this id is accepted, and callers that need a
     * subclass must cast it.
     */
    @NonNull
    public final View progressCircularResource1;

    private BubbleLeftBinding(@NonNull RelativeLayout rootView, @NonNull CircularImageView img,
            @NonNull ImageView imgBg, @NonNull RingProgressView progressCircularResource,
            @NonNull View progressCircularResource1) {
        this.rootView = rootView;
        this.img = img;
        this.imgBg = imgBg;
        this.progressCircularResource = progressCircularResource;
        this.progressCircularResource1 = progressCircularResource1;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BubbleLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BubbleLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only supplies the layout params. addView does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.bubble_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BubbleLeftBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            // Ids given as bare integers are matched as numbers against the inflated views. They
            // must therefore equal the ids that the layout's views get in this build.
            id = 2131362068;
            CircularImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = 2131362130;
            ImageView imgBg = rootView.findViewById(id);
            if (imgBg == null) {
                break missingId;
            }

            // If this lookup fails, the exception names the other package's resource, since id
            // holds that package's id.
            id = com.umeng.lib.R.id.progress_circular;
            RingProgressView progressCircularResource = rootView.findViewById(id);
            if (progressCircularResource == null) {
                break missingId;
            }

            id = 2131363300;
            View progressCircularResource1 = rootView.findViewById(id);
            if (progressCircularResource1 == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast requires a RelativeLayout root
            // and throws ClassCastException otherwise.
            return new BubbleLeftBinding((RelativeLayout) rootView, img, imgBg,
                    progressCircularResource, progressCircularResource1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references for a video screen built on a ConstraintLayout: an ExoPlayer PlayerView,
 * four images, a title, a divider, a controls row, a TopBar and an inner ConstraintLayout. inflate
 * creates the tree, and bind resolves ten ids in order. bind returns an immutable binding only
 * when every one of them is present, and otherwise throws with the missing id's resource name.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayerBinding3 implements ViewBinding {
    private final ConstraintLayout rootLayout;

    public final ImageView backImage;

    public final ImageView playImage;

    public final ImageView nextImage;

    public final ImageView coverImage;

    /**
     * This is an ExoPlayer UI view. The binding only holds the reference; connecting a player to
     * it is done outside this class.
     */
    public final PlayerView playerView;

    public final TextView titleText;

    public final View dividerView;

    public final LinearLayout controlsLayout;

    public final TopBar topBar;

    /**
     * Unlike rootLayout, this view is found by id. findViewById checks the root first, so this
     * field refers to the root only if the root itself carries this id.
     */
    public final ConstraintLayout contentLayout;

    private VideoPlayerBinding3(ConstraintLayout rootLayout, ImageView backImage, ImageView playImage,
            ImageView nextImage, ImageView coverImage, PlayerView playerView, TextView titleText,
            View dividerView, LinearLayout controlsLayout, TopBar topBar,
            ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.playImage = playImage;
        this.nextImage = nextImage;
        this.coverImage = coverImage;
        this.playerView = playerView;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.controlsLayout = controlsLayout;
        this.topBar = topBar;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates detached and with no parent. The caller must add getRoot() to a window or
     * container.
     */
    public static VideoPlayerBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VideoPlayerBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflation from adding the view. The explicit addView below does
        // that, and it requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558490, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoPlayerBinding3 bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = 2131362076;
            ImageView backImage = rootView.findViewById(id);
            if (backImage == null) {
                break missingId;
            }
            id = 2131362100;
            ImageView playImage = rootView.findViewById(id);
            if (playImage == null) {
                break missingId;
            }
            id = 2131362127;
            ImageView nextImage = rootView.findViewById(id);
            if (nextImage == null) {
                break missingId;
            }
            id = 2131362130;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }
            id = 2131362267;
            // The assignment casts to PlayerView, so the layout must declare that class or a
            // subclass for this id.
            PlayerView playerView = rootView.findViewById(id);
            if (playerView == null) {
                break missingId;
            }
            id = 2131363212;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363322;
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }
            id = 2131363438;
            LinearLayout controlsLayout = rootView.findViewById(id);
            if (controlsLayout == null) {
                break missingId;
            }
            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }
            id = 2131363518;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            // Because the root is cast to ConstraintLayout here, a root of another type throws
            // ClassCastException even after every lookup has succeeded.
            return new VideoPlayerBinding3((ConstraintLayout) rootView, backImage, playImage,
                    nextImage, coverImage, playerView, titleText, dividerView, controlsLayout,
                    topBar, contentLayout);
        }
        // Names only the first missing view. If the play image and the top bar were both absent,
        // the message would give the play image's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

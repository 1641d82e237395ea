/*
 * Collects the nineteen views of the video player layout in one object, so player code can set up
 * the player, masks, bars and buttons through fields. inflate creates the layout and passes its
 * root to bind. bind resolves the views one by one in a fixed order. It either returns all of them
 * with the FrameLayout root or throws, naming the first id it could not find. The binding only
 * holds references: it starts no playback and sets no listeners.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The video player of the course detail pages, included by their layouts: the player in its
 * container, the pause and end masks, the control bar, the fullscreen top bar, the lock buttons
 * and the speed list. The clicked views carry the ids that BaseVideoPlayerActivity handles.
 */
public final class ExpressVideoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The container is typed as FrameLayout, which is the type the assignment in bind checks.
     */
    @NonNull
    public final FrameLayout videoContainer;

    /**
     * PlayerView comes from the ExoPlayer UI library. If the view with this id is of another type,
     * the typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PlayerView playerView;

    /**
     * The masks are held as plain Views, so the layout may use any view type for them.
     */
    @NonNull
    public final View pauseMask;

    @NonNull
    public final View endMask;

    @NonNull
    public final LinearLayout endOverlay;

    @NonNull
    public final TextView endExtraView;

    @NonNull
    public final ImageView bigPlayButton;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView lockButton;

    @NonNull
    public final ImageView unlockButton;

    @NonNull
    public final LinearLayout controlBar;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView currentTimeText;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final ImageView fullscreenButton;

    /**
     * Only the container of the speed choices is bound. Its children have no fields of their own
     * and must be reached through it.
     */
    @NonNull
    public final LinearLayout speedList;

    private ExpressVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout videoContainer,
            @NonNull PlayerView playerView, @NonNull View pauseMask, @NonNull View endMask,
            @NonNull LinearLayout endOverlay, @NonNull TextView endExtraView,
            @NonNull ImageView bigPlayButton, @NonNull LinearLayout topBar,
            @NonNull ImageView backButton, @NonNull ImageView lockButton,
            @NonNull ImageView unlockButton, @NonNull LinearLayout controlBar,
            @NonNull ImageView playButton, @NonNull TextView currentTimeText,
            @NonNull SeekBar seekBar, @NonNull TextView durationText, @NonNull TextView speedText,
            @NonNull ImageView fullscreenButton, @NonNull LinearLayout speedList) {
        // The constructor only stores references. bind is its only caller and passes every
        // argument non-null.
        this.rootView = rootView;
        this.videoContainer = videoContainer;
        this.playerView = playerView;
        this.pauseMask = pauseMask;
        this.endMask = endMask;
        this.endOverlay = endOverlay;
        this.endExtraView = endExtraView;
        this.bigPlayButton = bigPlayButton;
        this.topBar = topBar;
        this.backButton = backButton;
        this.lockButton = lockButton;
        this.unlockButton = unlockButton;
        this.controlBar = controlBar;
        this.playButton = playButton;
        this.currentTimeText = currentTimeText;
        this.seekBar = seekBar;
        this.durationText = durationText;
        this.speedText = speedText;
        this.fullscreenButton = fullscreenButton;
        this.speedList = speedList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpressVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params. The
        // caller then sets them when adding the root somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpressVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params because attach is false. addView attaches the root
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.express_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpressVideoBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // Lookups run in field order. The first null breaks out with id naming that view, so the
        // views after it are not searched.
        missingId: {
            id = R.id.videoContainer;
            FrameLayout videoContainer = rootView.findViewById(id);
            if (videoContainer == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = rootView.findViewById(id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.pauseMask;
            View pauseMask = rootView.findViewById(id);
            if (pauseMask == null) {
                break missingId;
            }

            id = R.id.endMask;
            View endMask = rootView.findViewById(id);
            if (endMask == null) {
                break missingId;
            }

            id = R.id.endOverlay;
            LinearLayout endOverlay = rootView.findViewById(id);
            if (endOverlay == null) {
                break missingId;
            }

            id = R.id.endExtraView;
            TextView endExtraView = rootView.findViewById(id);
            if (endExtraView == null) {
                break missingId;
            }

            // Bare integer ids are compared as numbers against the inflated views, so they must
            // match the ids that the layout's views carry in this build. Their names appear only
            // in the exception.
            id = 2131362127;
            ImageView bigPlayButton = rootView.findViewById(id);
            if (bigPlayButton == null) {
                break missingId;
            }

            // The field topBar is bound to the view whose id is playerTopBar.
            id = R.id.playerTopBar;
            LinearLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = 2131362076;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = 2131362115;
            ImageView lockButton = rootView.findViewById(id);
            if (lockButton == null) {
                break missingId;
            }

            // The lock and unlock buttons are two separate views, and both are required.
            id = 2131362163;
            ImageView unlockButton = rootView.findViewById(id);
            if (unlockButton == null) {
                break missingId;
            }

            id = R.id.controlBar;
            LinearLayout controlBar = rootView.findViewById(id);
            if (controlBar == null) {
                break missingId;
            }

            id = 2131362130;
            ImageView playButton = rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.currentTimeText;
            TextView currentTimeText = rootView.findViewById(id);
            if (currentTimeText == null) {
                break missingId;
            }

            id = R.id.seekBar;
            // A SeekBar is required here. Any other view type with this id fails the assignment
            // with ClassCastException.
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.durationText;
            TextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            id = 2131363174;
            TextView speedText = rootView.findViewById(id);
            if (speedText == null) {
                break missingId;
            }

            id = 2131362100;
            ImageView fullscreenButton = rootView.findViewById(id);
            if (fullscreenButton == null) {
                break missingId;
            }

            id = R.id.speedList;
            LinearLayout speedList = rootView.findViewById(id);
            if (speedList == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed. The cast requires a FrameLayout
            // root.
            return new ExpressVideoBinding((FrameLayout) rootView, videoContainer, playerView,
                    pauseMask, endMask, endOverlay, endExtraView, bigPlayButton, topBar, backButton,
                    lockButton, unlockButton, controlBar, playButton, currentTimeText, seekBar,
                    durationText, speedText, fullscreenButton, speedList);
        }
        // If the failing id has no resource name, getResourceName throws
        // Resources.NotFoundException in place of this message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates or wraps the pinyin lesson layout and holds its ConstraintLayout root and fifteen
 * required child views, among them the app's own TopBar, a VideoView and a SeekBar. Both inflate
 * overloads end in bind, which searches the IDs from topBar to pointText in a fixed order and
 * either returns a binding or throws with the first absent ID. The binding only hands out
 * references and sets no text, listener or video source, so playback and the seek bar are wired by
 * whoever holds the binding. Nothing is shared between instances.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

/**
 * A pinyin lesson: top bar, the video with its play cover, icon, seek bar and times, the coin
 * counters and the lesson texts.
 */
public final class PinyinDetailBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot from the ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TopBar topBar;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final ImageView playCover;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final TextView currentTimeText;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView studyNumText;

    @NonNull
    public final TextView coinText;

    @NonNull
    public final LinearLayout coinRewardLayout;

    @NonNull
    public final TextView coinRewardText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView suitText;

    @NonNull
    public final TextView pointText;

    /**
     * Nine of the fifteen children are TextViews, so the order here must match the call in bind; a
     * swapped pair compiles and binds the wrong text.
     */
    private PinyinDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TopBar topBar,
            @NonNull VideoView videoView, @NonNull ImageView playCover, @NonNull ImageView playIcon,
            @NonNull TextView currentTimeText, @NonNull SeekBar seekBar,
            @NonNull TextView durationText, @NonNull TextView nameText,
            @NonNull TextView studyNumText, @NonNull TextView coinText,
            @NonNull LinearLayout coinRewardLayout, @NonNull TextView coinRewardText,
            @NonNull TextView contentText, @NonNull TextView suitText,
            @NonNull TextView pointText) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.videoView = videoView;
        this.playCover = playCover;
        this.playIcon = playIcon;
        this.currentTimeText = currentTimeText;
        this.seekBar = seekBar;
        this.durationText = durationText;
        this.nameText = nameText;
        this.studyNumText = studyNumText;
        this.coinText = coinText;
        this.coinRewardLayout = coinRewardLayout;
        this.coinRewardText = coinRewardText;
        this.contentText = contentText;
        this.suitText = suitText;
        this.pointText = pointText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PinyinDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root's layout params are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PinyinDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root while still returning the root itself. addView then attaches it if asked, and
        // throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.pinyin_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PinyinDetailBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.topBar;
            // TopBar comes from the app's view package, and findViewById's generic return makes a
            // view of another class with this ID fail here with ClassCastException.
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.videoView;
            VideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.playCover;
            ImageView playCover = rootView.findViewById(id);
            if (playCover == null) {
                break missingId;
            }

            // This ID is written R.id.play_icon, unlike the camel-case IDs around it, so the
            // layout and this line must be renamed together.
            id = R.id.play_icon;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.currentTimeText;
            TextView currentTimeText = rootView.findViewById(id);
            if (currentTimeText == null) {
                break missingId;
            }

            id = R.id.seekBar;
            // The SeekBar found here carries no listener from bind and is not connected to
            // videoView.
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.durationText;
            TextView durationText = rootView.findViewById(id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.studyNumText;
            TextView studyNumText = rootView.findViewById(id);
            if (studyNumText == null) {
                break missingId;
            }

            id = R.id.coinText;
            TextView coinText = rootView.findViewById(id);
            if (coinText == null) {
                break missingId;
            }

            id = R.id.coinRewardLayout;
            // coinRewardLayout is a LinearLayout and coinRewardText is looked up on its own, so
            // the text needs its own ID even if it sits inside that layout.
            LinearLayout coinRewardLayout = rootView.findViewById(id);
            if (coinRewardLayout == null) {
                break missingId;
            }

            id = R.id.coinRewardText;
            TextView coinRewardText = rootView.findViewById(id);
            if (coinRewardText == null) {
                break missingId;
            }

            id = R.id.contentText;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.suitText;
            TextView suitText = rootView.findViewById(id);
            if (suitText == null) {
                break missingId;
            }

            id = R.id.pointText;
            TextView pointText = rootView.findViewById(id);
            if (pointText == null) {
                break missingId;
            }

            // All fifteen lookups succeeded to reach here, but the root cast still throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new PinyinDetailBinding((ConstraintLayout) rootView, topBar, videoView,
                    playCover, playIcon, currentTimeText, seekBar, durationText, nameText,
                    studyNumText, coinText, coinRewardLayout, coinRewardText, contentText, suitText,
                    pointText);
        }
        // id holds the failed lookup, for instance R.id.seekBar when the first five views were
        // found. getResourceName turns it into the name given in the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

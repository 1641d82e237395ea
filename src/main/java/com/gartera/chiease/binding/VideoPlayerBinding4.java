/*
 * Binds a video item rooted in a RelativeLayout that holds a cover image, a text view and two
 * players: a TXCloudVideoView and a platform VideoView. inflate builds the tree and passes the
 * root to bind, which finds the four children by ID. If one is absent, bind throws a
 * NullPointerException naming the first missing ID; otherwise it returns a binding whose final
 * fields point at them.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class VideoPlayerBinding4 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView cover;

    /**
     * Found under the ID content.
     */
    @NonNull
    public final TextView titleView;

    /**
     * Found under the ID player.
     */
    @NonNull
    public final TXCloudVideoView playerView;

    @NonNull
    public final VideoView videoView;

    private VideoPlayerBinding4(@NonNull RelativeLayout rootView, @NonNull ImageView cover,
            @NonNull TextView titleView, @NonNull TXCloudVideoView playerView,
            @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.cover = cover;
        this.titleView = titleView;
        this.playerView = playerView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the root detached while using parent for its layout params;
        // attaching, if requested, happens next and needs a non-null parent.
        View root = inflater.inflate(2131558737, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoPlayerBinding4 bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.cover;
            ImageView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.content;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.player;
            TXCloudVideoView player = rootView.findViewById(id);
            if (player == null) {
                break missingId;
            }

            id = R.id.video;
            VideoView video = rootView.findViewById(id);
            if (video == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new VideoPlayerBinding4((RelativeLayout) rootView, cover, title, player, video);
        }
        // If both player and video are absent, only player is reported, because bind breaks at the
        // first failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

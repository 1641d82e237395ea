/*
 * Holds typed references to seventeen views of one inflated ConstraintLayout, plus two nested
 * VideoPlayerBinding4 holders built from included child views. The one-argument inflate delegates
 * with a null parent; the full form inflates and passes the root to bind. bind walks the children
 * in a fixed order. For the two nested items, it first checks that the child view exists and then
 * passes it to VideoPlayerBinding4.bind. The holder is constructed only when every lookup
 * succeeds; otherwise the first missing child is reported and no later lookups run.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.lib.R;

public final class VideoHeaderBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageView cover;

    public final Space spacer;

    public final Space bottomSpacer;

    public final TXCloudVideoView videoView;

    public final ImageView playIcon;

    public final TextView title;

    public final TextView subtitle;

    public final TextView duration;

    public final TextView tag;

    public final TextView count;

    public final TextView label;

    public final TextView name;

    public final View divider;

    public final View secondDivider;

    public final RelativeLayout container;

    /**
     * A nested holder rather than a view; it comes from VideoPlayerBinding4.bind applied to the
     * child view found at its id.
     */
    public final VideoPlayerBinding4 topItem;

    public final VideoPlayerBinding4 bottomItem;

    public final HeaderRecyclerView list;

    /**
     * Only bind calls this, after every null check, so all public fields are non-null, including
     * both nested holders.
     */
    private VideoHeaderBinding(ConstraintLayout rootView, ImageView cover, Space spacer,
            Space bottomSpacer, TXCloudVideoView videoView, ImageView playIcon, TextView title,
            TextView subtitle, TextView duration, TextView tag, TextView count, TextView label,
            TextView name, View divider, View secondDivider, RelativeLayout container,
            VideoPlayerBinding4 topItem, VideoPlayerBinding4 bottomItem, HeaderRecyclerView list) {
        this.rootView = rootView;
        this.cover = cover;
        this.spacer = spacer;
        this.bottomSpacer = bottomSpacer;
        this.videoView = videoView;
        this.playIcon = playIcon;
        this.title = title;
        this.subtitle = subtitle;
        this.duration = duration;
        this.tag = tag;
        this.count = count;
        this.label = label;
        this.name = name;
        this.divider = divider;
        this.secondDivider = secondDivider;
        this.container = container;
        this.topItem = topItem;
        this.bottomItem = bottomItem;
        this.list = list;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VideoHeaderBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and the root gets no
        // parent-supplied layout params.
        return inflate(inflater, null, false);
    }

    public static VideoHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root, not parent, is returned and bound.
        View root = inflater.inflate(2131558484, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; the root becomes parent's last child before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoHeaderBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = 2131362100;
            ImageView cover = (ImageView) rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.line1;
            Space spacer = (Space) rootView.findViewById(id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131362178;
            Space bottomSpacer = (Space) rootView.findViewById(id);
            if (bottomSpacer == null) {
                break missingId;
            }

            id = 2131362183;
            // The view at this id must be a TXCloudVideoView or a subclass; any other class fails
            // the cast with ClassCastException instead of reaching the named error.
            TXCloudVideoView videoView = (TXCloudVideoView) rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = 2131362840;
            ImageView playIcon = (ImageView) rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = 2131362884;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131362889;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131362902;
            TextView duration = (TextView) rootView.findViewById(id);
            if (duration == null) {
                break missingId;
            }

            id = 2131362944;
            TextView tag = (TextView) rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }

            id = 2131363031;
            TextView count = (TextView) rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }

            id = 2131363132;
            TextView label = (TextView) rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = 2131363212;
            TextView name = (TextView) rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = 2131363332;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363334;
            View secondDivider = rootView.findViewById(id);
            if (secondDivider == null) {
                break missingId;
            }

            id = 2131363438;
            RelativeLayout container = (RelativeLayout) rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = 2131363478;
            // Kept as a plain View because only its presence is checked here; typing its children
            // is left to the nested bind.
            View topItem = rootView.findViewById(id);
            if (topItem == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never receives null. Anything it
            // throws passes straight out of this method, because nothing here catches it.
            VideoPlayerBinding4 topItemBinding = VideoPlayerBinding4.bind(topItem);

            id = 2131363504;
            View bottomItem = rootView.findViewById(id);
            if (bottomItem == null) {
                break missingId;
            }
            // Same pattern as topItem. It runs only after topItem's nested bind has already
            // returned, so a failure inside topItem stops the lookup before bottomItem.
            VideoPlayerBinding4 bottomItemBinding = VideoPlayerBinding4.bind(bottomItem);

            id = 2131363517;
            HeaderRecyclerView list = (HeaderRecyclerView) rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            // Reached only when all lookups and both nested binds finish; a root that is not a
            // ConstraintLayout fails this cast.
            return new VideoHeaderBinding((ConstraintLayout) rootView, cover, spacer, bottomSpacer,
                    videoView, playIcon, title, subtitle, duration, tag, count, label, name,
                    divider, secondDivider, container, topItemBinding, bottomItemBinding, list);
        }
        // Only a break reaches here, so id is the first absent child's id. If cover through
        // container all exist but topItem does not, topItem's id is named and neither nested bind
        // runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a player screen layout with a ConstraintLayout root and exposes eighteen child views:
 * three layouts, five image views, a scroll view, a seek bar, five text views, a divider, a top
 * bar and a video view. The one-argument inflate forwards with a null parent; the three-argument
 * form inflates, optionally attaches and passes the root to bind. bind resolves the children one
 * at a time in a fixed order and throws on the first one it cannot find. Only then does it call
 * the private constructor, so every instance holds eighteen non-null references. The container's
 * id comes from an imported R class, and the rest are numeric literals.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.google.android.material.R;

/**
 * 视频播放器布局绑定类
 * 用于视频播放器布局的视图绑定，包含视频播放、控制栏等组件
 */
public final class VideoPlayerBinding2 implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 容器布局 */
    @NonNull
    public final LinearLayout container;

    /** 返回按钮图片 */
    @NonNull
    public final ImageView backButton;

    /** 分享按钮图片 */
    @NonNull
    public final ImageView shareButton;

    /** 收藏按钮图片 */
    @NonNull
    public final ImageView favoriteButton;

    /** 下载按钮图片 */
    @NonNull
    public final ImageView downloadButton;

    /** 锁定按钮图片 */
    @NonNull
    public final ImageView lockButton;

    /** 滚动容器 */
    @NonNull
    public final NestedScrollView scrollView;

    /** 进度条 */
    @NonNull
    public final SeekBar progressBar;

    /** 当前时间文本 */
    @NonNull
    public final TextView currentTimeText;

    /** 总时间文本 */
    @NonNull
    public final TextView totalTimeText;

    /** 标题文本 */
    @NonNull
    public final TextView titleText;

    /** 副标题文本 */
    @NonNull
    public final TextView subtitleText;

    /** 速度文本 */
    @NonNull
    public final TextView speedText;

    /** 分割线 */
    @NonNull
    public final View divider;

    /** 控制按钮布局 */
    @NonNull
    public final LinearLayout controlsLayout;

    /** 顶部栏布局 */
    @NonNull
    public final TopBar topBar;

    /** 播放器布局 */
    @NonNull
    public final RelativeLayout playerLayout;

    /** 视频视图 */
    @NonNull
    public final VideoView videoView;

    /**
     * Private and called only from the end of bind. Five ImageView and five TextView parameters
     * share types, so a reordering in that call would compile yet bind, for example, the share
     * view to backButton. The argument list must follow this parameter list exactly.
     */
    private VideoPlayerBinding2(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
                                @NonNull ImageView backButton, @NonNull ImageView shareButton,
                                @NonNull ImageView favoriteButton, @NonNull ImageView downloadButton,
                                @NonNull ImageView lockButton, @NonNull NestedScrollView scrollView,
                                @NonNull SeekBar progressBar, @NonNull TextView currentTimeText,
                                @NonNull TextView totalTimeText, @NonNull TextView titleText,
                                @NonNull TextView subtitleText, @NonNull TextView speedText,
                                @NonNull View divider, @NonNull LinearLayout controlsLayout,
                                @NonNull TopBar topBar, @NonNull RelativeLayout playerLayout,
                                @NonNull VideoView videoView) {
        // These are assignments only; no listeners or player state are configured here.
        this.rootView = rootView;
        this.container = container;
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.favoriteButton = favoriteButton;
        this.downloadButton = downloadButton;
        this.lockButton = lockButton;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.speedText = speedText;
        this.divider = divider;
        this.controlsLayout = controlsLayout;
        this.topBar = topBar;
        this.playerLayout = playerLayout;
        this.videoView = videoView;
    }

    /**
     * 获取根视图
     *
     * @return 根视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the bound ConstraintLayout; the video view, the seek bar and the other children
        // all live inside this same tree.
        return rootView;
    }

    /**
     * 从布局文件中创建绑定类
     *
     * @param inflater LayoutInflater
     * @return 绑定类实例
     */
    @NonNull
    public static VideoPlayerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is returned detached and without parent-derived layout
        // params; attaching it is up to the caller.
        return inflate(inflater, null, false);
    }

    /**
     * 从布局文件中创建绑定类
     *
     * @param inflater LayoutInflater
     * @param parent   父视图
     * @param attachToParent 是否附加到父视图
     * @return 绑定类实例
     */
    @NonNull
    public static VideoPlayerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Attach set to false keeps the returned view as this screen's root, which bind needs so
        // it can cast it.
        View root = inflater.inflate(2131558437, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 从根视图中创建绑定类
     *
     * @param rootView 根视图
     * @return 绑定类实例
     */
    @NonNull
    public static VideoPlayerBinding2 bind(@NonNull View rootView) {
        // A single id variable is reused for every lookup, and it is set just before each search,
        // so a failure message names the id that was just searched.
        int id;
        // This id is read from an imported R class rather than written as a literal, so the layout
        // must give the container that same id.
        id = R.id.container;
        LinearLayout container = rootView.findViewById(id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362076;
        // The five image views are checked in sequence. A view of another class under one of these
        // ids throws ClassCastException at its assignment instead of reaching the null check.
        ImageView backButton = rootView.findViewById(id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362100;
        ImageView shareButton = rootView.findViewById(id);
        if (shareButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362103;
        // Other bindings also look up this id value. That is harmless, because findViewById only
        // searches this root and its descendants.
        ImageView favoriteButton = rootView.findViewById(id);
        if (favoriteButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362127;
        ImageView downloadButton = rootView.findViewById(id);
        if (downloadButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362130;
        ImageView lockButton = rootView.findViewById(id);
        if (lockButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362318;
        // The scroll view must be a NestedScrollView; a framework ScrollView under this id would
        // not satisfy the assignment.
        NestedScrollView scrollView = rootView.findViewById(id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362332;
        // The progress bar must be a SeekBar or a subclass of it; a plain ProgressBar under this
        // id would fail the assignment.
        SeekBar progressBar = rootView.findViewById(id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362921;
        TextView currentTimeText = rootView.findViewById(id);
        if (currentTimeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362934;
        TextView totalTimeText = rootView.findViewById(id);
        if (totalTimeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362981;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363071;
        TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363218;
        TextView speedText = rootView.findViewById(id);
        if (speedText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363322;
        // The divider is typed only as View, so any widget under this id satisfies it; only its
        // absence throws.
        View divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363438;
        LinearLayout controlsLayout = rootView.findViewById(id);
        if (controlsLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363513;
        // The top bar is a custom view class, and the view found must be that class or a subclass
        // for this assignment to succeed.
        TopBar topBar = rootView.findViewById(id);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363518;
        RelativeLayout playerLayout = rootView.findViewById(id);
        if (playerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363530;
        // The video view is the last lookup, so a layout that lacks several views reports only the
        // first absent one in this order.
        VideoView videoView = rootView.findViewById(id);
        if (videoView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root must itself be a ConstraintLayout; otherwise this cast throws after all
        // eighteen lookups have passed.
        return new VideoPlayerBinding2((ConstraintLayout) rootView, container, backButton, shareButton,
                favoriteButton, downloadButton, lockButton, scrollView,
                progressBar, currentTimeText, totalTimeText, titleText,
                subtitleText, speedText, divider, controlsLayout,
                topBar, playerLayout, videoView);
    }
}

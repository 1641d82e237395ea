/*
 * Wraps a progress layout with a RelativeLayout root that holds an animation view, an image view,
 * a ring progress view and two text views. inflate produces the root, optionally adds it to a
 * parent and passes it to bind. bind resolves the five children in order, throws on the first
 * absent one and then constructs the binding. Four ids are numeric literals, but the ring's id is
 * a field of an imported R class, so the layout must give the ring that same id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.gartera.chiease.view.RingProgressView;
import com.umeng.lib.R;

/**
 * Lottie进度条布局绑定类
 * 用于带Lottie动画的进度条布局的视图绑定
 */
public final class LottieProgressBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final RelativeLayout rootView;

    /** Lottie动画视图 */
    @NonNull
    public final LottieAnimationView animationView;

    /** 图标图片视图 */
    @NonNull
    public final ImageView iconImage;

    /** 圆环进度视图 */
    @NonNull
    public final RingProgressView progressRing;

    /** 百分比文本 */
    @NonNull
    public final TextView percentText;

    /** 消息文本 */
    @NonNull
    public final TextView messageText;

    /**
     * Only bind calls this, after all five lookups have returned non-null views.
     */
    private LottieProgressBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView animationView,
                                  @NonNull ImageView iconImage, @NonNull RingProgressView progressRing,
                                  @NonNull TextView percentText, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.iconImage = iconImage;
        this.progressRing = progressRing;
        this.percentText = percentText;
        this.messageText = messageText;
    }

    /**
     * 获取根视图
     *
     * @return 根视图
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout that bind received, so every child field refers into this
        // same tree.
        return rootView;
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
    public static LottieProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // With attach set to false, the inflater returns this root rather than the parent, which
        // is what bind needs.
        View root = inflater.inflate(2131558763, parent, false);
        // Attaching requires a non-null parent, since addView is called on it directly.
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
    public static LottieProgressBinding bind(@NonNull View rootView) {
        int id;
        id = 2131361860;
        // The animation view is a class from an external library. A different view class under
        // this id throws ClassCastException at this assignment instead of reaching the null check.
        LottieAnimationView animationView = rootView.findViewById(id);
        if (animationView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362102;
        ImageView iconImage = rootView.findViewById(id);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // This id is taken from the imported R class instead of a literal, so its value follows
        // that class's constant rather than a number written here.
        id = R.id.progress_circular;
        RingProgressView progressRing = rootView.findViewById(id);
        if (progressRing == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362991;
        TextView percentText = rootView.findViewById(id);
        if (percentText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363075;
        TextView messageText = rootView.findViewById(id);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root must itself be a RelativeLayout for this cast to succeed.
        return new LottieProgressBinding((RelativeLayout) rootView, animationView,
                iconImage, progressRing, percentText, messageText);
    }
}

/*
 * Wraps a list-row layout with a ConstraintLayout root and exposes one image view and three text
 * views. inflate creates the row, optionally adds it to the parent and passes the root to bind.
 * bind resolves the four children in order and throws on the first one it cannot find before
 * constructing the binding. Each instance therefore holds four non-null child references plus the
 * root.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 图文列表布局绑定类
 * 用于图文列表布局的视图绑定，包含图标、标题、副标题、时间等组件
 */
public final class ImageTextsBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 图标图片视图 */
    @NonNull
    public final ImageView iconImage;

    /** 标题文本 */
    @NonNull
    public final TextView titleText;

    /** 副标题文本 */
    @NonNull
    public final TextView subtitleText;

    /** 时间文本 */
    @NonNull
    public final TextView timeText;

    /**
     * Only bind calls this. The three TextView parameters must stay in the order bind passes them,
     * since a swap would still compile.
     */
    private ImageTextsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
                              @NonNull TextView titleText, @NonNull TextView subtitleText,
                              @NonNull TextView timeText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }

    /**
     * 获取根视图
     *
     * @return 根视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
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
    public static ImageTextsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Attach stays false so the inflater returns this row's root rather than the parent, while
        // still using the parent to build the layout params.
        View root = inflater.inflate(2131559058, parent, false);
        // Attaching needs a non-null parent, because addView is called on it without a check.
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
    public static ImageTextsBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362103;
        // Lookups search only below this root, so reusing id values that other bindings also use
        // causes no conflict.
        ImageView iconImage = rootView.findViewById(id);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363060;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363206;
        TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363208;
        TextView timeText = rootView.findViewById(id);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Reached after all four lookups pass; the root must be a ConstraintLayout for this cast
        // to succeed.
        return new ImageTextsBinding((ConstraintLayout) rootView, iconImage, titleText,
                subtitleText, timeText);
    }
}

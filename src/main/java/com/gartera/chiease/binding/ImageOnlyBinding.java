/*
 * Wraps a layout with a ConstraintLayout root and one image view. inflate creates the root and
 * optionally attaches it, then bind looks up the image view, throws if it is absent and builds the
 * binding around both references.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 仅图片视图布局绑定类
 * 用于仅包含图片的视图布局的视图绑定
 */
public final class ImageOnlyBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 图片视图 */
    @NonNull
    public final ImageView imageView;

    private ImageOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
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
    public static ImageOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Attach is left false here so that the returned view is the layout root. Attaching, when
        // requested, is done by addView, which needs a non-null parent.
        View root = inflater.inflate(2131558585, parent, false);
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
    public static ImageOnlyBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362103;
        // Other bindings look up the same id value, but findViewById only searches this root's
        // subtree, so they do not overlap.
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // A root that is not a ConstraintLayout throws ClassCastException at this cast.
        return new ImageOnlyBinding((ConstraintLayout) rootView, imageView);
    }
}

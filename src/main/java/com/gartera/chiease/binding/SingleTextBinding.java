/*
 * Wraps a layout with a RelativeLayout root and one text view. inflate creates the root from a
 * named layout resource, optionally attaches it to the parent and then calls bind, which looks up
 * the text view and constructs the binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * 单文本视图布局绑定类
 * 用于仅包含单个文本视图的布局绑定
 */
public final class SingleTextBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final RelativeLayout rootView;

    /** 消息文本视图 */
    @NonNull
    public final TextView messageText;

    /**
     * Private, so an instance can only come from bind, once the text view has been found.
     */
    private SingleTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView messageText) {
        this.rootView = rootView;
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
        return rootView;
    }

    /**
     * Inflates a row of the text list. With attachToParent the row is added to parent.
     */
    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false so that the root itself is returned for bind. A true attachToParent
        // needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.single_text, parent, false);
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
    public static SingleTextBinding bind(@NonNull View rootView) {
        int id;
        id = 2131363065;
        // A missing text view throws here.
        TextView messageText = rootView.findViewById(id);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root must be a RelativeLayout, or this cast throws ClassCastException.
        return new SingleTextBinding((RelativeLayout) rootView, messageText);
    }
}

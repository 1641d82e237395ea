/*
 * Wraps a list-item layout with a ConstraintLayout root, exposing one image view, three text views
 * and a LinearLayout container. inflate creates the item, optionally attaches it and delegates to
 * bind; bind can also take a root inflated elsewhere. bind checks the five children in a fixed
 * order and throws on the first absent one, so every constructed binding holds non-null children.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 通用列表项布局绑定类
 * 用于列表项布局的视图绑定，包含基本的列表项结构
 */
public final class ListItemBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 图标图片视图 */
    @NonNull
    public final ImageView icon;

    /** 第一行文本视图 */
    @NonNull
    public final TextView firstText;

    /** 第二行文本视图 */
    @NonNull
    public final TextView secondText;

    /** 第三行文本视图 */
    @NonNull
    public final TextView thirdText;

    /** 容器布局 */
    @NonNull
    public final LinearLayout container;

    /**
     * Private and called only by bind. The three TextView parameters share one type, so the
     * argument order in bind is what maps them to firstText, secondText and thirdText.
     */
    private ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
                            @NonNull TextView firstText, @NonNull TextView secondText,
                            @NonNull TextView thirdText, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.container = container;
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
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Attach set to false keeps the returned view as this item's root, while the layout params
        // still come from the parent.
        View root = inflater.inflate(2131559057, parent, false);
        // A true flag with a null parent fails at addView.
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
    public static ListItemBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362103;
        // Lookups are limited to this root's subtree, so id values that also occur in other
        // bindings do not interfere.
        ImageView icon = rootView.findViewById(id);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362991;
        TextView firstText = rootView.findViewById(id);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363206;
        TextView secondText = rootView.findViewById(id);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363208;
        TextView thirdText = rootView.findViewById(id);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363450;
        // The container must be a LinearLayout or a subclass of it; another class under this id
        // throws ClassCastException at this assignment.
        LinearLayout container = rootView.findViewById(id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root itself must be a ConstraintLayout for this cast to succeed.
        return new ListItemBinding((ConstraintLayout) rootView, icon, firstText, secondText, thirdText, container);
    }
}

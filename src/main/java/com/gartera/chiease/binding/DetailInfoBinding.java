/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes five text views and a
 * divider as final fields. A caller either calls inflate, which inflates the layout, optionally
 * adds it to a parent and hands the root to bind, or calls bind directly on a root it already has.
 * bind finds the children one after another and throws on the first one it cannot find. Only after
 * all six are found does it call the private constructor, so every instance holds six non-null
 * children, all inside the tree that getRoot returns.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 详情信息布局绑定类
 * 用于详情信息布局的视图绑定，包含名称、代码、日期、金额等字段
 */
public final class DetailInfoBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 名称文本 */
    @NonNull
    public final TextView nameText;

    /** 代码文本 */
    @NonNull
    public final TextView codeText;

    /** 日期文本 */
    @NonNull
    public final TextView dateText;

    /** 金额文本 */
    @NonNull
    public final TextView amountText;

    /** 状态文本 */
    @NonNull
    public final TextView statusText;

    /** 分割线 */
    @NonNull
    public final View divider;

    /**
     * Private, so an instance can only come from bind, after all six lookups have succeeded. The
     * five TextView parameters share one type, so swapping two arguments in the call at the end of
     * bind would still compile but wire the wrong views.
     */
    private DetailInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
                              @NonNull TextView codeText, @NonNull TextView dateText,
                              @NonNull TextView amountText, @NonNull TextView statusText,
                              @NonNull View divider) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.codeText = codeText;
        this.dateText = dateText;
        this.amountText = amountText;
        this.statusText = statusText;
        this.divider = divider;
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
    public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build layout params
        // that suit the parent and still return the inflated root, which bind needs. With attach
        // set to true it would return the parent instead.
        View root = inflater.inflate(2131558803, parent, false);
        // If attachToParent is true, parent must not be null, because addView is called on it with
        // no check.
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
    public static DetailInfoBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362981;
        // findViewById searches the root and its descendants, so this id only has to be unique
        // within this layout; the same values appear in other bindings without conflict.
        TextView nameText = rootView.findViewById(id);
        if (nameText == null) {
            // The resource name is looked up only on this failure path, to make the message
            // readable. Once one view is found absent, the views after it are not checked.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362991;
        TextView codeText = rootView.findViewById(id);
        if (codeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363071;
        TextView dateText = rootView.findViewById(id);
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363199;
        TextView amountText = rootView.findViewById(id);
        if (amountText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363218;
        TextView statusText = rootView.findViewById(id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363295;
        View divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The cast needs the bound root itself to be a ConstraintLayout. Any other root type
        // throws ClassCastException here, after every child lookup has already passed.
        return new DetailInfoBinding((ConstraintLayout) rootView, nameText, codeText,
                dateText, amountText, statusText, divider);
    }
}

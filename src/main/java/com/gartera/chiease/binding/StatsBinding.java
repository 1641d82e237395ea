/*
 * Wraps a layout with a RelativeLayout root and four text views. inflate creates the root,
 * optionally attaches it and delegates to bind. bind looks up the four text views in order, throws
 * on the first absent one and then builds the binding. Each instance holds non-null references
 * into the single tree that getRoot returns.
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

/**
 * 统计信息布局绑定类
 * 用于统计信息布局的视图绑定，包含标题、值、标签等组件
 */
public final class StatsBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final RelativeLayout rootView;

    /** 标题文本 */
    @NonNull
    public final TextView titleText;

    /** 副标题文本 */
    @NonNull
    public final TextView subtitleText;

    /** 值文本 */
    @NonNull
    public final TextView valueText;

    /** 底部文本 */
    @NonNull
    public final TextView footerText;

    /**
     * All four child parameters are TextViews, so only their order in the call from bind decides
     * which view goes into which field; a swap still compiles.
     */
    private StatsBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
                         @NonNull TextView subtitleText, @NonNull TextView valueText,
                         @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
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
     * 从布局文件中创建绑定类
     *
     * @param inflater LayoutInflater
     * @param parent   父视图
     * @param attachToParent 是否附加到父视图
     * @return 绑定类实例
     */
    @NonNull
    public static StatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Attach set to false returns this root rather than the parent, while the layout params
        // still come from the parent.
        View root = inflater.inflate(2131558706, parent, false);
        // Attaching with a null parent fails at addView.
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
    public static StatsBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362863;
        // Lookups search only below this root, so id values shared with other bindings do not
        // clash.
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362981;
        TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363071;
        TextView valueText = rootView.findViewById(id);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363218;
        TextView footerText = rootView.findViewById(id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The root must be a RelativeLayout for this cast to succeed.
        return new StatsBinding((RelativeLayout) rootView, titleText, subtitleText, valueText, footerText);
    }
}

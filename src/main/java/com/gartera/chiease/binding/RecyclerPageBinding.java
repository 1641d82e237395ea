/*
 * Wraps a page layout with a ConstraintLayout root that holds a spacer, a header-capable list, two
 * text views, a divider, an inner ConstraintLayout and a top bar. The one-argument inflate
 * forwards with a null parent; the three-argument form inflates, optionally attaches and then
 * calls bind. bind resolves the seven children in a fixed order and throws on the first absent
 * one, so the private constructor receives only non-null views. The spacer's id is read from an
 * imported R class, while the others are numeric literals.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

/**
 * 通用页面布局（带RecyclerView和顶部栏）绑定类
 * 用于通用页面布局的视图绑定，包含列表和顶部栏组件
 */
public final class RecyclerPageBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 间隔空间 */
    @NonNull
    public final Space spacer;

    /** 列表视图 */
    @NonNull
    public final HeaderRecyclerView recyclerView;

    /** 标题文本 */
    @NonNull
    public final TextView titleText;

    /** 空文本 */
    @NonNull
    public final TextView emptyText;

    /** 分割线 */
    @NonNull
    public final View divider;

    /** 内容布局 */
    @NonNull
    public final ConstraintLayout contentLayout;

    /** 顶部栏布局 */
    @NonNull
    public final TopBar topBar;

    /**
     * Only bind calls this. The two TextView parameters share a type, and so do the root and
     * contentLayout, so the argument order in bind must match this parameter list.
     */
    private RecyclerPageBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
                                @NonNull HeaderRecyclerView recyclerView, @NonNull TextView titleText,
                                @NonNull TextView emptyText, @NonNull View divider,
                                @NonNull ConstraintLayout contentLayout, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.spacer = spacer;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.topBar = topBar;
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
     * @return 绑定类实例
     */
    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is returned detached and without layout params generated
        // from a parent; the caller is responsible for placing it.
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
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Attach is false so that the returned view is this page's root, which bind casts.
        // Attaching happens through addView and needs a non-null parent.
        View root = inflater.inflate(2131558488, parent, false);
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
    public static RecyclerPageBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.line1;
        // The spacer must be a Space; any other class under this id throws ClassCastException when
        // assigned.
        Space spacer = rootView.findViewById(id);
        if (spacer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362288;
        // The list is typed as HeaderRecyclerView, so a plain RecyclerView under this id would
        // fail this assignment.
        HeaderRecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362981;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363157;
        TextView emptyText = rootView.findViewById(id);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363296;
        View divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363377;
        // contentLayout has the same type as the root, so only its id tells the two apart during
        // lookup.
        ConstraintLayout contentLayout = rootView.findViewById(id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363513;
        TopBar topBar = rootView.findViewById(id);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Reached after all seven lookups pass; the root must be a ConstraintLayout for the cast
        // to succeed.
        return new RecyclerPageBinding((ConstraintLayout) rootView, spacer,
                recyclerView, titleText, emptyText, divider, contentLayout, topBar);
    }
}

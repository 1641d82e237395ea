/*
 * Wraps a screen layout with a RelativeLayout root that holds a list, two text views, a letter
 * index view, a LinearLayout and a top bar. The one-argument inflate forwards to the
 * three-argument form with no parent. That form inflates the layout and adds it to the parent only
 * when told to attach, then calls bind. bind resolves the six children in order and throws on the
 * first absent one, so the private constructor only receives non-null views. The binding holds
 * these references and nothing else.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.LetterIndexView;
import com.gartera.chiease.view.TopBar;

/**
 * 字母列表布局绑定类
 * 用于字母列表布局的视图绑定，包含字母索引、列表、顶部栏等组件
 */
public final class LetterListBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final RelativeLayout rootView;

    /** 列表视图 */
    @NonNull
    public final RecyclerView recyclerView;

    /** 标题文本 */
    @NonNull
    public final TextView titleText;

    /** 副标题文本 */
    @NonNull
    public final TextView subtitleText;

    /** 字母索引视图 */
    @NonNull
    public final LetterIndexView letterIndex;

    /** 内容布局 */
    @NonNull
    public final LinearLayout contentLayout;

    /** 顶部栏布局 */
    @NonNull
    public final TopBar topBar;

    /**
     * Reached only from bind. titleText and subtitleText share a type, so keeping their argument
     * order in bind is what matches them to the right fields.
     */
    private LetterListBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView,
                              @NonNull TextView titleText, @NonNull TextView subtitleText,
                              @NonNull LetterIndexView letterIndex, @NonNull LinearLayout contentLayout,
                              @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.letterIndex = letterIndex;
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
    public RelativeLayout getRoot() {
        // The return type is RelativeLayout, narrower than the View that the interface declares,
        // so callers can use RelativeLayout methods without a cast.
        return rootView;
    }

    /**
     * 从布局文件中创建绑定类
     *
     * @param inflater LayoutInflater
     * @return 绑定类实例
     */
    @NonNull
    public static LetterListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is inflated detached, and no layout params are generated
        // from a parent for it.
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
    public static LetterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Attach is false so that the root, not the parent, comes back for bind. Attaching is done
        // by addView below, which requires a non-null parent.
        View root = inflater.inflate(2131558523, parent, false);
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
    public static LetterListBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362288;
        RecyclerView recyclerView = rootView.findViewById(id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362885;
        TextView titleText = rootView.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362908;
        TextView subtitleText = rootView.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363311;
        // The letter index is a custom view class. If a view of another class carries this id, the
        // generic findViewById result fails at this assignment with ClassCastException.
        LetterIndexView letterIndex = rootView.findViewById(id);
        if (letterIndex == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363377;
        LinearLayout contentLayout = rootView.findViewById(id);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363513;
        // The top bar is found the same way and is the last check. A layout that lacks several
        // views therefore reports only the first one in this order.
        TopBar topBar = rootView.findViewById(id);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The bound root itself must be a RelativeLayout; a different root type throws at this
        // cast.
        return new LetterListBinding((RelativeLayout) rootView, recyclerView, titleText, subtitleText,
                letterIndex, contentLayout, topBar);
    }
}

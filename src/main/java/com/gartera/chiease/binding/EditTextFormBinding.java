/*
 * Wraps one inflated form-row layout with a ConstraintLayout root and exposes its image view, edit
 * field, five text views and a divider as final fields. inflate produces the root, attaches it to
 * a parent when asked, and then delegates to bind; bind can also be called on a root created
 * elsewhere. bind checks the eight children in a fixed order and throws on the first one it cannot
 * find, so a constructed instance never holds a null child. The binding keeps no state beyond
 * these references.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 带编辑框的表单布局绑定类
 * 用于表单项布局的视图绑定，包含图标、标签、输入框等组件
 */
public final class EditTextFormBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 头像图片视图 */
    @NonNull
    public final ImageView avatarImage;

    /** 输入编辑框 */
    @NonNull
    public final EditText inputEdit;

    /** 标签文本 */
    @NonNull
    public final TextView labelText;

    /** 提示文本 */
    @NonNull
    public final TextView hintText;

    /** 值文本 */
    @NonNull
    public final TextView valueText;

    /** 单位文本 */
    @NonNull
    public final TextView unitText;

    /** 操作文本 */
    @NonNull
    public final TextView actionText;

    /** 分割线 */
    @NonNull
    public final View divider;

    /**
     * Reached only from bind. Five parameters are TextViews, so their order must match the call in
     * bind exactly; a swap still compiles but binds, for example, the hint view to the label
     * field.
     */
    private EditTextFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
                                @NonNull EditText inputEdit, @NonNull TextView labelText,
                                @NonNull TextView hintText, @NonNull TextView valueText,
                                @NonNull TextView unitText, @NonNull TextView actionText,
                                @NonNull View divider) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.inputEdit = inputEdit;
        this.labelText = labelText;
        this.hintText = hintText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.actionText = actionText;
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
    public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with attach set to false but a real parent keeps the layout params tied to the
        // parent while returning this layout's root rather than the parent.
        View root = inflater.inflate(2131558637, parent, false);
        // A true attachToParent with a null parent fails at addView, so callers that attach must
        // supply the parent.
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
    public static EditTextFormBinding bind(@NonNull View rootView) {
        int id;
        id = 2131362076;
        // findViewById returns the first match in the root's subtree. Because its return type is
        // generic, a view of a different class under this id fails at this assignment with
        // ClassCastException rather than at the null check.
        ImageView avatarImage = rootView.findViewById(id);
        if (avatarImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362910;
        // The input field must be an EditText or a subclass of it; a plain TextView under this id
        // does not satisfy the assignment.
        EditText inputEdit = rootView.findViewById(id);
        if (inputEdit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362992;
        TextView labelText = rootView.findViewById(id);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131362993;
        TextView hintText = rootView.findViewById(id);
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363191;
        TextView valueText = rootView.findViewById(id);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363207;
        TextView unitText = rootView.findViewById(id);
        if (unitText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = 2131363208;
        TextView actionText = rootView.findViewById(id);
        if (actionText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // The divider only has to be a View, so any widget type under this id passes. The
        // detail-info binding uses the same id value, which is harmless because lookups stay
        // inside this root.
        id = 2131363295;
        View divider = rootView.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Reached only when all eight lookups have succeeded. The root must itself be a
        // ConstraintLayout or the cast throws.
        return new EditTextFormBinding((ConstraintLayout) rootView, avatarImage, inputEdit,
                labelText, hintText, valueText, unitText, actionText, divider);
    }
}

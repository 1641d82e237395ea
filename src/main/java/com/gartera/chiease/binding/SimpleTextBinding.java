/*
 * Holds the single text view of a layout whose root is a RelativeLayout; inflate builds it from a
 * fixed layout resource, and bind throws a NullPointerException naming that text view's ID when it
 * is absent.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SimpleTextBinding implements ViewBinding {
    public final TextView messageText;

    private final RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    private SimpleTextBinding(RelativeLayout view, TextView textView) {
        this.rootView = view;
        this.messageText = textView;
    }

    public static SimpleTextBinding bind(View view) {
        // i is never reassigned, because only one child is checked.
        int i = 2131363206;
        TextView textView = (TextView) view.findViewById(2131363206);
        if (textView != null) {
            return new SimpleTextBinding((RelativeLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToParent true requires a non-null viewGroup for addView.
     */
    public static SimpleTextBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558736, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

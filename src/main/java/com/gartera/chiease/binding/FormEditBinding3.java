/*
 * Holds typed references to an image view, two text views and three EditText fields inside a
 * layout whose root is a FrameLayout. inflate builds the tree from a fixed layout resource and
 * delegates to bind, which checks the six children in turn and constructs the binding only when
 * all are present, otherwise throwing a NullPointerException naming the first missing ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FormEditBinding3 implements ViewBinding
{
private final FrameLayout rootView;

public final ImageView icon;

public final EditText emailInput;

public final EditText nameInput;

public final EditText phoneInput;

public final TextView subtitleText;

public final TextView titleText;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Arguments arrive in bind's lookup order, which differs from the field declaration order; the
     * call in bind and this signature must stay aligned when a child is added.
     */
    private FormEditBinding3(FrameLayout view, ImageView imageView, TextView textView, TextView textView2, EditText editText, EditText editText2, EditText editText3) {
        this.rootView = view;
        this.icon = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.nameInput = editText;
        this.phoneInput = editText2;
        this.emailInput = editText3;
    }

    /**
     * Each found view is cast to its expected class, so a child of the wrong type throws
     * ClassCastException rather than the missing-view exception; the root must be a FrameLayout
     * for the same reason.
     */
    public static FormEditBinding3 bind(View view) {
        int i = 2131362076;
        ImageView imageView = (ImageView) view.findViewById(2131362076);
        if (imageView != null) {
            i = 2131362863;
            TextView textView = (TextView) view.findViewById(2131362863);
            if (textView != null) {
                i = 2131362917;
                TextView textView2 = (TextView) view.findViewById(2131362917);
                if (textView2 != null) {
                    i = 2131363026;
                    EditText editText = (EditText) view.findViewById(2131363026);
                    if (editText != null) {
                        i = 2131363055;
                        EditText editText2 = (EditText) view.findViewById(2131363055);
                        if (editText2 != null) {
                            i = 2131363089;
                            EditText editText3 = (EditText) view.findViewById(2131363089);
                            if (editText3 != null) {
                                return new FormEditBinding3((FrameLayout) view, imageView, textView, textView2, editText, editText2, editText3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * A null viewGroup works only with attachToParent false, because addView is called on it
     * otherwise.
     */
    public static FormEditBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558617, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

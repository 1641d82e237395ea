/*
 * Holds typed references to the image view and three text views inside a layout whose root is a
 * ConstraintLayout. inflate builds that tree from one fixed layout resource and hands it to bind,
 * which looks up each child and calls the private constructor only when all four exist. getRoot
 * returns the root view bind received.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;

public final class AvatarInfoBinding implements ViewBinding
{
private final ConstraintLayout rootView;

public final CircularImageView avatarImage;

public final TextView levelText;

public final TextView nameText;

public final TextView scoreText;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private AvatarInfoBinding(ConstraintLayout view, CircularImageView circularImageView, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = view;
        this.avatarImage = circularImageView;
        this.nameText = textView;
        this.levelText = textView2;
        this.scoreText = textView3;
    }

    /**
     * i is reassigned before each lookup, so when one returns null it still holds that ID and the
     * exception below names the first missing child; children after it are not checked.
     */
    public static AvatarInfoBinding bind(View view) {
        int i = 2131362068;
        CircularImageView circularImageView = (CircularImageView) view.findViewById(2131362068);
        if (circularImageView != null) {
            i = 2131362863;
            TextView textView = (TextView) view.findViewById(2131362863);
            if (textView != null) {
                i = 2131363055;
                TextView textView2 = (TextView) view.findViewById(2131363055);
                if (textView2 != null) {
                    i = 2131363199;
                    TextView textView3 = (TextView) view.findViewById(2131363199);
                    if (textView3 != null) {
                        return new AvatarInfoBinding((ConstraintLayout) view, circularImageView, textView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passing the parent lets the root get layout parameters generated for it, while attaching
     * happens only through addView, which needs a non-null viewGroup when attachToParent is true.
     */
    public static AvatarInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558778, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

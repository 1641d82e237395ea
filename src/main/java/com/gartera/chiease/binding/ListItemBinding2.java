/*
 * Holds typed references to two image views, two text views, two untyped views and a LinearLayout
 * inside a layout whose root is a ConstraintLayout. inflate builds the tree from a fixed layout
 * resource and hands it to bind, which resolves the seven children in order and throws a
 * NullPointerException naming the first one missing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding2 implements ViewBinding
{
private final ConstraintLayout rootView;

public final ImageView badgeImage;

public final ImageView iconImage;

public final LinearLayout contentLayout;

public final TextView subtitleText;

public final TextView titleText;

public final View dividerBottom;

public final View dividerTop;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Arguments arrive in bind's lookup order; the two View arguments become dividerTop then
     * dividerBottom, and the LinearLayout comes last even though its field is declared third.
     */
    private ListItemBinding2(ConstraintLayout view, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, View view2, View view3, LinearLayout linearLayout) {
        this.rootView = view;
        this.iconImage = imageView;
        this.badgeImage = imageView2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.dividerTop = view2;
        this.dividerBottom = view3;
        this.contentLayout = linearLayout;
    }

    public static ListItemBinding2 bind(View view) {
        int i = 2131362069;
        ImageView imageView = (ImageView) view.findViewById(2131362069);
        if (imageView != null) {
            i = 2131362158;
            ImageView imageView2 = (ImageView) view.findViewById(2131362158);
            if (imageView2 != null) {
                i = 2131362894;
                TextView textView = (TextView) view.findViewById(2131362894);
                if (textView != null) {
                    i = 2131363015;
                    TextView textView2 = (TextView) view.findViewById(2131363015);
                    if (textView2 != null) {
                        i = 2131363295;
                        // The two views found here are kept uncast, so any view class under these
                        // IDs passes; only a null result fails.
                        View findViewById = view.findViewById(2131363295);
                        if (findViewById != null) {
                            i = 2131363297;
                            View findViewById2 = view.findViewById(2131363297);
                            if (findViewById2 != null) {
                                i = 2131363513;
                                // Unlike the two views above, this child is cast, so a view that
                                // is not a LinearLayout under this ID throws ClassCastException.
                                LinearLayout linearLayout = (LinearLayout) view.findViewById(2131363513);
                                if (linearLayout != null) {
                                    return new ListItemBinding2((ConstraintLayout) view, imageView, imageView2, textView, textView2, findViewById, findViewById2, linearLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the ID whose lookup last returned null, giving that child's resource name in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToParent true requires a non-null viewGroup, because the root is attached only by
     * addView.
     */
    public static ListItemBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558993, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

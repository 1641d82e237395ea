/*
 * Holds typed references to sixteen children of a layout whose root is a LinearLayout: two untyped
 * views, ten text views, a LinearLayout, a FrameLayout, a HorizontalScrollView and a TopBar.
 * inflate and inflateWithParent build the tree from a fixed layout resource and pass it to bind,
 * which checks every child in a fixed order and builds the binding only when all are present. The
 * three-argument entry point is named inflateWithParent, not inflate, and the first child's ID
 * comes from the imported R class rather than a numeric literal.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

public final class TopBarPageBinding implements ViewBinding {
    public final View dividerBottom;
    public final View dividerTop;
    public final LinearLayout rowLayout;
    public final TopBar topBar;
    public final FrameLayout frameContainer;
    public final HorizontalScrollView scrollView;

    public final TextView valueText1;
    public final TextView valueText2;
    public final TextView valueText3;
    public final TextView valueText4;
    public final TextView valueText5;
    public final TextView valueText6;
    public final TextView valueText7;
    public final TextView valueText8;
    public final TextView valueText9;
    public final TextView valueText10;

    private final LinearLayout rootView;

    /**
     * Parameters follow bind's lookup order: the two plain views, the ten text views, then the
     * three containers and the TopBar; textView to textView10 land in valueText1 to valueText10 in
     * that order.
     */
    private TopBarPageBinding(
            LinearLayout rootView, View view, View view2,
            TextView textView, TextView textView2, TextView textView3, TextView textView4,
            TextView textView5, TextView textView6, TextView textView7, TextView textView8,
            TextView textView9, TextView textView10,
            LinearLayout linearLayout, FrameLayout frameLayout,
            HorizontalScrollView horizontalScrollView, TopBar topBar
    ) {
        this.rootView = rootView;
        this.dividerTop = view;
        this.dividerBottom = view2;
        this.valueText1 = textView;
        this.valueText2 = textView2;
        this.valueText3 = textView3;
        this.valueText4 = textView4;
        this.valueText5 = textView5;
        this.valueText6 = textView6;
        this.valueText7 = textView7;
        this.valueText8 = textView8;
        this.valueText9 = textView9;
        this.valueText10 = textView10;

        this.rowLayout = linearLayout;
        this.frameContainer = frameLayout;
        this.scrollView = horizontalScrollView;

        this.topBar = topBar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static TopBarPageBinding bind(View view) {
        // i starts at R.id.line1 from the imported R class, so a missing first view is reported by
        // that resource name. The two views found first are kept uncast, so any view class under
        // their IDs is accepted.
        int i = R.id.line1;
        View findViewById = view.findViewById(R.id.line1);
        if (findViewById != null) {
            i = 2131362178;
            View findViewById2 = view.findViewById(2131362178);
            if (findViewById2 != null) {
                i = 2131362991;
                TextView textView = (TextView) view.findViewById(2131362991);
                if (textView != null) {
                    i = 2131363029;
                    TextView textView2 = (TextView) view.findViewById(2131363029);
                    if (textView2 != null) {
                        i = 2131363199;
                        TextView textView3 = (TextView) view.findViewById(2131363199);
                        if (textView3 != null) {
                            i = 2131363202;
                            TextView textView4 = (TextView) view.findViewById(2131363202);
                            if (textView4 != null) {
                                i = 2131363203;
                                TextView textView5 = (TextView) view.findViewById(2131363203);
                                if (textView5 != null) {
                                    i = 2131363207;
                                    TextView textView6 = (TextView) view.findViewById(2131363207);
                                    if (textView6 != null) {
                                        i = 2131363208;
                                        TextView textView7 = (TextView) view.findViewById(2131363208);
                                        if (textView7 != null) {
                                            i = 2131363209;
                                            TextView textView8 = (TextView) view.findViewById(2131363209);
                                            if (textView8 != null) {
                                                i = 2131363210;
                                                TextView textView9 = (TextView) view.findViewById(2131363210);
                                                if (textView9 != null) {
                                                    i = 2131363218;
                                                    TextView textView10 = (TextView) view.findViewById(2131363218);
                                                    if (textView10 != null) {

                                                        // The remaining four lookups are cast to container
                                                        // and TopBar classes, so a view of another class
                                                        // under these IDs throws ClassCastException rather
                                                        // than the missing-view exception.
                                                        i = 2131363386;
                                                        LinearLayout linearLayout = (LinearLayout) view.findViewById(2131363386);
                                                        if (linearLayout != null) {
                                                            i = 2131363389;
                                                            FrameLayout frameLayout = (FrameLayout) view.findViewById(2131363389);
                                                            if (frameLayout != null) {
                                                                i = 2131363501;
                                                                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(2131363501);
                                                                if (horizontalScrollView != null) {
                                                                    i = 2131363513;
                                                                    TopBar topBar = (TopBar) view.findViewById(2131363513);
                                                                    if (topBar != null) {
                                                                        // The root is cast to LinearLayout only here, after
                                                                        // all sixteen children have been found.
                                                                        return new TopBarPageBinding(
                                                                                (LinearLayout) view, findViewById, findViewById2,
                                                                                textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10,
                                                                                linearLayout, frameLayout, horizontalScrollView,
                                                                                topBar);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever nested check first saw null; i holds that ID, and getResourceName
        // turns it into the name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent and attaches nothing, so the root's layout_ attributes from the
     * layout file are dropped and the caller attaches the view itself.
     */
    public static TopBarPageBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * Passing viewGroup gives the root layout parameters generated for that parent, while
     * attachment happens only through addView; attachToParent true with a null viewGroup throws
     * NullPointerException there.
     */
    public static TopBarPageBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558470, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

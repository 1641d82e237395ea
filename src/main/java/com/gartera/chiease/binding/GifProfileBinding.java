/*
 * Holds typed references to the eighteen children of a layout whose root is a ConstraintLayout: a
 * Guideline, a CircularImageView, a GifView, ten text views, two image views, one untyped view and
 * two inner ConstraintLayouts. inflate builds the tree from a fixed layout resource and passes it
 * to bind, which checks every child in a fixed order and builds the binding only if all eighteen
 * exist. A one-argument inflate covers the case with no parent, and getRoot returns the root view
 * bind received.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.common.lib.widget.GifView;

public final class GifProfileBinding implements ViewBinding
{
private final ConstraintLayout rootView;

public final Guideline guideline;

public final CircularImageView avatarImage;

public final GifView gifView;

public final TextView titleText;

public final ImageView iconImage;

public final TextView textOne;

public final TextView textTwo;

public final TextView textThree;

public final TextView textFour;

public final TextView textFive;

public final TextView textSix;

public final TextView textSeven;

public final TextView textEight;

public final TextView textNine;

public final ImageView imageBadge;

public final View separator;

public final ConstraintLayout panelLeft;

public final ConstraintLayout panelRight;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The constructor only stores what bind passes, in bind's lookup order; textView through
     * textView10 map to titleText and then textOne to textNine, so swapping two arguments of the
     * same type would still compile but bind the wrong views.
     */
    private GifProfileBinding(ConstraintLayout view, Guideline guideline2, CircularImageView circularImageView, GifView gifView2, TextView textView, ImageView imageView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, ImageView imageView2, View view2, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2) {
        this.rootView = view;
        this.guideline = guideline2;
        this.avatarImage = circularImageView;
        this.gifView = gifView2;
        this.titleText = textView;
        this.iconImage = imageView;
        this.textOne = textView2;
        this.textTwo = textView3;
        this.textThree = textView4;
        this.textFour = textView5;
        this.textFive = textView6;
        this.textSix = textView7;
        this.textSeven = textView8;
        this.textEight = textView9;
        this.textNine = textView10;
        this.imageBadge = imageView2;
        this.separator = view2;
        this.panelLeft = constraintLayout;
        this.panelRight = constraintLayout2;
    }

    /**
     * The nesting mirrors the lookup order: each step sets i to the ID it is about to try, so if
     * that lookup returns null, control falls through every enclosing if to the throw with i still
     * holding it. With eighteen IDs checked, only the first missing one is ever reported.
     */
    public static GifProfileBinding bind(View view) {
        int i = 2131362029;
        // The Guideline is looked up and kept like any other child, so the layout must contain it
        // for bind to succeed.
        Guideline guideline2 = (Guideline) view.findViewById(2131362029);
        if (guideline2 != null) {
            i = 2131362068;
            CircularImageView circularImageView = (CircularImageView) view.findViewById(2131362068);
            if (circularImageView != null) {
                i = 2131362114;
                GifView gifView2 = (GifView) view.findViewById(2131362114);
                if (gifView2 != null) {
                    i = 2131362839;
                    TextView textView = (TextView) view.findViewById(2131362839);
                    if (textView != null) {
                        i = 2131362840;
                        ImageView imageView = (ImageView) view.findViewById(2131362840);
                        if (imageView != null) {
                            i = 2131362872;
                            TextView textView2 = (TextView) view.findViewById(2131362872);
                            if (textView2 != null) {
                                i = 2131362922;
                                TextView textView3 = (TextView) view.findViewById(2131362922);
                                if (textView3 != null) {
                                    i = 2131363060;
                                    TextView textView4 = (TextView) view.findViewById(2131363060);
                                    if (textView4 != null) {
                                        i = 2131363142;
                                        TextView textView5 = (TextView) view.findViewById(2131363142);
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
                                                        i = 2131363242;
                                                        TextView textView9 = (TextView) view.findViewById(2131363242);
                                                        if (textView9 != null) {
                                                            i = 2131363250;
                                                            TextView textView10 = (TextView) view.findViewById(2131363250);
                                                            if (textView10 != null) {
                                                                i = 2131363295;
                                                                ImageView imageView2 = (ImageView) view.findViewById(2131363295);
                                                                if (imageView2 != null) {
                                                                    i = 2131363304;
                                                                    // This child is kept as a plain View with no cast,
                                                                    // so any view class under that ID is accepted and
                                                                    // only its absence fails the check.
                                                                    View findViewById = view.findViewById(2131363304);
                                                                    if (findViewById != null) {
                                                                        i = 2131363434;
                                                                        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(2131363434);
                                                                        if (constraintLayout != null) {
                                                                            i = 2131363513;
                                                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(2131363513);
                                                                            if (constraintLayout2 != null) {
                                                                                // The root is cast to ConstraintLayout here, after
                                                                                // all children are found, so a layout with another
                                                                                // root type fails with ClassCastException only once
                                                                                // every child check has passed.
                                                                                return new GifProfileBinding((ConstraintLayout) view, guideline2, circularImageView, gifView2, textView, imageView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, imageView2, findViewById, constraintLayout, constraintLayout2);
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
            }
        }
        // getResourceName turns the numeric ID left in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes from the layout file are not
     * turned into layout parameters, and the caller attaches the returned root itself.
     */
    public static GifProfileBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating against viewGroup but with attachToRoot false gives the root parameters generated
     * for that parent while leaving attachment to the explicit addView, which needs a non-null
     * viewGroup.
     */
    public static GifProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558510, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

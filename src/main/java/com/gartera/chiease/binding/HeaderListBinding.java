package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

/**
 * A view binding class for the 'header_list.xml'.
 */
public final class HeaderListBinding implements ViewBinding {

    /**
     * The root view.
     */
    private final ConstraintLayout rootView;

    /**
     * A published view of id 'imageHeader'.
     * android.widget.ImageView
     */
    public final ImageView imageHeader;

    /**
     * A published view of id 'roundImage'.
     * com.common.lib.widget.RoundRectImageView
     */
    public final RoundRectImageView roundImage;

    /**
     * A published view of id 'imageAvatar'.
     * android.widget.ImageView
     */
    public final ImageView imageAvatar;

    /**
     * A published view of id 'recyclerList'.
     * com.common.lib.widget.HeaderRecyclerView
     */
    public final HeaderRecyclerView recyclerList;

    /**
     * A published view of id 'textOne'.
     * android.widget.TextView
     */
    public final TextView textOne;

    /**
     * A published view of id 'textTwo'.
     * android.widget.TextView
     */
    public final TextView textTwo;

    /**
     * A published view of id 'textScore'.
     * android.widget.TextView
     */
    public final TextView textThree;

    /**
     * A published view of id 'textFour'.
     * android.widget.TextView
     */
    public final TextView textFour;

    /**
     * A published view of id 'textFive'.
     * android.widget.TextView
     */
    public final TextView textFive;

    /**
     * A published view of id 'spacer'.
     * android.view.View
     */
    public final View dividerTop;

    /**
     * A published view of id 'dividerLine'.
     * android.view.View
     */
    public final View dividerBottom;

    /**
     * A published view of id 'containerLeft'.
     * android.widget.LinearLayout
     */
    public final LinearLayout containerLeft;

    /**
     * A published view of id 'topBar'.
     * com.gartera.chiease.view.TopBar
     */
    public final TopBar topBar;

    /**
     * The included layout of id 'footerInclude'.
     * com.gartera.chiease.binding.ExpressVideoBinding
     */
    public final ExpressVideoBinding footerInclude;

    /**
     * A published view of id 'containerBottom'.
     * android.widget.LinearLayout
     */
    public final LinearLayout containerBottom;

    /**
     * Only bind creates instances, after a null check on each view, so every field is non-null.
     * Field names do not always match ids: textThree, dividerTop and dividerBottom are filled from
     * textScore, spacer and dividerLine.
     */
    private HeaderListBinding(ConstraintLayout rootView, ImageView imageHeader,
                              RoundRectImageView roundImage, ImageView imageAvatar,
                              HeaderRecyclerView recyclerList, TextView textOne, TextView textTwo,
                              TextView textThree, TextView textFour, TextView textFive,
                              View dividerTop, View dividerBottom, LinearLayout containerLeft,
                              TopBar topBar, ExpressVideoBinding footerInclude,
                              LinearLayout containerBottom) {
        this.rootView = rootView;
        this.imageHeader = imageHeader;
        this.roundImage = roundImage;
        this.imageAvatar = imageAvatar;
        this.recyclerList = recyclerList;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.containerLeft = containerLeft;
        this.topBar = topBar;
        this.footerInclude = footerInclude;
        this.containerBottom = containerBottom;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding for '{@link R.layout#header_list}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @return The new instance.
     */
    public static HeaderListBinding inflate(LayoutInflater inflater) {
        // The null parent drops the root element's layout_ attributes; the container that later
        // receives the view sets its size.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the binding for '{@link R.layout#header_list}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent   The viewgroup to attach the inflated view to.
     * @param attach   {@code True} to attach the inflated view to the parent.
     *                 {@code False} otherwise.
     * @return The new instance.
     */
    public static HeaderListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attach) {
        // attachToRoot stays false so that inflate returns the inflated root and not the parent.
        // With attach true and a null parent, addView throws NullPointerException. If bind then
        // throws, the view remains attached.
        final View view = inflater.inflate(R.layout.header_list, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the provided view and constructs a matching binding class.
     *
     * @param view The view to bind.
     * @return The new instance.
     */
    public static HeaderListBinding bind(View view) {
        // resId holds the latest looked-up id, so the exception names the first missing view in
        // this order, and later ids go unchecked.
        int resId;

        resId = R.id.imageHeader;
        final ImageView imageHeader = view.findViewById(resId);
        if (imageHeader != null) {
            resId = R.id.roundImage;
            final RoundRectImageView roundImage = view.findViewById(resId);
            if (roundImage != null) {
                resId = R.id.imageAvatar;
                final ImageView imageAvatar = view.findViewById(resId);
                if (imageAvatar != null) {
                    resId = R.id.recyclerList;
                    final HeaderRecyclerView recyclerList = view.findViewById(resId);
                    if (recyclerList != null) {
                        resId = R.id.textOne;
                        final TextView textOne = view.findViewById(resId);
                        if (textOne != null) {
                            resId = R.id.textTwo;
                            final TextView textTwo = view.findViewById(resId);
                            if (textTwo != null) {
                                // textThree is read from R.id.textScore. A missing view here is
                                // reported as textScore, not textThree.
                                resId = R.id.textScore;
                                final TextView textThree = view.findViewById(resId);
                                if (textThree != null) {
                                    resId = R.id.textFour;
                                    final TextView textFour = view.findViewById(resId);
                                    if (textFour != null) {
                                        resId = R.id.textFive;
                                        final TextView textFive = view.findViewById(resId);
                                        if (textFive != null) {
                                            resId = R.id.spacer;
                                            // dividerTop is read from R.id.spacer as a plain View,
                                            // so any widget class there is accepted, and a missing
                                            // one is reported as spacer.
                                            final View dividerTop = view.findViewById(resId);
                                            if (dividerTop != null) {
                                                resId = R.id.dividerLine;
                                                final View dividerBottom = view.findViewById(resId);
                                                if (dividerBottom != null) {
                                                    resId = R.id.containerLeft;
                                                    final LinearLayout containerLeft = view.findViewById(resId);
                                                    if (containerLeft != null) {
                                                        resId = R.id.topBar;
                                                        final TopBar topBar = view.findViewById(resId);
                                                        if (topBar != null) {
                                                            resId = R.id.footerInclude;
                                                            final View footerInclude = view.findViewById(resId);
                                                            if (footerInclude != null) {
                                                                // The nested ExpressVideoBinding is built before
                                                                // containerBottom is looked up. A failure inside the
                                                                // include is thrown first, and containerBottom is
                                                                // not checked.
                                                                final ExpressVideoBinding binding_footerInclude = ExpressVideoBinding.bind(footerInclude);

                                                                resId = R.id.containerBottom;
                                                                final LinearLayout containerBottom = view.findViewById(resId);
                                                                if (containerBottom != null) {
                                                                    // view is cast to ConstraintLayout only after all
                                                                    // lookups succeed. A root of another type fails with
                                                                    // ClassCastException.
                                                                    return new HeaderListBinding((ConstraintLayout) view, imageHeader, roundImage, imageAvatar, recyclerList, textOne, textTwo, textThree, textFour, textFive, dividerTop, dividerBottom, containerLeft, topBar, binding_footerInclude, containerBottom);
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

        // The message carries the resource name of the id, for example textScore, not the field
        // name.
        final String missingId =
                view.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

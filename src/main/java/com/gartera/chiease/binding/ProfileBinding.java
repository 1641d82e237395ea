/*
 * Binds a profile layout with a ConstraintLayout root, holding 13 children: among them a circular
 * avatar image, a search EditText, a RecyclerView, a SwipeRefreshLayout, a Space and a TopBar.
 * inflate delegates to inflateAttached with no parent; inflateAttached inflates a fixed layout
 * resource, optionally adds it to root, and calls bind. bind looks the children up in a fixed
 * order and builds the binding only when none is missing; otherwise it throws, naming the first
 * absent ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.view.TopBar;

public final class ProfileBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView tipText;

    public final CircularImageView avatarImage;

    public final ImageView backImage;
    
    public final RelativeLayout contentLayout;

    public final ImageView coverImage;
    
    public final TextView emptyText;
    
    public final EditText searchInput;
    
    public final RecyclerView listView;
    
    public final TextView hintText;

    public final SwipeRefreshLayout refreshLayout;

    public final Space spacer;

    public final TopBar topBar;

    public final LinearLayout toolbarLayout;

    /**
     * The parameter order is the order in which bind finds the views, which differs from the field
     * declaration order. A new view must be added at the same position in this list and in the
     * call inside bind.
     */
    private ProfileBinding(ConstraintLayout rootView, CircularImageView avatarImage, ImageView coverImage, ImageView backImage,RecyclerView listView, TextView emptyText,
                           EditText searchInput, TextView tipText, TextView hintText, Space spacer, LinearLayout toolbarLayout, RelativeLayout contentLayout, SwipeRefreshLayout refreshLayout, TopBar topBar) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.backImage = backImage;
        this.listView=listView;
        this.emptyText=emptyText;
        this.searchInput = searchInput;
        this.tipText = tipText;
        this.hintText = hintText;
        this.spacer = spacer;
        this.toolbarLayout = toolbarLayout;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.topBar = topBar;
    }

    /**
     * Every lookup updates i first, so the throw at the end names the first absent view. For
     * example, with avatarImage and coverImage present but backImage missing, the message names
     * backImage's ID.
     */
    public static ProfileBinding bind(View rootView) {
        int i = 2131362068;
        CircularImageView avatarImage = (CircularImageView) rootView.findViewById(i);
        if (avatarImage != null) {
            i = 2131362102;
            ImageView coverImage = (ImageView) rootView.findViewById(i);
            if (coverImage != null) {
                i = 2131362140;
                ImageView backImage = (ImageView) rootView.findViewById(i);
                if (backImage != null) {
                    i=2131362288;
                    // The local is called recyclerView, but the constructor stores it in the
                    // listView field, so users of this binding read it as listView.
                    RecyclerView recyclerView=rootView.findViewById(i);
                    if(recyclerView!=null){
                        i=2131362875;
                        TextView emptyText=rootView.findViewById(i);
                        if(emptyText!=null){
                            i = 2131363030;
                            EditText searchInput = (EditText) rootView.findViewById(i);
                            if (searchInput != null) {
                                i = 2131363055;
                                TextView tipText = (TextView) rootView.findViewById(i);
                                if (tipText != null) {
                                    i = 2131363199;
                                    TextView hintText = (TextView) rootView.findViewById(i);
                                    if (hintText != null) {
                                        i = 2131363316;
                                        // Space draws nothing, yet bind still treats it as
                                        // required: a layout without a Space under this ID fails
                                        // binding like any other missing view.
                                        Space spacer = (Space) rootView.findViewById(i);
                                        if (spacer != null) {
                                            i = 2131363377;
                                            LinearLayout toolbarLayout = (LinearLayout) rootView.findViewById(i);
                                            if (toolbarLayout != null) {
                                                i = 2131363432;
                                                RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(i);
                                                if (contentLayout != null) {
                                                    i = 2131363487;
                                                    // Here the SwipeRefreshLayout is a child found by
                                                    // ID, not the root, so getRoot and refreshLayout are
                                                    // different objects.
                                                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(i);
                                                    if (refreshLayout != null) {
                                                        i = 2131363513;
                                                        TopBar topBar = (TopBar) rootView.findViewById(i);
                                                        if (topBar != null) {
                                                            // Reached only when all 13 lookups succeeded; the
                                                            // ConstraintLayout cast throws ClassCastException
                                                            // for a root of another class.
                                                            return new ProfileBinding((ConstraintLayout) rootView, avatarImage, coverImage, backImage,recyclerView,emptyText, searchInput, tipText, hintText, spacer, toolbarLayout, contentLayout, refreshLayout, topBar);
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * With a null root and false, the view is returned detached and gets no parent LayoutParams.
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * addView runs before bind, so when z is true the view is attached to root, which must be
     * non-null, even if bind then throws.
     */
    public static ProfileBinding inflateAttached(LayoutInflater inflater, ViewGroup root, boolean z) {
        View view = inflater.inflate(2131558518, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

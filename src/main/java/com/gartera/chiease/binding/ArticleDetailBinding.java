/*
 * Collects typed references to the child views of an article-detail layout whose root is a
 * FrameLayout, so code reads fields instead of searching the view tree itself. inflate turns a
 * fixed layout resource into a view, optionally adds it to a parent, and passes it to bind. bind
 * looks up 22 children by fixed view IDs in a set order and hands them all to the private
 * constructor. A binding is produced only when every one of those lookups finds a view; the first
 * lookup that comes back null ends bind with an exception naming its ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * The constructor is private, so instances come only from bind, either called directly on an
 * existing view or reached through inflate; the final fields are filled once there.
 */
public final class ArticleDetailBinding implements ViewBinding {
    /**
     * The exact object bind received, cast to FrameLayout; getRoot returns it, and every lookup in
     * bind searches beneath it.
     */
    private final FrameLayout rootView;

    public final TextView authorText;

    public final ImageView backIcon;

    public LinearLayout commentLayout;

    public final NestedScrollView commentScroll;

    public final ImageView coverImage;

    public final TextView countText;

    public final TextView dateText;

    public final View divider;

    public final View dividerBottom;

    public final LinearLayout footerLayout;

    public final LinearLayout headerLayout;

    public final TextView likeText;

    /**
     * A ConstraintLayout Group: changing its visibility applies to every view it references, so
     * one call shows or hides a whole set of views. Like the other children, all three groups must
     * be present for bind to succeed.
     */
    public final Group bottomGroup;

    public final Group emptyGroup;

    public final Group topGroup;

    public final ImageView moreIcon;

    public final TextView shareText;

    public final TextView sourceText;

    public final TextView summaryText;

    public final TextView tagText;

    public final ImageView thumbImage;

    public final TextView titleText;

    /**
     * Only assigns values and does no null checks of its own, so the guarantee that no final field
     * is null comes from bind testing each view first. The parameter order differs from the field
     * declaration order. Adding a view therefore means editing the parameter list, the assignment
     * block and the argument list of the single call in bind, all at matching positions.
     */
    private ArticleDetailBinding(FrameLayout rootView, ImageView coverImage, ImageView thumbImage, NestedScrollView contentScroll, NestedScrollView commentScroll, TextView titleText, TextView authorText, TextView dateText, TextView sourceText, TextView summaryText, TextView countText, TextView likeText, TextView shareText, TextView tagText, ImageView backIcon, ImageView moreIcon, View divider, View dividerBottom, LinearLayout headerLayout, LinearLayout footerLayout, Group topGroup, Group bottomGroup, Group emptyGroup) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.contentScroll = contentScroll;
        this.commentScroll = commentScroll;
        this.titleText = titleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.sourceText = sourceText;
        this.summaryText = summaryText;
        this.countText = countText;
        this.likeText = likeText;
        this.shareText = shareText;
        this.tagText = tagText;
        this.backIcon = backIcon;
        this.moreIcon = moreIcon;
        this.divider = divider;
        this.dividerBottom = dividerBottom;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.topGroup = topGroup;
        this.bottomGroup = bottomGroup;
        this.emptyGroup = emptyGroup;
    }

    /**
     * Declared after the constructor but assigned inside it like the others. Java only requires a
     * final field to be assigned exactly once before the constructor finishes, so its position in
     * the class has no effect.
     */
    public final NestedScrollView contentScroll;

    /**
     * Each step stores the next ID in i before the lookup. When a lookup returns null and control
     * falls out of all the nested ifs, i still holds the ID of the view that was missing. For
     * example, if coverImage is found but thumbImage is not, i was set to thumbImage's ID just
     * before that lookup, and the exception names thumbImage's resource. findViewById searches the
     * whole subtree under rootView, including rootView itself, so the views may sit at any depth.
     */
    public static ArticleDetailBinding bind(View rootView) {
        // Lookup order decides which absent view is reported: when several are missing, only the
        // first in this sequence appears in the message.
        int i = 2131362103;
        ImageView coverImage = (ImageView) rootView.findViewById(i);
        if (coverImage != null) {
            i = 2131362116;
            ImageView thumbImage = (ImageView) rootView.findViewById(i);
            if (thumbImage != null) {
                i = 2131362318;
                NestedScrollView contentScroll = (NestedScrollView) rootView.findViewById(i);
                if (contentScroll != null) {
                    i = 2131362319;
                    NestedScrollView commentScroll = (NestedScrollView) rootView.findViewById(i);
                    if (commentScroll != null) {
                        i = 2131363013;
                        TextView titleText = (TextView) rootView.findViewById(i);
                        if (titleText != null) {
                            i = 2131363014;
                            TextView authorText = (TextView) rootView.findViewById(i);
                            if (authorText != null) {
                                i = 2131363142;
                                TextView dateText = (TextView) rootView.findViewById(i);
                                if (dateText != null) {
                                    i = 2131363179;
                                    TextView sourceText = (TextView) rootView.findViewById(i);
                                    if (sourceText != null) {
                                        i = 2131363213;
                                        TextView summaryText = (TextView) rootView.findViewById(i);
                                        if (summaryText != null) {
                                            i = 2131363214;
                                            TextView countText = (TextView) rootView.findViewById(i);
                                            if (countText != null) {
                                                i = 2131363218;
                                                TextView likeText = (TextView) rootView.findViewById(i);
                                                if (likeText != null) {
                                                    i = 2131363254;
                                                    TextView shareText = (TextView) rootView.findViewById(i);
                                                    if (shareText != null) {
                                                        i = 2131363265;
                                                        TextView tagText = (TextView) rootView.findViewById(i);
                                                        if (tagText != null) {
                                                            i = 2131363307;
                                                            ImageView backIcon = (ImageView) rootView.findViewById(i);
                                                            if (backIcon != null) {
                                                                i = 2131363308;
                                                                ImageView moreIcon = (ImageView) rootView.findViewById(i);
                                                                if (moreIcon != null) {
                                                                    i = 2131363317;
                                                                    // Looked up as a plain View with no cast, so any
                                                                    // view class carrying this ID is accepted; the same
                                                                    // holds for dividerBottom.
                                                                    View divider = rootView.findViewById(i);
                                                                    if (divider != null) {
                                                                        i = 2131363318;
                                                                        View dividerBottom = rootView.findViewById(i);
                                                                        if (dividerBottom != null) {
                                                                            i = 2131363386;
                                                                            LinearLayout headerLayout = (LinearLayout) rootView.findViewById(i);
                                                                            if (headerLayout != null) {
                                                                                i = 2131363388;
                                                                                LinearLayout footerLayout = (LinearLayout) rootView.findViewById(i);
                                                                                if (footerLayout != null) {
                                                                                    i = 2131363435;
                                                                                    // The cast requires a Group here; a different view
                                                                                    // class under this ID throws ClassCastException
                                                                                    // instead of the NullPointerException below.
                                                                                    Group topGroup = (Group) rootView.findViewById(i);
                                                                                    if (topGroup != null) {
                                                                                        i = 2131363448;
                                                                                        Group bottomGroup = (Group) rootView.findViewById(i);
                                                                                        if (bottomGroup != null) {
                                                                                            i = 2131363505;
                                                                                            Group emptyGroup = (Group) rootView.findViewById(i);
                                                                                            if (emptyGroup != null) {
                                                                                                // Reached only after all 22 lookups succeeded. The
                                                                                                // FrameLayout cast throws ClassCastException when
                                                                                                // bind is handed a root of another class, for
                                                                                                // instance a view inflated from a different layout.
                                                                                                return new ArticleDetailBinding((FrameLayout) rootView, coverImage, thumbImage, contentScroll, commentScroll, titleText, authorText, dateText,sourceText,summaryText, countText, likeText,shareText, tagText, backIcon, moreIcon, divider, dividerBottom, headerLayout, footerLayout, topGroup, bottomGroup, emptyGroup);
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
                    }
                }
            }
        }
        // getResourceName turns the integer in i into the resource's name, so the message points
        // at the view entry in the layout rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * The inflater is always told not to attach, so it returns the inflated root itself rather
     * than the parent; root, when non-null, still supplies LayoutParams for the new view. When z
     * is true the view is added by hand, which needs a non-null root. Because addView runs before
     * bind, a view that fails binding is already attached when the exception is thrown.
     */
    public static ArticleDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean z) {
        View view = inflater.inflate(2131558790, root, false);
        if (z) {
            root.addView(view);
        }
        return bind(view);
    }

    /**
     * Declared to return FrameLayout instead of View, which Java accepts as a covariant override
     * of ViewBinding.getRoot and spares callers a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

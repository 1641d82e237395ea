/*
 * Binds a layout rooted in a FrameLayout that holds a scroll view, linear-layout rows, dividers,
 * four icons, a circular avatar and fifteen text views. inflate builds the view tree without
 * attaching it, optionally adds it to the parent, and passes the root to bind. bind finds
 * thirty-seven child views by ID in a fixed order and either returns a binding holding them all as
 * final fields or throws, naming the first ID it could not find. Callers then read the fields
 * directly, with no further lookups.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.umeng.lib.R;

public final class MineFragmentBinding implements ViewBinding {
    /**
     * Not found by ID: it is the view bind was given, cast to FrameLayout in bind's final call, so
     * a layout whose root is another class fails with ClassCastException there.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The layout must place a CircularImageView, or a subclass, at this ID; bind assigns the found
     * view straight to this type, so any other class throws ClassCastException.
     */
    @NonNull
    public final CircularImageView avatar;

    /**
     * Held as plain View, so any view class at this ID satisfies bind; the same holds for the
     * three divider fields further down, where only presence is checked.
     */
    @NonNull
    public final View overlay;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    /**
     * Held as a Space and, unlike the other fields, looked up in bind under a constant from the
     * imported R class.
     */
    @NonNull
    public final Space divider;

    /**
     * Barrier is a View subclass from ConstraintLayout, so findViewById finds it in the tree like
     * any other child.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView rankText;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final View dividerTop;

    /**
     * row1 to row7 are all LinearLayouts; a row declared as another layout class would make bind
     * throw at its lookup.
     */
    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    @NonNull
    public final LinearLayout row5;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final LinearLayout row6;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final LinearLayout row7;

    @NonNull
    public final RelativeLayout footer;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * Private and called only from bind, which passes every view in declaration order. Adding or
     * removing a view means changing the field, this parameter list, the assignments, the lookup
     * in bind and the final call together, keeping the same order in each.
     */
    private MineFragmentBinding(@NonNull FrameLayout rootView, @NonNull CircularImageView avatar,
            @NonNull View overlay, @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull Space divider,
            @NonNull Barrier barrier, @NonNull NestedScrollView scrollView, @NonNull TextView nameText,
            @NonNull TextView emailText, @NonNull TextView phoneText, @NonNull TextView addressText,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView dateText,
            @NonNull TextView timeText, @NonNull TextView countText, @NonNull TextView priceText,
            @NonNull TextView statusText, @NonNull TextView typeText, @NonNull TextView levelText,
            @NonNull TextView rankText, @NonNull TextView scoreText, @NonNull View dividerTop,
            @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull LinearLayout row3,
            @NonNull LinearLayout row4, @NonNull LinearLayout row5, @NonNull View dividerMiddle,
            @NonNull LinearLayout row6, @NonNull View dividerBottom, @NonNull LinearLayout row7,
            @NonNull RelativeLayout footer, @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout bottomLayout) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.overlay = overlay;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.divider = divider;
        this.barrier = barrier;
        this.scrollView = scrollView;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.countText = countText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.typeText = typeText;
        this.levelText = levelText;
        this.rankText = rankText;
        this.scoreText = scoreText;
        this.dividerTop = dividerTop;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.dividerMiddle = dividerMiddle;
        this.row6 = row6;
        this.dividerBottom = dividerBottom;
        this.row7 = row7;
        this.footer = footer;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers can use frame-specific
     * methods on the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; with true and no parent,
     * parent.addView throws NullPointerException after inflating.
     */
    @NonNull
    public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false still lets a non-null parent supply the root's layout
        // params; attaching is done by hand just below, so the root view, not the parent, is what
        // reaches bind.
        View root = inflater.inflate(2131558676, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return MineFragmentBinding.bind(root);
    }

    /**
     * Works on any already-inflated tree, not only one from inflate. findViewById searches
     * rootView and all its descendants depth first and returns the first match, so if an ID
     * appears twice in the tree the earlier view is bound.
     */
    @NonNull
    public static MineFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // The labelled block is the only route to the throw: each lookup that succeeds falls
        // through to the next, the last returns the binding from inside, and any null breaks out
        // with id still set to the ID just tried.
        missingId: {
            // Lookups run in field order, so when several views are absent the exception names the
            // earliest one, here the avatar if it too is gone.
            id = 2131362068;
            // The local's type is inferred by the generic findViewById, so a view of the wrong
            // class throws ClassCastException here rather than reaching the null check.
            CircularImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131362070;
            View overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = 2131362110;
            ImageView iconOne = rootView.findViewById(id);
            if (iconOne == null) {
                break missingId;
            }

            id = 2131362119;
            ImageView iconTwo = rootView.findViewById(id);
            if (iconTwo == null) {
                break missingId;
            }

            id = 2131362139;
            ImageView iconThree = rootView.findViewById(id);
            if (iconThree == null) {
                break missingId;
            }

            id = 2131362165;
            ImageView iconFour = rootView.findViewById(id);
            if (iconFour == null) {
                break missingId;
            }

            // The one named constant ID in this method; it must be the ID of the view declared as
            // a Space in the layout.
            id = R.id.line1;
            Space divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131362178;
            Barrier barrier = rootView.findViewById(id);
            if (barrier == null) {
                break missingId;
            }

            id = 2131362318;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131362863;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131362894;
            TextView emailText = rootView.findViewById(id);
            if (emailText == null) {
                break missingId;
            }

            id = 2131362979;
            TextView phoneText = rootView.findViewById(id);
            if (phoneText == null) {
                break missingId;
            }

            id = 2131362987;
            TextView addressText = rootView.findViewById(id);
            if (addressText == null) {
                break missingId;
            }

            id = 2131362998;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363110;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131363111;
            TextView dateText = rootView.findViewById(id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131363112;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131363121;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = 2131363122;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131363185;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131363199;
            TextView typeText = rootView.findViewById(id);
            if (typeText == null) {
                break missingId;
            }

            id = 2131363242;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }

            id = 2131363247;
            TextView rankText = rootView.findViewById(id);
            if (rankText == null) {
                break missingId;
            }

            id = 2131363248;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }

            id = 2131363322;
            View dividerTop = rootView.findViewById(id);
            if (dividerTop == null) {
                break missingId;
            }

            id = 2131363361;
            LinearLayout row1 = rootView.findViewById(id);
            if (row1 == null) {
                break missingId;
            }

            id = 2131363376;
            LinearLayout row2 = rootView.findViewById(id);
            if (row2 == null) {
                break missingId;
            }

            id = 2131363412;
            LinearLayout row3 = rootView.findViewById(id);
            if (row3 == null) {
                break missingId;
            }

            id = 2131363418;
            LinearLayout row4 = rootView.findViewById(id);
            if (row4 == null) {
                break missingId;
            }

            id = 2131363426;
            LinearLayout row5 = rootView.findViewById(id);
            if (row5 == null) {
                break missingId;
            }

            id = 2131363469;
            View dividerMiddle = rootView.findViewById(id);
            if (dividerMiddle == null) {
                break missingId;
            }

            id = 2131363481;
            LinearLayout row6 = rootView.findViewById(id);
            if (row6 == null) {
                break missingId;
            }

            id = 2131363493;
            View dividerBottom = rootView.findViewById(id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = 2131363499;
            LinearLayout row7 = rootView.findViewById(id);
            if (row7 == null) {
                break missingId;
            }

            id = 2131363513;
            RelativeLayout footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            id = 2131363520;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363521;
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. Fifteen of them are
            // TextViews and several are LinearLayouts or plain Views, so two swapped arguments of
            // the same type still compile and would bind each field to the other's view.
            return new MineFragmentBinding((FrameLayout) rootView, avatar, overlay, iconOne, iconTwo, iconThree, iconFour,
                    divider, barrier, scrollView, nameText, emailText, phoneText, addressText, titleText, subtitleText,
                    dateText, timeText, countText, priceText, statusText, typeText, levelText, rankText, scoreText,
                    dividerTop, row1, row2, row3, row4, row5, dividerMiddle, row6, dividerBottom, row7, footer,
                    contentLayout, bottomLayout);
        }
        // getResourceName gives the ID's full package:type/entry name, so the message names the
        // missing view by its layout ID rather than by a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so a returned binding always has every field set; the
        // exception passes straight out of inflate as well.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

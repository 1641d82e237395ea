/*
 * Gives typed access to the twenty-one required child views of a scrolling layout whose root is a
 * NestedScrollView, including a RingBarView and a CircularImageView from other packages. Both
 * inflate overloads create the tree from one layout resource and delegate to bind. bind looks up
 * each child by id in a fixed order and stops at the first absent one. It returns only a fully
 * populated binding; otherwise it throws with the resource name of the missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.page.oral.test.RingBarView;

public final class OralTestBinding implements ViewBinding {
    /**
     * This is the field returned by getRoot. It is the same object bind received, narrowed to
     * NestedScrollView.
     */
    private final NestedScrollView rootView;

    public final CircularImageView avatarImage;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final ImageView fifthImage;

    public final ImageView sixthImage;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView scoreText;

    public final TextView levelText;

    public final TextView timeText;

    public final TextView countText;

    public final TextView hintText;

    public final TextView tipText;

    public final View firstDivider;

    public final View secondDivider;

    public final View thirdDivider;

    public final View fourthDivider;

    public final RingBarView scoreRing;

    /**
     * This view is found by id among the descendants. Because the root is a NestedScrollView, a
     * root carrying this id would fail the ConstraintLayout cast, so in practice it must be a
     * separate view inside the scroll container.
     */
    public final ConstraintLayout contentLayout;

    private OralTestBinding(NestedScrollView rootView, CircularImageView avatarImage,
            ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
            ImageView fifthImage, ImageView sixthImage, TextView titleText, TextView subtitleText,
            TextView scoreText, TextView levelText, TextView timeText, TextView countText,
            TextView hintText, TextView tipText, View firstDivider, View secondDivider,
            View thirdDivider, View fourthDivider, RingBarView scoreRing,
            ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.scoreText = scoreText;
        this.levelText = levelText;
        this.timeText = timeText;
        this.countText = countText;
        this.hintText = hintText;
        this.tipText = tipText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.scoreRing = scoreRing;
        this.contentLayout = contentLayout;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached. Callers place getRoot() themselves.
     */
    public static OralTestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OralTestBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent may be null here, as the one-argument overload shows. In that case attachToParent
        // must be false, because the addView below runs on parent.
        View root = inflater.inflate(2131558440, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts an already inflated view. It must be a NestedScrollView and contain all twenty-one
     * ids somewhere in its subtree.
     */
    public static OralTestBinding bind(View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups run in this fixed order, and the order decides which id the error reports.
            // If the avatar and the score ring were both missing, only the avatar's resource name
            // would appear.
            id = 2131362068;
            CircularImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }
            id = 2131362076;
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }
            id = 2131362080;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }
            id = 2131362103;
            ImageView thirdImage = rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }
            id = 2131362147;
            ImageView fourthImage = rootView.findViewById(id);
            if (fourthImage == null) {
                break missingId;
            }
            id = 2131362148;
            ImageView fifthImage = rootView.findViewById(id);
            if (fifthImage == null) {
                break missingId;
            }
            id = 2131362149;
            ImageView sixthImage = rootView.findViewById(id);
            if (sixthImage == null) {
                break missingId;
            }
            id = 2131362875;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131362895;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131363060;
            TextView scoreText = rootView.findViewById(id);
            if (scoreText == null) {
                break missingId;
            }
            id = 2131363161;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }
            id = 2131363189;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            id = 2131363210;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }
            id = 2131363212;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }
            id = 2131363218;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }
            // The four dividers are plain View lookups, so any view class with these ids satisfies
            // them; only their presence is checked.
            id = 2131363312;
            View firstDivider = rootView.findViewById(id);
            if (firstDivider == null) {
                break missingId;
            }
            id = 2131363313;
            View secondDivider = rootView.findViewById(id);
            if (secondDivider == null) {
                break missingId;
            }
            id = 2131363314;
            View thirdDivider = rootView.findViewById(id);
            if (thirdDivider == null) {
                break missingId;
            }
            id = 2131363315;
            View fourthDivider = rootView.findViewById(id);
            if (fourthDivider == null) {
                break missingId;
            }
            id = 2131363344;
            // The assignment casts to the app's RingBarView, so the layout must use that class or
            // a subclass for this id, or ClassCastException is thrown.
            RingBarView scoreRing = rootView.findViewById(id);
            if (scoreRing == null) {
                break missingId;
            }
            id = 2131363512;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            // The cast succeeds only for a NestedScrollView root, and getRoot relies on this
            // narrowed type.
            return new OralTestBinding((NestedScrollView) rootView, avatarImage, firstImage,
                    secondImage, thirdImage, fourthImage, fifthImage, sixthImage, titleText,
                    subtitleText, scoreText, levelText, timeText, countText, hintText, tipText,
                    firstDivider, secondDivider, thirdDivider, fourthDivider, scoreRing,
                    contentLayout);
        }
        // getResourceName turns the stored integer into package:type/entry form, so the message
        // names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

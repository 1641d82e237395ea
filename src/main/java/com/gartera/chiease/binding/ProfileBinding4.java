/*
 * Binds a profile-style layout with a ConstraintLayout root and keeps references to eighteen
 * children. These are a rounded cover image, an icon, a plain view and a Space, ten text views,
 * two dividers, a nested ConstraintLayout and a RelativeLayout. inflate creates the layout and
 * passes its root to bind. bind performs the eighteen lookups strictly in order, each inside the
 * success branch of the previous one, and constructs the holder only after the last one succeeds.
 * On any miss, the single exception at the end reports the resource name of the id that failed.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.RoundRectImageView;
import com.umeng.lib.R;

public final class ProfileBinding4 implements ViewBinding {
    private final ConstraintLayout root;

    public final RoundRectImageView coverImage;

    /**
     * Typed as a plain RelativeLayout; bind finds it under the final id and requires that view to
     * be of this type.
     */
    public final RelativeLayout topBar;

    public final View divider1;

    public final View divider2;

    /**
     * A nested ConstraintLayout found under its own id, separate from the root that getRoot
     * returns.
     */
    public final ConstraintLayout infoLayout;

    public final ImageView iconImage;

    public final TextView adminText;

    public final TextView levelText;

    public final TextView nameText;

    public final TextView nationText;

    public final TextView priceText;

    public final TextView scoreText;

    public final TextView speedText;

    public final TextView vipDateText;

    public final TextView tagText;

    public final View line1;

    /**
     * Typed as a Space, unlike line1, which is a general View. bind requires the view under the
     * fourth id to be a Space.
     */
    public final Space line2;

    public final TextView titleText;

    /**
     * Takes the views in the same order bind finds them and stores each in the field of the same
     * name. The root is held apart from infoLayout and is reachable only through getRoot.
     */
    private ProfileBinding4(ConstraintLayout root,
                            RoundRectImageView coverImage,
                            ImageView iconImage,
                            View line1,
                            Space line2,
                            TextView titleText,
                            TextView speedText,
                            TextView scoreText,
                            TextView levelText,
                            TextView priceText,
                            TextView nameText,
                            TextView adminText,
                            TextView vipDateText,
                            TextView nationText,
                            TextView tagText,
                            View divider1,
                            View divider2,
                            ConstraintLayout infoLayout,
                            RelativeLayout topBar) {
        this.root = root;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.line1 = line1;
        this.line2 = line2;
        this.titleText = titleText;
        this.speedText = speedText;
        this.scoreText = scoreText;
        this.levelText = levelText;
        this.priceText = priceText;
        this.nameText = nameText;
        this.adminText = adminText;
        this.vipDateText = vipDateText;
        this.nationText = nationText;
        this.tagText = tagText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.infoLayout = infoLayout;
        this.topBar = topBar;
    }

    @NonNull
    public static ProfileBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559059, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileBinding4 bind(@NonNull View rootView) {
        // id tracks the lookup in progress through all eighteen steps, so the failure path can
        // name it. For example, if every view up to the price text is found but the name text is
        // missing, control exits with the tenth id, and that id is reported.
        int id = 2131362080;
        RoundRectImageView coverImage = rootView.findViewById(id);
        if (coverImage != null) {
            id = 2131362142;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage != null) {
                // Unlike the numeric ids, this one comes from the line1 constant of the imported R
                // class. A miss here reports that constant's resource name.
                id = R.id.line1;
                View line1 = rootView.findViewById(id);
                if (line1 != null) {
                    id = 2131362178;
                    // The generic lookup result is cast to the variable's type on assignment. A
                    // view under this id that is not a Space therefore throws ClassCastException
                    // instead of reaching the null check.
                    Space line2 = rootView.findViewById(id);
                    if (line2 != null) {
                        id = 2131362863;
                        TextView titleText = rootView.findViewById(id);
                        if (titleText != null) {
                            id = 2131362923;
                            TextView speedText = rootView.findViewById(id);
                            if (speedText != null) {
                                id = 2131362981;
                                TextView scoreText = rootView.findViewById(id);
                                if (scoreText != null) {
                                    id = 2131362992;
                                    TextView levelText = rootView.findViewById(id);
                                    if (levelText != null) {
                                        id = 2131362993;
                                        TextView priceText = rootView.findViewById(id);
                                        if (priceText != null) {
                                            id = 2131363044;
                                            TextView nameText = rootView.findViewById(id);
                                            if (nameText != null) {
                                                id = 2131363181;
                                                TextView adminText = rootView.findViewById(id);
                                                if (adminText != null) {
                                                    id = 2131363211;
                                                    TextView vipDateText = rootView.findViewById(id);
                                                    if (vipDateText != null) {
                                                        id = 2131363218;
                                                        TextView nationText = rootView.findViewById(id);
                                                        if (nationText != null) {
                                                            id = 2131363226;
                                                            TextView tagText = rootView.findViewById(id);
                                                            if (tagText != null) {
                                                                id = 2131363296;
                                                                View divider1 = rootView.findViewById(id);
                                                                if (divider1 != null) {
                                                                    id = 2131363297;
                                                                    View divider2 = rootView.findViewById(id);
                                                                    if (divider2 != null) {
                                                                        id = 2131363442;
                                                                        ConstraintLayout infoLayout = rootView.findViewById(id);
                                                                        if (infoLayout != null) {
                                                                            id = 2131363513;
                                                                            // This is the last lookup. The top bar here must be
                                                                            // a RelativeLayout, because the result is assigned
                                                                            // to a variable of that type.
                                                                            RelativeLayout topBar = rootView.findViewById(id);
                                                                            if (topBar != null) {
                                                                                // The root must be a ConstraintLayout, or this cast
                                                                                // throws ClassCastException. All eighteen arguments
                                                                                // are non-null by this point.
                                                                                return new ProfileBinding4((ConstraintLayout) rootView, coverImage, iconImage, line1, line2, titleText, speedText, scoreText, levelText, priceText, nameText, adminText, vipDateText, nationText, tagText, divider1, divider2, infoLayout, topBar);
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
        // Every null result in the nesting lands here, and getResourceName turns the id that was
        // set last into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}

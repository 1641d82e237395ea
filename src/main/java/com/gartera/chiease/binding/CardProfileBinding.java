package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

/**
 * A view binding class for the 'card_profile.xml'.
 */
public final class CardProfileBinding implements ViewBinding {

    /**
     * The root view.
     */
    private final ConstraintLayout rootView;

    /**
     * A published view of id 'avatarView'.
     * com.common.lib.widget.CircularImageView
     */
    public final CircularImageView avatarView;

    /**
     * A published view of id 'roundImage'.
     * com.common.lib.widget.RoundRectImageView
     */
    public final RoundRectImageView roundImage;

    /**
     * A published view of id 'textCardTitle'.
     * android.widget.TextView
     */
    public final TextView textTitle;

    /**
     * A published view of id 'textCardSubtitle'.
     * android.widget.TextView
     */
    public final TextView textSubtitle;

    /**
     * A published view of id 'textRank'.
     * android.widget.TextView
     */
    public final TextView textDetail;

    /**
     * A published view of id 'textCount'.
     * android.widget.TextView
     */
    public final TextView textCount;

    /**
     * A published view of id 'textCardDate'.
     * android.widget.TextView
     */
    public final TextView textDate;

    /**
     * A published view of id 'textFive'.
     * android.widget.TextView
     */
    public final TextView textTag;

    /**
     * A published view of id 'dividerTop'.
     * android.view.View
     */
    public final View dividerTop;

    /**
     * A published view of id 'dividerMiddle'.
     * android.view.View
     */
    public final View dividerBottom;

    /**
     * A published view of id 'spacer'.
     * android.widget.Space
     */
    public final Space spacer;

    /**
     * Only bind creates instances, so every field is non-null. Several fields are filled from ids
     * with other names: textTitle from textCardTitle, textSubtitle from textCardSubtitle,
     * textDetail from textRank, textDate from textCardDate, textTag from textFive, and
     * dividerBottom from dividerMiddle.
     */
    private CardProfileBinding(ConstraintLayout rootView, CircularImageView avatarView,
                               RoundRectImageView roundImage, TextView textTitle,
                               TextView textSubtitle, TextView textDetail, TextView textCount,
                               TextView textDate, TextView textTag, View dividerTop,
                               View dividerBottom, Space spacer) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.roundImage = roundImage;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textDetail = textDetail;
        this.textCount = textCount;
        this.textDate = textDate;
        this.textTag = textTag;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.spacer = spacer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding for '{@link R.layout#card_profile}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent   The viewgroup to attach the inflated view to.
     * @param attach   {@code True} to attach the inflated view to the parent.
     *                 {@code False} otherwise.
     * @return The new instance.
     */
    public static CardProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attach) {
        // attachToRoot stays false so inflate returns the inflated root and not the parent. attach
        // true with a null parent throws NullPointerException at addView.
        final View view = inflater.inflate(R.layout.card_profile, parent, false);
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
    public static CardProfileBinding bind(View view) {
        // resId holds the latest looked-up id, so the exception names the first missing view in
        // lookup order, and later ids go unchecked.
        int resId;

        resId = R.id.avatarView;
        final CircularImageView avatarView = view.findViewById(resId);
        if (avatarView != null) {
            resId = R.id.roundImage;
            final RoundRectImageView roundImage = view.findViewById(resId);
            if (roundImage != null) {
                resId = R.id.textCardTitle;
                final TextView textTitle = view.findViewById(resId);
                if (textTitle != null) {
                    resId = R.id.textCardSubtitle;
                    final TextView textSubtitle = view.findViewById(resId);
                    if (textSubtitle != null) {
                        // textDetail is read from R.id.textRank. A missing view is reported as
                        // textRank.
                        resId = R.id.textRank;
                        final TextView textDetail = view.findViewById(resId);
                        if (textDetail != null) {
                            resId = R.id.textCount;
                            final TextView textCount = view.findViewById(resId);
                            if (textCount != null) {
                                resId = R.id.textCardDate;
                                final TextView textDate = view.findViewById(resId);
                                if (textDate != null) {
                                    // textTag is read from R.id.textFive. A missing view is
                                    // reported as textFive.
                                    resId = R.id.textFive;
                                    final TextView textTag = view.findViewById(resId);
                                    if (textTag != null) {
                                        resId = R.id.dividerTop;
                                        final View dividerTop = view.findViewById(resId);
                                        if (dividerTop != null) {
                                            resId = R.id.dividerMiddle;
                                            final View dividerBottom = view.findViewById(resId);
                                            if (dividerBottom != null) {
                                                resId = R.id.spacer;
                                                // spacer is typed Space, so a plain View under this
                                                // id fails with ClassCastException rather than the
                                                // missing-view exception.
                                                final Space spacer = view.findViewById(resId);
                                                if (spacer != null) {
                                                    // The root is cast to ConstraintLayout only after
                                                    // every lookup has succeeded.
                                                    return new CardProfileBinding((ConstraintLayout) view, avatarView, roundImage, textTitle, textSubtitle, textDetail, textCount, textDate, textTag, dividerTop, dividerBottom, spacer);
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

        // The message names the id, so the dividerBottom field is reported as dividerMiddle.
        final String missingId =
                view.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

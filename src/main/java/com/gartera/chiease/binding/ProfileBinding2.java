/*
 * Gives typed access to the views of the VIP profile layout: the root plus eighteen children, from
 * the status bar spacer down to six benefit card texts. The inflate overloads read the layout and
 * pass its root to bind. bind finds each child by ID in a fixed order and stops at the first one
 * that is absent; otherwise it calls the private constructor, which only stores the references.
 * Nothing here sets text, images or listeners; that is left to the code holding the binding.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

/**
 * The VIP introduction: status bar spacer and title bar over a scroll of the user's card, the
 * VIP status and the three pairs of benefit cards.
 */
public final class ProfileBinding2 implements ViewBinding {
    /**
     * Returned by getRoot. Because bind casts its argument to ConstraintLayout, only a view of
     * that type can be bound here.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a plain View, so a view of any class under this ID passes the lookup.
     */
    @NonNull
    public final View statusBarSpace;

    @NonNull
    public final TopBar titleBar;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * The lookup assigns into this type, so a view of another class under this ID throws
     * ClassCastException when bind runs.
     */
    @NonNull
    public final CircularImageView avatarView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView vipMark;

    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final TextView vipStatusText;

    @NonNull
    public final TextView vipInfoText;

    @NonNull
    public final TextView guestTip;

    /**
     * guestPanel is a LinearLayout, so the layout must declare a LinearLayout, or a subclass of
     * it, with this ID.
     */
    @NonNull
    public final LinearLayout guestPanel;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView cardLeft1;

    @NonNull
    public final TextView cardRight1;

    @NonNull
    public final TextView cardLeft2;

    @NonNull
    public final TextView cardRight2;

    @NonNull
    public final TextView cardLeft3;

    @NonNull
    public final TextView cardRight3;

    /**
     * Only stores the references bind has already checked; it is private so that every instance
     * passes through bind's null checks.
     */
    private ProfileBinding2(@NonNull ConstraintLayout rootView, @NonNull View statusBarSpace,
            @NonNull TopBar titleBar, @NonNull NestedScrollView scrollView,
            @NonNull CircularImageView avatarView, @NonNull TextView nameText,
            @NonNull ImageView vipMark, @NonNull ImageView vipIcon, @NonNull TextView vipStatusText,
            @NonNull TextView vipInfoText, @NonNull TextView guestTip,
            @NonNull LinearLayout guestPanel, @NonNull TextView actionText,
            @NonNull TextView cardLeft1, @NonNull TextView cardRight1, @NonNull TextView cardLeft2,
            @NonNull TextView cardRight2, @NonNull TextView cardLeft3,
            @NonNull TextView cardRight3) {
        this.rootView = rootView;
        this.statusBarSpace = statusBarSpace;
        this.titleBar = titleBar;
        this.scrollView = scrollView;
        this.avatarView = avatarView;
        this.nameText = nameText;
        this.vipMark = vipMark;
        this.vipIcon = vipIcon;
        this.vipStatusText = vipStatusText;
        this.vipInfoText = vipInfoText;
        this.guestTip = guestTip;
        this.guestPanel = guestPanel;
        this.actionText = actionText;
        this.cardLeft1 = cardLeft1;
        this.cardRight1 = cardRight1;
        this.cardLeft2 = cardLeft2;
        this.cardRight2 = cardRight2;
        this.cardLeft3 = cardLeft3;
        this.cardRight3 = cardRight3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent: the root gets no layout params from a parent and
     * stays unattached until the caller adds it.
     */
    @NonNull
    public static ProfileBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the returned view is the layout root, not the
        // parent; parent only supplies layout params. attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.profile_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding2 bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call. id always holds
        // the ID of the view last looked up, so after a break it names the missing one. Example:
        // if guestTip is absent, the checks for statusBarSpace through vipInfoText pass, id is set
        // to the guestTip ID, the break fires, and the exception text ends with that view's
        // resource name.
        missingId: {
            id = R.id.statusBarSpace;
            // findViewById checks the root and then its descendants, so these IDs may sit at any
            // depth. A matching view of the wrong class fails with ClassCastException at the
            // assignment, not at the null check.
            View statusBarSpace = rootView.findViewById(id);
            if (statusBarSpace == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TopBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.avatarView;
            CircularImageView avatarView = rootView.findViewById(id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.vipMark;
            ImageView vipMark = rootView.findViewById(id);
            if (vipMark == null) {
                break missingId;
            }

            id = R.id.vipIcon;
            ImageView vipIcon = rootView.findViewById(id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.id.vipStatusText;
            TextView vipStatusText = rootView.findViewById(id);
            if (vipStatusText == null) {
                break missingId;
            }

            id = R.id.vipInfoText;
            TextView vipInfoText = rootView.findViewById(id);
            if (vipInfoText == null) {
                break missingId;
            }

            id = R.id.guestTip;
            TextView guestTip = rootView.findViewById(id);
            if (guestTip == null) {
                break missingId;
            }

            id = R.id.guestPanel;
            LinearLayout guestPanel = rootView.findViewById(id);
            if (guestPanel == null) {
                break missingId;
            }

            id = 2131362864;
            TextView actionText = rootView.findViewById(id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.cardLeft1;
            TextView cardLeft1 = rootView.findViewById(id);
            if (cardLeft1 == null) {
                break missingId;
            }

            id = R.id.cardRight1;
            TextView cardRight1 = rootView.findViewById(id);
            if (cardRight1 == null) {
                break missingId;
            }

            id = R.id.cardLeft2;
            TextView cardLeft2 = rootView.findViewById(id);
            if (cardLeft2 == null) {
                break missingId;
            }

            id = R.id.cardRight2;
            TextView cardRight2 = rootView.findViewById(id);
            if (cardRight2 == null) {
                break missingId;
            }

            id = R.id.cardLeft3;
            TextView cardLeft3 = rootView.findViewById(id);
            if (cardLeft3 == null) {
                break missingId;
            }

            id = R.id.cardRight3;
            TextView cardRight3 = rootView.findViewById(id);
            if (cardRight3 == null) {
                break missingId;
            }

            return new ProfileBinding2((ConstraintLayout) rootView, statusBarSpace, titleBar,
                    scrollView, avatarView, nameText, vipMark, vipIcon, vipStatusText, vipInfoText,
                    guestTip, guestPanel, actionText, cardLeft1, cardRight1, cardLeft2, cardRight2,
                    cardLeft3, cardRight3);
        }
        // getResourceName turns the numeric ID into its package:type/entry form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

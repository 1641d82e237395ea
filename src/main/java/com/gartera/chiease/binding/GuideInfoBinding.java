/*
 * Bundles the questionnaire layout's six views with its ConstraintLayout root, so the activity
 * reaches them as fields. Both inflate overloads end in bind. bind looks the views up in a fixed
 * order and throws, naming the first one it cannot find. On success every field is non-null.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.photoview.HackyViewPager;
import com.gartera.chiease.R;

/**
 * The first-start questionnaire: title, hint, a pager of question pages, its page dots and the
 * back and go buttons (the skip button is wired by the activity).
 */
public final class GuideInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The pager's type is a widget from a shared library. A plain ViewPager under this id would
     * fail the typed assignment in bind.
     */
    @NonNull
    public final HackyViewPager viewPager;

    /**
     * Only the container of the dots is bound. The dots themselves have no fields, so code adds or
     * reads them through this layout.
     */
    @NonNull
    public final LinearLayout indicatorLayout;

    /**
     * Both buttons are typed as TextView, so bind accepts any TextView subclass, such as Button,
     * under these ids.
     */
    @NonNull
    public final TextView backButton;

    @NonNull
    public final TextView goButton;

    private GuideInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull HackyViewPager viewPager,
            @NonNull LinearLayout indicatorLayout, @NonNull TextView backButton,
            @NonNull TextView goButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        this.backButton = backButton;
        this.goButton = goButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not applied as layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params because attach is false. addView attaches the root
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.guide_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideInfoBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // For example, a layout without R.id.viewPager passes the two text lookups and breaks at
        // the pager with id set to R.id.viewPager. The message then names that id, and the later
        // views are never searched.
        missingId: {
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.viewPager;
            HackyViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.indicatorLayout;
            LinearLayout indicatorLayout = rootView.findViewById(id);
            if (indicatorLayout == null) {
                break missingId;
            }

            id = R.id.backButton;
            TextView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.goButton;
            TextView goButton = rootView.findViewById(id);
            if (goButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout and throws
            // ClassCastException otherwise.
            return new GuideInfoBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    viewPager, indicatorLayout, backButton, goButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

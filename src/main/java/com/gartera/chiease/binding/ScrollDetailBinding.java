/*
 * Binds a detail screen with a ConstraintLayout root and keeps references to twelve children.
 * These are two NestedScrollViews, three text views, three dividers, two LinearLayouts, a nested
 * ConstraintLayout and a TopBar. Both inflate overloads create the layout and hand the root to
 * bind. bind searches for the children in a fixed order, nesting each lookup inside the success of
 * the one before. It constructs the holder once the twelfth is found, or throws with the resource
 * name of the first id that came back null.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class ScrollDetailBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * The first view bind looks up. It is a NestedScrollView, as is contentPanel, which is found
     * under the very next id.
     */
    public final NestedScrollView bottomLayout;

    public final LinearLayout bottomPanel;

    public final NestedScrollView contentPanel;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TopBar topBar;

    public final TextView contentText;

    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final LinearLayout sandPanel;

    /**
     * A ConstraintLayout inside the root, distinct from the root itself, which only getRoot
     * returns.
     */
    public final ConstraintLayout textInfoList;

    /**
     * The parameters arrive in the same order as the lookups in bind. The TopBar parameter is
     * stored in the field topBar.
     */
    private ScrollDetailBinding(ConstraintLayout root,
                                NestedScrollView bottomLayout,
                                NestedScrollView contentPanel,
                                TextView titleText,
                                TextView subtitleText,
                                TextView contentText,
                                View divider1,
                                View divider2,
                                View divider3,
                                LinearLayout bottomPanel,
                                LinearLayout sandPanel,
                                ConstraintLayout textInfoList,
                                TopBar topBarText) {
        this.root = root;
        this.bottomLayout = bottomLayout;
        this.contentPanel = contentPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentText = contentText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.bottomPanel = bottomPanel;
        this.sandPanel = sandPanel;
        this.textInfoList = textInfoList;
        this.topBar = topBarText;
    }

    @NonNull
    public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558439, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollDetailBinding bind(@NonNull View rootView) {
        // Before each of the twelve lookups, id is set to the view's id, so a null result leaves
        // the right id for the message. For example, if both scroll views and all three texts are
        // found but the first divider is not, the sixth id is reported.
        int id = 2131362318;
        NestedScrollView bottomLayout = rootView.findViewById(id);
        if (bottomLayout != null) {
            id = 2131362319;
            NestedScrollView contentPanel = rootView.findViewById(id);
            if (contentPanel != null) {
                id = 2131363218;
                TextView titleText = rootView.findViewById(id);
                if (titleText != null) {
                    id = 2131363254;
                    TextView subtitleText = rootView.findViewById(id);
                    if (subtitleText != null) {
                        id = 2131363265;
                        TextView contentText = rootView.findViewById(id);
                        if (contentText != null) {
                            id = 2131363299;
                            View divider1 = rootView.findViewById(id);
                            if (divider1 != null) {
                                id = 2131363318;
                                View divider2 = rootView.findViewById(id);
                                if (divider2 != null) {
                                    id = 2131363319;
                                    View divider3 = rootView.findViewById(id);
                                    if (divider3 != null) {
                                        id = 2131363386;
                                        LinearLayout bottomPanel = rootView.findViewById(id);
                                        if (bottomPanel != null) {
                                            id = 2131363388;
                                            LinearLayout sandPanel = rootView.findViewById(id);
                                            if (sandPanel != null) {
                                                id = 2131363389;
                                                // This result must be a ConstraintLayout, because
                                                // the generic lookup is cast to the variable's type
                                                // on assignment. A different view type under this id
                                                // throws ClassCastException.
                                                ConstraintLayout textInfoList = rootView.findViewById(id);
                                                if (textInfoList != null) {
                                                    id = 2131363513;
                                                    TopBar topBarText = rootView.findViewById(id);
                                                    if (topBarText != null) {
                                                        // Reached only when all twelve children are present.
                                                        // The root must be a ConstraintLayout, or this cast
                                                        // throws ClassCastException.
                                                        return new ScrollDetailBinding((ConstraintLayout) rootView, bottomLayout, contentPanel, titleText, subtitleText, contentText, divider1, divider2, divider3, bottomPanel, sandPanel, textInfoList, topBarText);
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
        // A single exit for every failed lookup. getResourceName converts the last id that was set
        // into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}

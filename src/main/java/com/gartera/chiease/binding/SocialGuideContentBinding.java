/*
 * Binds the social_guide_content layout, which is merged into a caller's ViewGroup, to typed
 * fields for a mask view, two icon and text tip pairs, and a next button. inflate adds the
 * layout's children straight into parent. bind then searches parent for six ids in order and
 * builds the binding only when all are found; the first absent one is named in a
 * NullPointerException. Because the layout has no root of its own, getRoot returns the parent
 * given to inflate.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

import java.util.Objects;

/**
 * The mask, the two tips and the next button of the second social guide, merged into its root.
 */
public final class SocialGuideContentBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View maskView;

    @NonNull
    public final ImageView ivTip1;

    @NonNull
    public final TextView tvTip1;

    @NonNull
    public final ImageView ivTip2;

    @NonNull
    public final TextView tvTip2;

    @NonNull
    public final TextView btnNext;

    private SocialGuideContentBinding(@NonNull View rootView, @NonNull View maskView,
            @NonNull ImageView ivTip1, @NonNull TextView tvTip1, @NonNull ImageView ivTip2,
            @NonNull TextView tvTip2, @NonNull TextView btnNext) {
        this.rootView = rootView;
        this.maskView = maskView;
        this.ivTip1 = ivTip1;
        this.tvTip1 = tvTip1;
        this.ivTip2 = ivTip2;
        this.tvTip2 = tvTip2;
        this.btnNext = btnNext;
    }

    @Override
    @NonNull
    public View getRoot() {
        // This is the view passed to bind, which after inflate is the caller's parent rather than
        // a view from this layout.
        return rootView;
    }

    /**
     * The layout's root is a merge tag, so its views are added to parent, which becomes the root.
     */
    @NonNull
    public static SocialGuideContentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout cannot be inflated without a parent, so a null parent fails here with a
        // NullPointerException naming parent, before anything is added.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to a non-null parent, so the merged children become
        // parent's own children.
        inflater.inflate(R.layout.social_guide_content, parent);
        return bind(parent);
    }

    @NonNull
    public static SocialGuideContentBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.maskView;
            View maskView = rootView.findViewById(id);
            if (maskView == null) {
                break missingId;
            }

            id = R.id.ivTip1;
            // The result of findViewById is cast to ImageView on assignment, so a view of another
            // type under this id throws ClassCastException instead of breaking out.
            ImageView ivTip1 = rootView.findViewById(id);
            if (ivTip1 == null) {
                break missingId;
            }

            id = R.id.tvTip1;
            TextView tvTip1 = rootView.findViewById(id);
            if (tvTip1 == null) {
                break missingId;
            }

            id = R.id.ivTip2;
            ImageView ivTip2 = rootView.findViewById(id);
            if (ivTip2 == null) {
                break missingId;
            }

            id = R.id.tvTip2;
            TextView tvTip2 = rootView.findViewById(id);
            if (tvTip2 == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView btnNext = rootView.findViewById(id);
            if (btnNext == null) {
                break missingId;
            }

            return new SocialGuideContentBinding(rootView, maskView, ivTip1, tvTip1, ivTip2, tvTip2,
                    btnNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

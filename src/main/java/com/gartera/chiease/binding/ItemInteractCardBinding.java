/*
 * Inflates or wraps the interactive course card layout and holds its root plus eight required
 * child views, one of them a CircularImageView from the shared widget library. Both inflate
 * overloads hand the new view to bind, which looks the IDs up in a fixed order and either returns
 * a binding or throws with the first absent ID. Nothing is shared between instances, and the
 * fields do not change after construction.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.R;

/**
 * One interactive course card: cover with its state tag, name, state, lecturer and study count.
 */
public final class ItemInteractCardBinding implements ViewBinding {
    /**
     * This root is exposed through getRoot, whose override narrows the return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final TextView stateTag;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView stateLabel;

    @NonNull
    public final TextView stateValue;

    @NonNull
    public final CircularImageView avatar;

    @NonNull
    public final TextView lecturer;

    @NonNull
    public final TextView studyNum;

    /**
     * Six of the eight children are TextViews, so a swapped argument here or in the call from bind
     * compiles and binds the wrong view.
     */
    private ItemInteractCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
            @NonNull TextView stateTag, @NonNull TextView name, @NonNull TextView stateLabel,
            @NonNull TextView stateValue, @NonNull CircularImageView avatar,
            @NonNull TextView lecturer, @NonNull TextView studyNum) {
        this.rootView = rootView;
        this.cover = cover;
        this.stateTag = stateTag;
        this.name = name;
        this.stateLabel = stateLabel;
        this.stateValue = stateValue;
        this.avatar = avatar;
        this.lecturer = lecturer;
        this.studyNum = studyNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInteractCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInteractCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching, when asked, is done by addView
        // afterwards, so the returned root is the card itself; a null parent with attachToParent
        // true throws NullPointerException there.
        View root = inflater.inflate(R.layout.item_interact_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInteractCardBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.cover;
            // findViewById is generic, so a view with this ID that is not an ImageView throws
            // ClassCastException at this assignment rather than returning null.
            ImageView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.stateTag;
            TextView stateTag = rootView.findViewById(id);
            if (stateTag == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.stateLabel;
            TextView stateLabel = rootView.findViewById(id);
            if (stateLabel == null) {
                break missingId;
            }

            id = R.id.stateValue;
            TextView stateValue = rootView.findViewById(id);
            if (stateValue == null) {
                break missingId;
            }

            id = R.id.avatar;
            // The view with this ID must be a CircularImageView or a subclass of it; a plain
            // ImageView here fails the assignment cast.
            CircularImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.lecturer;
            TextView lecturer = rootView.findViewById(id);
            if (lecturer == null) {
                break missingId;
            }

            id = R.id.studyNum;
            TextView studyNum = rootView.findViewById(id);
            if (studyNum == null) {
                break missingId;
            }

            // This line is reached only when all eight lookups found a view, and the root cast
            // then requires a ConstraintLayout.
            return new ItemInteractCardBinding((ConstraintLayout) rootView, cover, stateTag, name,
                    stateLabel, stateValue, avatar, lecturer, studyNum);
        }
        // If lecturer is missing, id was last set to R.id.lecturer, so getResourceName turns that
        // integer into the readable name carried by the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

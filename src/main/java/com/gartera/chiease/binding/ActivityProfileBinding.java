/*
 * Gives code typed access to the views of a layout with a ConstraintLayout root: an ImageView,
 * four text labels, a plain View named divider and a TopBar. Both inflate overloads end in bind,
 * which finds the seven children by ID one after another. It constructs the binding only when all
 * of them are present. A missing child stops the lookups and throws with that child's resource
 * name, so no returned binding holds a null field.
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

import com.gartera.chiease.view.TopBar;

public final class ActivityProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView bioText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView followText;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TopBar topBar;

    /**
     * Private; reached only from bind once every argument has been found.
     */
    private ActivityProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
            @NonNull TextView nameText, @NonNull TextView levelText, @NonNull TextView followText,
            @NonNull TextView bioText, @NonNull View divider, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = nameText;
        this.levelText = levelText;
        this.followText = followText;
        this.bioText = bioText;
        this.divider = divider;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the root stands alone, without layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the inflated root itself, which bind needs;
        // parent, if given, still shapes its layout parameters.
        View root = inflater.inflate(2131558485, parent, false);
        // A true flag needs a non-null parent, since addView is called on it before bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // A failed lookup breaks out here with id left at the missing view's ID. For example, a
        // layout without the divider ends with id at 2131363377.
        missingId: {
            id = 2131362103;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131362863;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131363007;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }

            id = 2131363212;
            TextView followText = rootView.findViewById(id);
            if (followText == null) {
                break missingId;
            }

            id = 2131363218;
            TextView bioText = rootView.findViewById(id);
            if (bioText == null) {
                break missingId;
            }

            id = 2131363377;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131363513;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // is another type.
            return new ActivityProfileBinding((ConstraintLayout) rootView, avatar, nameText,
                    levelText, followText, bioText, divider, topBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

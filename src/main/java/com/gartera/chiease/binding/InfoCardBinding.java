/*
 * Binds a card layout with a ConstraintLayout root and keeps references to eight children: a
 * rounded avatar image, a second image and six text views. inflate creates the layout and
 * delegates to bind, which finds the children in a fixed order. Each lookup runs only if all
 * earlier ones succeeded, and the last success constructs the holder. A failure anywhere skips to
 * a single exception naming the id that was being sought.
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

import com.common.lib.widget.RoundRectImageView;

public final class InfoCardBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final RoundRectImageView avatarImage;

    public final TextView countText;

    public final ImageView badgeImage;

    public final TextView infoText;

    public final TextView nameText;

    public final TextView priceText;

    public final TextView statusText;

    public final TextView timeText;

    /**
     * The parameter names differ from the fields they fill. The star image goes to badgeImage, and
     * the level, date, location and duration views go to infoText, timeText, statusText and
     * countText, in that order.
     */
    private InfoCardBinding(ConstraintLayout root, RoundRectImageView avatarImage, ImageView starImage,
                            TextView nameText, TextView levelText, TextView priceText, TextView dateText, TextView locationText, TextView durationText) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.badgeImage = starImage;
        this.nameText = nameText;
        this.infoText = levelText;
        this.priceText = priceText;
        this.timeText = dateText;
        this.statusText = locationText;
        this.countText = durationText;
    }

    @NonNull
    public static InfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558804, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InfoCardBinding bind(@NonNull View rootView) {
        // Eight lookups run in this order, and id is updated before each one so the failure path
        // knows which one missed. For example, a card whose price text is absent fails on the
        // fifth id, after the avatar, star, name and level were found.
        int id = 2131362080;
        RoundRectImageView avatarImage = rootView.findViewById(id);
        if (avatarImage != null) {
            id = 2131362151;
            ImageView starImage = rootView.findViewById(id);
            if (starImage != null) {
                id = 2131362915;
                TextView nameText = rootView.findViewById(id);
                if (nameText != null) {
                    id = 2131362922;
                    TextView levelText = rootView.findViewById(id);
                    if (levelText != null) {
                        id = 2131362981;
                        TextView priceText = rootView.findViewById(id);
                        if (priceText != null) {
                            id = 2131363005;
                            TextView dateText = rootView.findViewById(id);
                            if (dateText != null) {
                                id = 2131363211;
                                TextView locationText = rootView.findViewById(id);
                                if (locationText != null) {
                                    id = 2131363218;
                                    TextView durationText = rootView.findViewById(id);
                                    if (durationText != null) {
                                        // Reached only after all eight lookups returned non-null.
                                        // The root must be a ConstraintLayout, or this cast throws
                                        // ClassCastException.
                                        return new InfoCardBinding((ConstraintLayout) rootView, avatarImage, starImage, nameText, levelText, priceText, dateText, locationText, durationText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null from any of the eight lookups falls through to here. The message names the
        // resource of the id that was set last.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}

/*
 * Wraps a layout whose root is a LinearLayout containing a CircularImageView and a TextView, and
 * exposes both as fields so callers need no repeated lookups. inflate builds the view tree and
 * passes its root to bind. bind returns a holder only when both children are found, and otherwise
 * throws a NullPointerException naming the missing child.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.common.lib.widget.CircularImageView;

public final class CircularAvatarItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final CircularImageView avatarImage;

    public final TextView nameText;

    private CircularAvatarItemBinding(LinearLayout rootView, CircularImageView avatarImage, TextView nameText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    /**
     * The image is looked up before the text. If the image is found but the text is not, id still
     * holds the second id at the break, so the message names that view. The root is cast to
     * LinearLayout, so a layout with any other root type fails with ClassCastException.
     */
    public static CircularAvatarItemBinding bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362068;
            CircularImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131363055;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            return new CircularAvatarItemBinding((LinearLayout) rootView, avatarImage, nameText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CircularAvatarItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from the
        // parent without adding the view. Attaching is then done by hand, so a true flag with a
        // null parent fails at addView.
        View root = inflater.inflate(2131558777, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

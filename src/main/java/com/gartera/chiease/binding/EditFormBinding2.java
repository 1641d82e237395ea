/*
 * Binds an edit form layout made of a top bar, five text inputs and seven text labels, keeping a
 * final public field for each. Both inflate overloads end in bind, which looks up the thirteen
 * children in a fixed order under the root and stops at the first absent one by throwing with that
 * view's resource name. Nothing is changed after construction; a caller reads and writes the views
 * through the fields and gets the root from getRoot.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.TopBar;

public final class EditFormBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final EditText inputOne;

    @NonNull
    public final EditText inputTwo;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final EditText inputThree;

    @NonNull
    public final EditText inputFour;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final EditText inputFive;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final TopBar topBar;

    private EditFormBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
            @NonNull EditText inputOne, @NonNull EditText inputTwo, @NonNull TextView labelTwo,
            @NonNull EditText inputThree, @NonNull EditText inputFour, @NonNull TextView labelThree,
            @NonNull EditText inputFive, @NonNull TextView labelFour, @NonNull TextView labelFive,
            @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.labelTwo = labelTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.labelThree = labelThree;
        this.inputFive = inputFive;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is built without parent layout params and is not attached
     * anywhere; placing it is left to the caller.
     */
    @NonNull
    public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is always false so the returned view is the layout root; attaching
        // here would make inflate return the parent instead.
        View root = inflater.inflate(2131558547, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return EditFormBinding2.bind(root);
    }

    @NonNull
    public static EditFormBinding2 bind(@NonNull View rootView) {
        // Looks up each required view; the first one missing is reported by its resource name.
        int id;
        // Every lookup that returns null leaves this block through break, carrying the searched id
        // in id; only a complete set reaches the constructor call.
        missingId: {
            // The order of these lookups decides which id is reported when several views are
            // missing: if both inputOne and topBar are absent, the message names inputOne's id.
            id = 2131362863;
            TextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break missingId;
            }

            id = 2131362905;
            EditText inputOne = rootView.findViewById(id);
            if (inputOne == null) {
                break missingId;
            }

            id = 2131362937;
            EditText inputTwo = rootView.findViewById(id);
            if (inputTwo == null) {
                break missingId;
            }

            id = 2131362938;
            TextView labelTwo = rootView.findViewById(id);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131362988;
            EditText inputThree = rootView.findViewById(id);
            if (inputThree == null) {
                break missingId;
            }

            id = 2131363040;
            EditText inputFour = rootView.findViewById(id);
            if (inputFour == null) {
                break missingId;
            }

            id = 2131363041;
            TextView labelThree = rootView.findViewById(id);
            if (labelThree == null) {
                break missingId;
            }

            id = 2131363055;
            EditText inputFive = rootView.findViewById(id);
            if (inputFive == null) {
                break missingId;
            }

            id = 2131363056;
            TextView labelFour = rootView.findViewById(id);
            if (labelFour == null) {
                break missingId;
            }

            id = 2131363128;
            TextView labelFive = rootView.findViewById(id);
            if (labelFive == null) {
                break missingId;
            }

            id = 2131363129;
            TextView labelSix = rootView.findViewById(id);
            if (labelSix == null) {
                break missingId;
            }

            id = 2131363212;
            TextView labelSeven = rootView.findViewById(id);
            if (labelSeven == null) {
                break missingId;
            }

            id = 2131363513;
            // The generic findViewById casts its result to TopBar, so a view with this id but
            // another class throws ClassCastException here instead of taking the missing-view
            // path.
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws even when every
            // child was found.
            return new EditFormBinding2((ConstraintLayout) rootView, labelText, inputOne, inputTwo, labelTwo,
                    inputThree, inputFour, labelThree, inputFive, labelFour, labelFive, labelSix, labelSeven, topBar);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the error
        // points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

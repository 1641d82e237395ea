/*
 * Holds typed references to ten child views of a LinearLayout form: two icons, a title and
 * subtitle, three text inputs and three labels. inflate creates the tree and delegates to bind.
 * bind searches the root for each child in a fixed order and builds the holder only after all ten
 * are found. If a child is missing, no holder is created and a NullPointerException names the
 * first absent view, so callers either get every field non-null or nothing.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FormEditBinding2 implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    public final ImageView iconEnd;

    public final ImageView iconStart;

    public final EditText inputCode;

    public final EditText inputName;

    public final EditText inputPhone;

    public final TextView labelOne;

    public final TextView labelThree;

    public final TextView labelTwo;

    public final TextView subtitleView;

    public final TextView titleView;

    /**
     * Parameters follow the lookup order in bind, not the order in which the fields are declared.
     */
    private FormEditBinding2(LinearLayout rootView, ImageView iconStart, ImageView iconEnd, TextView titleView, TextView subtitleView, EditText inputName, EditText inputPhone,
            EditText inputCode, TextView labelOne, TextView labelTwo, TextView labelThree) {
        this.rootView = rootView;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.inputName = inputName;
        this.inputPhone = inputPhone;
        this.inputCode = inputCode;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    /**
     * Each lookup overwrites id before searching, so when the chain breaks, id names the failing
     * view. For example, if inputPhone is missing, the five earlier lookups have already
     * succeeded, the message names the sixth id, and the last four views are never searched. A
     * view found under the right id but with a type other than the declared one fails with
     * ClassCastException at the assignment.
     */
    public static FormEditBinding2 bind(View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362147;
            ImageView iconStart = rootView.findViewById(id);
            if (iconStart == null) {
                break missingId;
            }

            id = 2131362148;
            ImageView iconEnd = rootView.findViewById(id);
            if (iconEnd == null) {
                break missingId;
            }

            id = 2131362863;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131363016;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131363026;
            EditText inputName = rootView.findViewById(id);
            if (inputName == null) {
                break missingId;
            }

            id = 2131363087;
            EditText inputPhone = rootView.findViewById(id);
            if (inputPhone == null) {
                break missingId;
            }

            id = 2131363088;
            EditText inputCode = rootView.findViewById(id);
            if (inputCode == null) {
                break missingId;
            }

            id = 2131363213;
            TextView labelOne = rootView.findViewById(id);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131363214;
            TextView labelTwo = rootView.findViewById(id);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131363215;
            TextView labelThree = rootView.findViewById(id);
            if (labelThree == null) {
                break missingId;
            }

            return new FormEditBinding2((LinearLayout) rootView, iconStart, iconEnd, titleView, subtitleView,
                    inputName, inputPhone, inputCode, labelOne, labelTwo, labelThree);
        }
        // Only reached through a break. getResourceName turns the numeric id into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FormEditBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching still lets a non-null parent supply layout params for the
        // root.
        View root = inflater.inflate(2131558677, parent, false);
        if (attachToParent) {
            // Only runs when the caller asks for it. A null parent with attachToParent set to true
            // throws here, before bind is reached.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

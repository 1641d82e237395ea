package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * A view binding class for the 'edit_form.xml'.
 */
public final class EditFormBinding implements ViewBinding {

    /**
     * The root view.
     */
    private final LinearLayout rootView;

    /**
     * A published view of id 'formIcon'.
     * android.widget.ImageView
     */
    public final ImageView iconImage;

    /**
     * A published view of id 'textTitle'.
     * android.widget.TextView
     */
    public final TextView textLabel1;

    /**
     * A published view of id 'textLabel2'.
     * android.widget.TextView
     */
    public final TextView textLabel2;

    /**
     * A published view of id 'inputOne'.
     * android.widget.EditText
     */
    public final EditText inputOne;

    /**
     * A published view of id 'textLabel3'.
     * android.widget.TextView
     */
    public final TextView textLabel3;

    /**
     * A published view of id 'inputTwo'.
     * android.widget.EditText
     */
    public final EditText inputTwo;

    /**
     * A published view of id 'textHint1'.
     * android.widget.TextView
     */
    public final TextView textHint1;

    /**
     * A published view of id 'textHint2'.
     * android.widget.TextView
     */
    public final TextView textHint2;

    /**
     * A published view of id 'textHint3'.
     * android.widget.TextView
     */
    public final TextView textHint3;

    /**
     * Only bind creates instances, so every field is non-null. iconImage is filled from formIcon
     * and textLabel1 from textTitle, so the field names do not match their ids.
     */
    private EditFormBinding(LinearLayout rootView, ImageView iconImage, TextView textLabel1,
                            TextView textLabel2, EditText inputOne, TextView textLabel3,
                            EditText inputTwo, TextView textHint1, TextView textHint2,
                            TextView textHint3) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.inputOne = inputOne;
        this.textLabel3 = textLabel3;
        this.inputTwo = inputTwo;
        this.textHint1 = textHint1;
        this.textHint2 = textHint2;
        this.textHint3 = textHint3;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the binding for '{@link R.layout#edit_form}'.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param parent   The viewgroup to attach the inflated view to.
     * @param attach   {@code True} to attach the inflated view to the parent.
     *                 {@code False} otherwise.
     * @return The new instance.
     */
    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot stays false so inflate returns the inflated root. With attach true, parent
        // must be non-null, and the view stays attached if bind then throws.
        final View view = inflater.inflate(R.layout.edit_form, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the provided view and constructs a matching binding class.
     *
     * @param view The view to bind.
     * @return The new instance.
     */
    public static EditFormBinding bind(View view) {
        // resId holds the latest looked-up id, so the exception names the first missing view in
        // lookup order.
        int resId;

        // The field is iconImage but the id is formIcon, so a missing view here is reported as
        // formIcon.
        resId = R.id.formIcon;
        final ImageView iconImage = view.findViewById(resId);
        if (iconImage != null) {
            resId = R.id.textTitle;
            final TextView textLabel1 = view.findViewById(resId);
            if (textLabel1 != null) {
                resId = R.id.textLabel2;
                final TextView textLabel2 = view.findViewById(resId);
                if (textLabel2 != null) {
                    resId = R.id.inputOne;
                    // inputOne and inputTwo are typed EditText. A plain TextView under these ids
                    // passes the null check's lookup but fails with ClassCastException instead.
                    final EditText inputOne = view.findViewById(resId);
                    if (inputOne != null) {
                        resId = R.id.textLabel3;
                        final TextView textLabel3 = view.findViewById(resId);
                        if (textLabel3 != null) {
                            resId = R.id.inputTwo;
                            final EditText inputTwo = view.findViewById(resId);
                            if (inputTwo != null) {
                                resId = R.id.textHint1;
                                final TextView textHint1 = view.findViewById(resId);
                                if (textHint1 != null) {
                                    resId = R.id.textHint2;
                                    final TextView textHint2 = view.findViewById(resId);
                                    if (textHint2 != null) {
                                        resId = R.id.textHint3;
                                        final TextView textHint3 = view.findViewById(resId);
                                        if (textHint3 != null) {
                                            // view is cast to LinearLayout only after all nine
                                            // lookups succeed.
                                            return new EditFormBinding((LinearLayout) view, iconImage, textLabel1, textLabel2, inputOne, textLabel3, inputTwo, textHint1, textHint2, textHint3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The message uses the id's resource name, for example textTitle, not the field name
        // textLabel1.
        final String missingId =
                view.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

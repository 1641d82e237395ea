/*
 * Binds a form screen rooted in a ConstraintLayout. It combines a top bar, a RecyclerView, two
 * text inputs, labels and hint texts, five radio buttons with a RadioGroup, a divider, an inner
 * LinearLayout and a ConstraintLayout Group. Callers either inflate with no parent through the
 * one-argument overload or pass a parent; both paths end in bind, which looks up all seventeen
 * children in the order the fields are declared. The first absent ID stops binding with a
 * NullPointerException that names it; otherwise the private constructor stores every view in a
 * final field. Field names often differ from their IDs, so bind shows which view each field holds.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

public final class SettingsFormBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final EditText input1;

    @NonNull
    public final EditText input2;

    @NonNull
    public final TextView label1;

    @NonNull
    public final RadioButton option1;

    @NonNull
    public final TextView hintView;

    /**
     * Found under the ID note.
     */
    @NonNull
    public final TextView captionView;

    @NonNull
    public final RadioButton option2;

    @NonNull
    public final RadioButton option3;

    @NonNull
    public final TextView label2;

    @NonNull
    public final RadioButton option4;

    @NonNull
    public final RadioButton option5;

    /**
     * Found under the ID separator.
     */
    @NonNull
    public final View divider;

    /**
     * Found under the ID form_layout.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RadioGroup optionGroup;

    @NonNull
    public final TopBar topBar;

    /**
     * Found under the ID form_group; a ConstraintLayout Group has no children of its own and
     * applies visibility and elevation to the views it references.
     */
    @NonNull
    public final Group groupView;

    private SettingsFormBinding2(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
            @NonNull EditText input1, @NonNull EditText input2, @NonNull TextView label1,
            @NonNull RadioButton option1, @NonNull TextView hintView,
            @NonNull TextView captionView, @NonNull RadioButton option2,
            @NonNull RadioButton option3, @NonNull TextView label2, @NonNull RadioButton option4,
            @NonNull RadioButton option5, @NonNull View divider, @NonNull LinearLayout container,
            @NonNull RadioGroup optionGroup, @NonNull TopBar topBar, @NonNull Group groupView) {
        this.rootView = rootView;
        this.list = list;
        this.input1 = input1;
        this.input2 = input2;
        this.label1 = label1;
        this.option1 = option1;
        this.hintView = hintView;
        this.captionView = captionView;
        this.option2 = option2;
        this.option3 = option3;
        this.label2 = label2;
        this.option4 = option4;
        this.option5 = option5;
        this.divider = divider;
        this.container = container;
        this.optionGroup = optionGroup;
        this.topBar = topBar;
        this.groupView = groupView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsFormBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build LayoutParams from the root's layout
        // attributes, so the caller decides how the root is sized when it adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsFormBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false means parent, when given, only supplies layout params; attaching
        // happens in the next step.
        View root = inflater.inflate(2131558471, parent, false);
        // Needs a non-null parent; the one-argument overload never reaches addView because it
        // passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsFormBinding2 bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.input_1;
            EditText input1 = rootView.findViewById(id);
            if (input1 == null) {
                break missingId;
            }

            id = R.id.input_2;
            EditText input2 = rootView.findViewById(id);
            if (input2 == null) {
                break missingId;
            }

            id = R.id.label_1;
            TextView label1 = rootView.findViewById(id);
            if (label1 == null) {
                break missingId;
            }

            id = R.id.option_1;
            RadioButton option1 = rootView.findViewById(id);
            if (option1 == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = rootView.findViewById(id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.note;
            TextView caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.option_2;
            RadioButton option2 = rootView.findViewById(id);
            if (option2 == null) {
                break missingId;
            }

            id = R.id.option_3;
            RadioButton option3 = rootView.findViewById(id);
            if (option3 == null) {
                break missingId;
            }

            id = R.id.label_2;
            TextView label2 = rootView.findViewById(id);
            if (label2 == null) {
                break missingId;
            }

            id = R.id.option_4;
            RadioButton option4 = rootView.findViewById(id);
            if (option4 == null) {
                break missingId;
            }

            id = R.id.option_5;
            RadioButton option5 = rootView.findViewById(id);
            if (option5 == null) {
                break missingId;
            }

            id = R.id.separator;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.form_layout;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.option_group;
            RadioGroup optionGroup = rootView.findViewById(id);
            if (optionGroup == null) {
                break missingId;
            }

            id = R.id.topBar;
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.form_group;
            Group group2 = rootView.findViewById(id);
            if (group2 == null) {
                break missingId;
            }

            // Reached only once all seventeen lookups succeed; the cast throws ClassCastException
            // unless the root is a ConstraintLayout.
            return new SettingsFormBinding2((ConstraintLayout) rootView, list, input1, input2,
                    label1, option1, hint, caption, option2, option3, label2, option4, option5,
                    divider, container, optionGroup, topBar, group2);
        }
        // With option_4 missing, the first ten lookups pass and the eleventh breaks with id set to
        // R.id.option_4, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

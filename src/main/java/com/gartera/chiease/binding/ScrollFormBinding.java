/*
 * Binds a form screen rooted in a ConstraintLayout: a scroll view, a text input, a clickable text
 * view, four radio groups and a top bar. inflate builds the tree and hands the root to bind, which
 * finds the eight views in order and either returns a binding holding them all or throws, naming
 * the first absent ID.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

public final class ScrollFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditText input;

    @NonNull
    public final TextView label;

    @NonNull
    public final RadioGroup group1;

    @NonNull
    public final RadioGroup group2;

    @NonNull
    public final RadioGroup group3;

    @NonNull
    public final RadioGroup group4;

    @NonNull
    public final TopBar topBar;

    /**
     * Private, so a binding comes only from bind once all eight views are found; the parameter
     * order must match the call in bind.
     */
    private ScrollFormBinding(@NonNull ConstraintLayout rootView, @NonNull NestedScrollView scrollView,
            @NonNull EditText input, @NonNull TextView label, @NonNull RadioGroup group1,
            @NonNull RadioGroup group2, @NonNull RadioGroup group3, @NonNull RadioGroup group4,
            @NonNull TopBar topBar) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.input = input;
        this.label = label;
        this.group1 = group1;
        this.group2 = group2;
        this.group3 = group3;
        this.group4 = group4;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes from the XML are not applied, since no
        // parent generates layout params for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(2131558552, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Lookups run in field order; when several views are absent, the earliest, the scroll view
        // first, is the one named.
        missingId: {
            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.input_2;
            // Types are inferred from each local, so a view of another class, such as a plain
            // TextView at this ID, throws ClassCastException instead of reaching the null check.
            EditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            // The submit button: SuggestionActivity takes its click under the same id.
            id = R.id.click_ok;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.group_1;
            RadioGroup group1 = rootView.findViewById(id);
            if (group1 == null) {
                break missingId;
            }

            id = R.id.group_2;
            RadioGroup group2 = rootView.findViewById(id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.group_3;
            RadioGroup group3 = rootView.findViewById(id);
            if (group3 == null) {
                break missingId;
            }

            id = R.id.group_4;
            RadioGroup group4 = rootView.findViewById(id);
            if (group4 == null) {
                break missingId;
            }

            id = R.id.topBar;
            // TopBar is the app's own view class; the layout must declare it or a subclass at this
            // ID.
            TopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout, so a layout with another root fails
            // here after all lookups have passed.
            return new ScrollFormBinding((ConstraintLayout) rootView, scrollView, input, label,
                    group1, group2, group3, group4, topBar);
        }
        // id still holds the ID whose lookup returned null, because each check breaks out before
        // id is reassigned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

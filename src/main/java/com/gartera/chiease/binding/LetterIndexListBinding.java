/*
 * Binds a screen layout whose RelativeLayout root holds a RecyclerView list, a LetterIndexView and
 * a TopBar. Either inflate overload creates the layout and passes the root to bind. bind looks the
 * three children up in order and builds the holder only if all are present; otherwise it throws
 * naming the first missing id.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.LetterIndexView;
import com.gartera.chiease.view.TopBar;

public final class LetterIndexListBinding implements ViewBinding {
    private final RelativeLayout root;

    public final LetterIndexView letterIndex;

    public final RecyclerView listLayout;

    public final TopBar topBar;

    private LetterIndexListBinding(RelativeLayout root,
                                   RecyclerView listLayout,
                                   LetterIndexView letterIndex,
                                   TopBar topBarText) {
        this.root = root;
        this.listLayout = listLayout;
        this.letterIndex = letterIndex;
        this.topBar = topBarText;
    }

    @NonNull
    public static LetterIndexListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LetterIndexListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558524, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LetterIndexListBinding bind(@NonNull View rootView) {
        // The list is looked up first, then the letter index, then the top bar. If, say, only the
        // top bar is missing, id holds the third value when the exception is built.
        int id = 2131362288;
        RecyclerView listLayout = rootView.findViewById(id);
        if (listLayout != null) {
            id = 2131363311;
            LetterIndexView letterIndex = rootView.findViewById(id);
            if (letterIndex != null) {
                id = 2131363513;
                TopBar topBarText = rootView.findViewById(id);
                if (topBarText != null) {
                    // Unlike most holders here, the root must be a RelativeLayout, since this cast
                    // throws ClassCastException for any other type.
                    return new LetterIndexListBinding((RelativeLayout) rootView, listLayout, letterIndex, topBarText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}

/*
 * Inflates or wraps the message centre layout and holds its ConstraintLayout root, two tab labels
 * and a ViewPager. Both inflate overloads pass the new view to bind, which finds the three
 * children in order and either builds the binding or throws, naming the first one absent.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.gartera.chiease.R;

/**
 * The message centre: the message and announcement tabs above a pager. The tab indicator
 * (R.id.v_indicator) is moved by a ConstraintSet and is not bound here.
 */
public final class MessageCenterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView announcementText;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The argument order matches the call in bind. The two TextViews could be swapped without a
     * compile error.
     */
    private MessageCenterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageText,
            @NonNull TextView announcementText, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.announcementText = announcementText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so root is the message centre itself.
        // attachToParent then adds it, and a null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.message_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageCenterBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        missingId: {
            id = R.id.tv_message;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            // The field announcementText is filled from R.id.tv_sale, so the layout must keep that
            // ID whatever the field is called.
            id = R.id.tv_sale;
            TextView announcementText = rootView.findViewById(id);
            if (announcementText == null) {
                break missingId;
            }

            // The pager is only located here, and bind sets no adapter or pages on it.
            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // A root other than a ConstraintLayout throws ClassCastException here, after all three
            // children were found.
            return new MessageCenterBinding((ConstraintLayout) rootView, messageText,
                    announcementText, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

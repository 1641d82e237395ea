/*
 * Holds typed references to the eleven views of one inflated form layout under a LinearLayout
 * root, so callers read fields instead of repeating findViewById. Control runs from inflate, which
 * builds the view tree and attaches it if asked, to bind, which resolves each child by ID and
 * passes them all to the private constructor. bind also works on a tree inflated elsewhere. Either
 * path yields an object whose fields are all non-null, because an absent view throws before
 * construction.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.CaptchaEditText;

public final class CaptchaFormBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind, held under its cast type, and getRoot hands
     * back exactly this reference.
     */
    private final LinearLayout rootView;

    /**
     * This is a custom view class, so the layout must declare CaptchaEditText at this ID.
     * Otherwise the typed assignment in bind throws ClassCastException.
     */
    public final CaptchaEditText captchaInput;

    public final EditText phoneInput;

    public final TextView sendCodeText;

    public final TextView titleText;

    public final EditText passwordInput;

    public final EditText confirmInput;

    public final TextView hintText;

    public final TextView tipText;

    public final TextView errorText;

    public final TextView actionText;

    /**
     * A ViewAnimator shows one child at a time. The binding only stores the reference and sets no
     * displayed child.
     */
    public final ViewAnimator switcher;

    /**
     * The constructor is private, so instances come only from bind, which reaches this call only
     * after every argument was found non-null.
     */
    private CaptchaFormBinding(LinearLayout rootView, CaptchaEditText captchaInput,
            EditText phoneInput, TextView sendCodeText, TextView titleText, EditText passwordInput,
            EditText confirmInput, TextView hintText, TextView tipText, TextView errorText,
            TextView actionText, ViewAnimator switcher) {
        this.rootView = rootView;
        this.captchaInput = captchaInput;
        this.phoneInput = phoneInput;
        this.sendCodeText = sendCodeText;
        this.titleText = titleText;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.hintText = hintText;
        this.tipText = tipText;
        this.errorText = errorText;
        this.actionText = actionText;
        this.switcher = switcher;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets default layout params until some container adds it.
     */
    public static CaptchaFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because parent.addView is called on it.
     */
    public static CaptchaFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while keeping attach false lets the inflater build layout params suited
        // to that parent. The add is left to the branch below, so it happens once.
        View root = inflater.inflate(2131558517, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a view is absent, the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    public static CaptchaFormBinding bind(View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the ID that
        // failed. The return at the end is reached only when all eleven views were found. The
        // label and the later String share a name, which Java allows because labels live in a
        // separate namespace.
        missingId: {
            id = 2131361948;
            CaptchaEditText captchaInput = rootView.findViewById(id);
            if (captchaInput == null) {
                break missingId;
            }

            id = 2131361949;
            EditText phoneInput = rootView.findViewById(id);
            if (phoneInput == null) {
                break missingId;
            }

            id = 2131362937;
            TextView sendCodeText = rootView.findViewById(id);
            if (sendCodeText == null) {
                break missingId;
            }

            id = 2131363060;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131363087;
            EditText passwordInput = rootView.findViewById(id);
            if (passwordInput == null) {
                break missingId;
            }

            id = 2131363088;
            EditText confirmInput = rootView.findViewById(id);
            if (confirmInput == null) {
                break missingId;
            }

            id = 2131363152;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = 2131363191;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            id = 2131363213;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }

            id = 2131363214;
            TextView actionText = rootView.findViewById(id);
            if (actionText == null) {
                break missingId;
            }

            id = 2131363368;
            ViewAnimator switcher = rootView.findViewById(id);
            if (switcher == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Any other root type throws
            // ClassCastException here, even when every child was found.
            return new CaptchaFormBinding((LinearLayout) rootView, captchaInput, phoneInput,
                    sendCodeText, titleText, passwordInput, confirmInput, hintText, tipText,
                    errorText, actionText, switcher);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // names the view instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

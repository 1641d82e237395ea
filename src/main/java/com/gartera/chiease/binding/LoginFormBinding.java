/*
 * Gives typed access to a layout with a LinearLayout root: a CaptchaEditText, three EditTexts,
 * seven text views and a ViewAnimator. Both inflate overloads end in bind, which looks up the
 * twelve children by ID in a fixed order. It calls the private constructor only when all twelve
 * are present. Fields are final, so the binding always refers to the views found at bind time. A
 * layout missing any of these views makes bind throw with the missing view's resource name.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.view.CaptchaEditText;

public final class LoginFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as CaptchaEditText, so bind throws ClassCastException if the view with its ID is of
     * any other type.
     */
    @NonNull
    public final CaptchaEditText captchaInput;

    @NonNull
    public final EditText confirmInput;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final TextView forgotText;

    @NonNull
    public final TextView loginTab;

    @NonNull
    public final TextView phoneError;

    @NonNull
    public final TextView registerTab;

    @NonNull
    public final TextView sendCodeButton;

    @NonNull
    public final TextView submitButton;

    /**
     * Declared as ViewAnimator, so the view with this ID may be any ViewAnimator subclass.
     */
    @NonNull
    public final ViewAnimator viewSwitcher;

    /**
     * Private; bind is the only caller, after all twelve lookups succeed.
     */
    private LoginFormBinding(@NonNull LinearLayout rootView, @NonNull CaptchaEditText captchaInput,
            @NonNull EditText confirmInput, @NonNull TextView agreementText, @NonNull TextView forgotText,
            @NonNull EditText passwordInput, @NonNull EditText phoneInput, @NonNull TextView loginTab,
            @NonNull TextView phoneError, @NonNull TextView registerTab,
            @NonNull TextView sendCodeButton, @NonNull TextView submitButton,
            @NonNull ViewAnimator viewSwitcher) {
        this.rootView = rootView;
        this.captchaInput = captchaInput;
        this.confirmInput = confirmInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.agreementText = agreementText;
        this.forgotText = forgotText;
        this.loginTab = loginTab;
        this.phoneError = phoneError;
        this.registerTab = registerTab;
        this.sendCodeButton = sendCodeButton;
        this.submitButton = submitButton;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root stays detached and gets no layout parameters from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes LayoutInflater return the LinearLayout root itself rather than parent; a
        // non-null parent still supplies layout parameters.
        View root = inflater.inflate(2131558433, parent, false);
        // A true flag requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // A null lookup breaks out with id at that view's ID. For example, if phoneInput is found
        // but loginTab is not, id stays at 2131363152 and the last five lookups are skipped.
        missingId: {
            id = 2131361948;
            CaptchaEditText captchaInput = rootView.findViewById(id);
            if (captchaInput == null) {
                break missingId;
            }

            id = 2131361949;
            EditText confirmInput = rootView.findViewById(id);
            if (confirmInput == null) {
                break missingId;
            }

            id = 2131362937;
            TextView agreementText = rootView.findViewById(id);
            if (agreementText == null) {
                break missingId;
            }

            id = 2131363060;
            TextView forgotText = rootView.findViewById(id);
            if (forgotText == null) {
                break missingId;
            }

            id = 2131363087;
            EditText passwordInput = rootView.findViewById(id);
            if (passwordInput == null) {
                break missingId;
            }

            id = 2131363088;
            EditText phoneInput = rootView.findViewById(id);
            if (phoneInput == null) {
                break missingId;
            }

            id = 2131363152;
            TextView loginTab = rootView.findViewById(id);
            if (loginTab == null) {
                break missingId;
            }

            id = 2131363191;
            TextView phoneError = rootView.findViewById(id);
            if (phoneError == null) {
                break missingId;
            }

            id = 2131363212;
            TextView registerTab = rootView.findViewById(id);
            if (registerTab == null) {
                break missingId;
            }

            id = 2131363213;
            TextView sendCodeButton = rootView.findViewById(id);
            if (sendCodeButton == null) {
                break missingId;
            }

            id = 2131363214;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = 2131363368;
            ViewAnimator viewSwitcher = rootView.findViewById(id);
            if (viewSwitcher == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new LoginFormBinding((LinearLayout) rootView, captchaInput, confirmInput,
                    agreementText, forgotText, passwordInput, phoneInput, loginTab, phoneError,
                    registerTab, sendCodeButton, submitButton, viewSwitcher);
        }
        // Reached only through a break, so id always names a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Collects an account in email form, a password and its confirmation, and registers them through
 * the host's miscServerApi. Each field is checked when it loses focus and again on submit, with
 * the error shown in the label beneath it. A valid submit with the agreement accepted shows a
 * progress dialog and, on success, hands the user and dialog to LoginActivity.onLoginSuccess.
 * inputPhone holds the password and inputCode the confirmation; each has an eye toggle that
 * switches masking.
 */
package com.gartera.chiease.page.misc;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.binding.FormEditBinding2;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.view.ActivityProgressDialog;

public class PasswordLoginFragment extends BaseFragment {

    /**
     * Assigned in onActivityCreated; every click handler uses it, so each relies on that having
     * run first.
     */
    private LoginActivity loginActivity;

    private FormEditBinding2 binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FormEditBinding2.inflate(inflater, container, false);
        bindFocusListeners();
        return binding.getRoot();
    }

    @OnViewClick(R.id.clickAction)
    private void clickAction() {
        // All three validators run unconditionally, so every invalid field shows its message at
        // once rather than only the first.
        String name = validateAccount();
        String password = validatePassword();
        String confirm = validateConfirm();
        if (name != null && password != null && confirm != null) {
            // 开始登陆
            if (!loginActivity.isAgreementChecked()) {
                return;
            }
            ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
            dialog.show();
            loginActivity.miscServerApi.register(name, password, new JsonResultParser<UserProfile>() {
                @Override
                public void onResponse(NetResponse<UserProfile> response) {
                    // On failure only the dialog closes. On success onLoginSuccess takes over the
                    // dialog and closes it later.
                    if (response.hasError()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        loginActivity.onLoginSuccess(response.getData(), dialog);
                    }
                }
            });
        }

    }

    @OnViewClick(R.id.clickLogin)
    private void clickLogin() {
        loginActivity.showQuickLogin();
    }

    @OnViewClick(R.id.clickStar1)
    private void clickStar1(View v) {
        // The caret position is saved before the transformation change and restored on a later
        // message, so the caret keeps its place.
        int selection = binding.inputPhone.getSelectionStart();
        // Tag "2" means masked; any other tag, including none, leads to masking on this click.
        if ("2".equals(binding.iconStart.getTag())) {
            binding.iconStart.setTag("1");
            binding.iconStart.setImageResource(R.drawable.ic_eye_grey_24dp);
            binding.inputPhone.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else {
            binding.iconStart.setTag("2");
            binding.iconStart.setImageResource(R.drawable.ic_eye_off_grey_24dp);
            binding.inputPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        binding.inputPhone.post(() -> restorePasswordSelection(selection));
    }

    @OnViewClick(R.id.clickStar2)
    private void clickStar2(View v) {
        int selection = binding.inputCode.getSelectionStart();
        // Same toggle as clickStar1, applied to the confirmation field and iconEnd.
        if ("2".equals(binding.iconEnd.getTag())) {
            binding.iconEnd.setTag("1");
            binding.iconEnd.setImageResource(R.drawable.ic_eye_grey_24dp);
            binding.inputCode.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else {
            binding.iconEnd.setTag("2");
            binding.iconEnd.setImageResource(R.drawable.ic_eye_off_grey_24dp);
            binding.inputCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        binding.inputCode.post(() -> restoreConfirmSelection(selection));
    }

    private String validateAccount() {
        String account = binding.inputName.getText().toString().trim();
        // The input is trimmed before matching, so surrounding spaces are ignored. The label is
        // cleared on success so that an old error disappears.
        if (account.isEmpty() || !LoginActivity.EMAIL_PATTERN.matcher(account).matches()) {
            binding.labelOne.setText(R.string.password_tip2);
            return null;
        } else {
            binding.labelOne.setText(null);
        }
        return account;
    }

    private String validatePassword() {
        String password = binding.inputPhone.getText().toString().trim();
        // Trimmed first, so "  abc123  " passes as "abc123"; fewer than six or more than sixteen
        // characters fails.
        if (password.isEmpty() || !LoginActivity.PASSWORD_PATTERN.matcher(password).matches()) {
            binding.labelTwo.setText(R.string.password_tip1);
            return null;
        } else {
            binding.labelTwo.setText(null);
        }
        return password;
    }

    private String validateConfirm() {
        String password = binding.inputPhone.getText().toString().trim();
        String confirm = binding.inputCode.getText().toString().trim();
        // Compares the trimmed texts. An empty pair counts as equal here and is left for
        // validatePassword to reject.
        binding.labelThree.setText(confirm.equals(password) ? null : getString(R.string.password_not_equal));
        return confirm.equals(password) ? confirm : null;
    }

    private void bindFocusListeners() {
        // Validation runs on blur only; typing alone does not re-check a field.
        binding.inputName.setOnFocusChangeListener(
                (v, hasFocus) -> onAccountFocusChanged(v, hasFocus)
        );
        binding.inputPhone.setOnFocusChangeListener(
                (v, hasFocus) -> onPasswordFocusChanged(v, hasFocus)
        );
        binding.inputCode.setOnFocusChangeListener(
                (v, hasFocus) -> onConfirmFocusChanged(v, hasFocus)
        );
    }

    private void restorePasswordSelection(int selection) {
        binding.inputPhone.setSelection(selection);
    }

    private void restoreConfirmSelection(int selection) {
        binding.inputCode.setSelection(selection);
    }

    private void onAccountFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validateAccount();
        }
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validatePassword();
        }
    }

    private void onConfirmFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validateConfirm();
        }
    }
}

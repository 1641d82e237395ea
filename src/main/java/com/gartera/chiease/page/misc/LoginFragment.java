/*
 * Provides the email-and-password login form inside LoginActivity. onCreateView inflates the
 * binding and attaches focus listeners, and onActivityCreated stores the host activity, so both
 * must run before any click handler. A login tap validates both fields, checks that the host's
 * agreement box is ticked, shows a progress dialog and calls the host's server API. The rest of
 * the success path is handed to the host. Other buttons open password reset or ask the host to
 * switch to another login screen.
 */
package com.gartera.chiease.page.misc;

import android.content.Intent;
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
import com.gartera.chiease.binding.EditFormBinding;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.mine.ResetPasswordActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

public class LoginFragment extends BaseFragment {

    /**
     * Set in onActivityCreated by casting getActivity(), so this fragment only works when hosted
     * by LoginActivity.
     */
    private LoginActivity activity;

    private EditFormBinding binding;

    @OnViewClick(R.id.okButton)
    private void clickAction() {
        // Both getters are called before the null check, so a single tap updates the error hints
        // of both fields at once.
        String phone = getAccount();
        final String password = getPassword();
        if (phone == null || password == null) {
            return;
        }
        if (!activity.isAgreementChecked()) {
            return;
        }
        final ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
        dialog.show();
        activity.miscServerApi.login(phone, password, new JsonResultParser<UserProfile>() {
            @Override
            public void onSuccess(NetResponse<UserProfile> response) {
                if (response.hasError()) {
                    // On a server error the progress dialog is closed here, and the server's
                    // message is shown under the password field.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    binding.textHint3.setText(response.getErrorMessage());
                } else {
                    // On success the progress dialog is passed on, so the host activity decides
                    // when to dismiss it.
                    activity.onLoginSuccess(response.getData(), dialog);
                    binding.textHint3.setText(null);
                }
            }
        });
    }

    @OnViewClick(2131362960)
    private void clickForget() {
        startActivity(new Intent(getContext(), ResetPasswordActivity.class));
    }

    @OnViewClick(R.id.otherButton)
    private void clickOther() {
        activity.showSmsLogin();
    }

    @OnViewClick(R.id.registerButton)
    private void clickRegister() {
        activity.showPasswordLogin();
    }

    // toggles password visibility while keeping the cursor position
    @OnViewClick(R.id.iconImage)
    private void clickStar1(View view) {
        // The cursor position is saved first, because swapping the transformation method can move
        // the cursor.
        int len = binding.inputTwo.getSelectionStart();
        // The tag records the current state: "2" means the text is masked, so this tap reveals it.
        // Any other tag, including none, masks the text.
        if ("2".equals(binding.iconImage.getTag())) {
            binding.iconImage.setTag("1");
            binding.iconImage.setImageResource(R.drawable.icon_visible);
            binding.inputTwo.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else {
            binding.iconImage.setTag("2");
            binding.iconImage.setImageResource(R.drawable.icon_invisible);
            binding.inputTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Restored in a posted runnable, so it runs after the view has applied the new
        // transformation.
        binding.inputTwo.post(() -> restoreSelection(len));
    }

    private String getAccount() {
        String account = binding.inputOne.getText().toString().trim();
        // The account must be non-empty after trimming and fully match the host's email pattern.
        // Otherwise the email error is shown and null is returned.
        if (!account.isEmpty() && LoginActivity.EMAIL_PATTERN.matcher(account).matches()) {
            binding.textHint2.setText(null);
            return account;
        }
        binding.textHint2.setText(R.string.email_error);
        return null;
    }

    private String getPassword() {
        // The password is trimmed too, so a password made only of spaces counts as empty.
        String password = binding.inputTwo.getText().toString().trim();
        if (password.isEmpty()) {
            binding.textHint3.setText(R.string.pwd_not_empty);
            return null;
        }
        binding.textHint3.setText(null);
        return password;
    }

    private void bindFocusListeners() {
        binding.inputOne.setOnFocusChangeListener(this::onAccountFocusChanged);
        binding.inputTwo.setOnFocusChangeListener(this::onPasswordFocusChanged);
    }

    private void restoreSelection(int len) {
        binding.inputTwo.setSelection(len);
    }

    /**
     * Validation runs only when focus leaves the field, so hints are not shown while the user is
     * still typing.
     */
    private void onAccountFocusChanged(View view, boolean focused) {
        if (!focused) {
            getAccount();
        }
    }

    private void onPasswordFocusChanged(View view, boolean focused) {
        if (!focused) {
            getPassword();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (LoginActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EditFormBinding.inflate(inflater, container, false);
        bindFocusListeners();
        return binding.getRoot();
    }
}

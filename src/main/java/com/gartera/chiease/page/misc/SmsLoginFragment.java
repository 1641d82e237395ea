/*
 * Runs a two-step login. clickSend validates the address in valueInput, stores it in phone and
 * requests a code. clickAction then sends that address, the code returned by the server and the
 * nameInput text to loginMail. A successful send starts a sixty-second cooldown, which a repeating
 * countdownTask shows on the helper button and onDestroy cancels. Success goes to
 * LoginActivity.onLoginSuccess, and server errors appear in the suffix label.
 */
package com.gartera.chiease.page.misc;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.binding.FormFieldsBinding;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.view.ActivityProgressDialog;

public class SmsLoginFragment extends BaseFragment {

    private Handler handler;
    /**
     * Wall-clock milliseconds before which resending is refused. It stays 0 until the first
     * successful send, so the first request is never blocked.
     */
    private long resendAvailableAt;
    /**
     * Set by clickSend; clickAction refuses to log in while it is null.
     */
    private String phone;
    /**
     * Taken from the send response data rather than typed by the user, then passed to loginMail.
     */
    private String smsCode;

    private LoginActivity loginActivity;
    private FormFieldsBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
        // A no-argument Handler binds to the calling thread's looper, here the UI thread, so
        // countdownTask can update views.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FormFieldsBinding.inflate(inflater, container, false);
        bindFocusListeners();
        return binding.getRoot();
    }

    @OnViewClick(R.id.clickAction)
    private void clickAction() {
        // validateCode runs before the phone check, so its error shows even when no code has been
        // sent yet.
        String nickname = validateCode();
        if (phone != null && nickname != null) {
            if (!loginActivity.isAgreementChecked()) {
                return;
            }
            // 登陆
            ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
            dialog.show();
            loginActivity.miscServerApi.loginMail(phone, smsCode, nickname, new JsonResultParser<UserProfile>() {
                @Override
                public void onResponse(NetResponse<UserProfile> response) {
                    if (response.hasError()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The server message is shown under the form. On success it is cleared,
                        // and onLoginSuccess closes the dialog.
                        binding.suffix.setText(response.getErrorMessage());
                    } else {
                        binding.suffix.setText(null);
                        loginActivity.onLoginSuccess(response.getData(), dialog);
                    }
                }
            });
        }
    }

    @OnViewClick(R.id.clickRegister)
    private void clickRegister() {
        loginActivity.showPasswordLogin();
    }

    @OnViewClick(R.id.clickOther)
    private void clickOther() {
        loginActivity.showQuickLogin();
    }

    @OnViewClick(R.id.clickSend)
    private void clickSend() {
        // A failed validation assigns null, which blocks clickAction until a valid send.
        if ((phone = validatePhone()) != null) {
            sendSmsCode();

        }
    }

    private String validateCode() {
        String nickname = binding.nameInput.getText().toString().trim();
        if (nickname.isEmpty()) {
            binding.suffix.setText(R.string.not_null);
            return null;
        } else {
            binding.suffix.setText(null);
        }
        return nickname;
    }

    private String validatePhone() {
        String phone = binding.valueInput.getText().toString().trim();
        // The address is checked against EMAIL_PATTERN, with its error shown in errorText rather
        // than suffix.
        if (phone.isEmpty() || !LoginActivity.EMAIL_PATTERN.matcher(phone).matches()) {
            binding.errorText.setText(R.string.password_tip2);
            return null;
        } else {
            binding.errorText.setText(null);
        }
        return phone;
    }

    private void bindFocusListeners() {
        binding.valueInput.setOnFocusChangeListener(
                (v, hasFocus) -> onPhoneFocusChanged(v, hasFocus)
        );
        binding.nameInput.setOnFocusChangeListener(
                (v, hasFocus) -> onCodeFocusChanged(v, hasFocus)
        );
    }

    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validatePhone();
        }
    }

    private void onCodeFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validateCode();
        }
    }


    private void sendSmsCode() {
        // The keyboard is hidden first. The agreement and cooldown checks can then end the call
        // without sending a request.
        DensityUtil.hideKeyboard(binding.valueInput);
        if (!loginActivity.isAgreementChecked()) {
            return;
        }
        // A tap during the cooldown is ignored without a message.
        if (System.currentTimeMillis() < resendAvailableAt) {
            return;
        }
        ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
        dialog.show();
        loginActivity.miscServerApi.sendLoginCode(phone, new JsonResultParser<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                // The dialog closes on every response. The isAdded check stops view updates once
                // the fragment is detached.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (response.hasError() || !isAdded()) {
                    return;
                }
                smsCode = response.getData();
                // 1. 界面切换为发送后的样式 2. 设定可重发时间 3. 锁定按钮
                resendAvailableAt = System.currentTimeMillis() + 60000;
                binding.helper.setEnabled(false);
                binding.helper.setBackgroundResource(R.drawable.bg_rounded_button_sent);
                handler.post(countdownTask);
                // Clears nameInput so that the new code is typed fresh.
                binding.nameInput.setText("");
                showToast(getString(R.string.sms_sent) + " " + phone);
            }
        });
    }

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Stops ticking once the activity is finishing.
            if (loginActivity.isFinishing()) {
                return;
            }
            // Integer division truncates, so 59,800 ms left shows "59S". The max keeps the value
            // from going negative once the time has passed.
            long second = Math.max((resendAvailableAt - System.currentTimeMillis()) / 1000, 0);
            binding.helper.setText(second + "S");
            if (second > 0) {
                // Re-run every 200 ms so the displayed second changes within a fifth of a second
                // of the real boundary.
                handler.postDelayed(this, 200);
            } else {
                // At zero, the "0S" just set is replaced at once by the resend text, and the
                // button is re-enabled.
                binding.helper.setText(R.string.resend);
                binding.helper.setEnabled(true);
                binding.helper.setBackgroundResource(R.drawable.bg_rounded_button);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown runs so that none fire after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

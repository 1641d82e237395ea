/*
 * Binds an email address in three steps shown in a view switcher: enter the address, enter the
 * emailed code, then choose a password. clickNext validates the address and calls sendCode, whose
 * reply supplies a session token, starts a 60-second resend countdown and moves to step 1. Typing
 * exactly six code characters runs checkCode, which verifies the code with the server and moves to
 * step 2. clickSubmit sends the address, token, code and password together, so each earlier step
 * must have stored its value first. On success the activity clears the logged-in user, reloads the
 * app config, then finishes and posts a restart event.
 */
package com.gartera.chiease.page.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.LoginFormBinding;
import com.gartera.chiease.page.SplashActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;

/**
 * 绑定邮箱
 *
 */
public class BindEmailActivity extends BaseActivity {

    /**
     * Set by clickNext and reused by both sendCode and bindEmail.
     */
    private String email;
    /**
     * Comes from the send-code reply and must accompany both the verify and the bind requests.
     */
    private String sessionToken;
    /**
     * Updated on every edit of the code field; bindEmail sends whatever value was last typed.
     */
    private String verifyCode;
    private LoginFormBinding binding;
    /**
     * Absolute wall-clock time in milliseconds, so the remaining time stays correct even if ticks
     * run late.
     */
    private long countdownEndTime;
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;
            // Integer division truncates and negatives clamp to zero. For example, 45,900 ms left
            // shows 45, and any time under one second shows 0 and ends the countdown.
            long restSeconds = Math.max((countdownEndTime - System.currentTimeMillis()) / 1000, 0);
            binding.loginTab.setText(StringUtils.replacePlaceholders(getString(2131886218), restSeconds));
            if (restSeconds > 0) {
                // Polling every 200ms keeps the label within a fifth of a second of each second
                // boundary.
                handler.postDelayed(this, 200);
            } else {
                binding.loginTab.setText(2131887276);
                binding.loginTab.setEnabled(true);
            }
        }
    };
    /**
     * A no-argument Handler uses the looper of the thread that creates it, here the thread
     * building the activity, so the runnable can touch views.
     */
    private Handler handler = new Handler();
    private MiscServerApi api;
    private ActivityProgressDialog loadingDialog;

    private void checkCode() {
        // Only a code of exactly six characters is checked. Each edit that results in six
        // characters sends another request.
        if (verifyCode.length() != 6) return;
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        api.verifyMailCode(email, sessionToken, verifyCode, new JsonResultParser<Void>() {
            @Override
            public void onSuccess(NetResponse<Void> rsp) {
                // The dialog is closed before the error check, so it goes away on failure too.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                if (rsp.hasError()) return;
                showStep(2);
            }
        });
    }

    private void bindTextWatchers() {
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                // A length of five characters only enables the button; the real address check
                // happens in clickNext.
                binding.sendCodeButton.setEnabled(phone.length() >= 5);
            }
        });
        binding.captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString().trim();
                checkCode();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindTextWatchers();
        api = new MiscServerApi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        // A null token removes every pending callback, including a countdown tick that is still
        // queued.
        handler.removeCallbacksAndMessages(null);
    }

    private void sendCode() {
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        api.sendBindMailCode(email, new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> rsp) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                if (rsp.hasError()) return;
                sessionToken = rsp.getData();
                countdownEndTime = System.currentTimeMillis() + 1 * 60 * 1000;
                // The countdown runnable re-enables this view once it reaches zero.
                binding.loginTab.setEnabled(false);
                handler.post(countdownRunnable);
                // On a resend the switcher is already at step 1, so showStep does nothing.
                // Clearing the field then fires the watcher with an empty code, which checkCode
                // ignores.
                showStep(1);
                binding.captchaInput.setText("");
            }
        });
    }

    private void showStep(int index) {
        // Out-of-range indexes and the step already shown are ignored, so repeat calls are
        // harmless.
        if (index < 0 || index >= binding.viewSwitcher.getChildCount()) return;
        if (index == binding.viewSwitcher.getDisplayedChild()) return;
        // Moving forward slides the views left and moving back slides them right.
        if (index > binding.viewSwitcher.getDisplayedChild()) {
            binding.viewSwitcher.setInAnimation(this, R.anim.push_left_in);
            binding.viewSwitcher.setOutAnimation(this, R.anim.push_left_out);
        } else {
            binding.viewSwitcher.setInAnimation(this, R.anim.push_right_in);
            binding.viewSwitcher.setOutAnimation(this, R.anim.push_right_out);
        }
        binding.viewSwitcher.setDisplayedChild(index);
    }

    @OnViewClick(R.id.login_button)
    private void clickNext() {
        email = binding.phoneInput.getText().toString().trim();
        boolean isValid = !TextUtils.isEmpty(email) && LoginActivity.EMAIL_PATTERN.matcher(email).matches();
        if (!isValid) {
            showToastRes(2131886447);
            return;
        }
        // Echoes the address onto the code step so the user sees where the code was sent.
        binding.phoneError.setText(email);
        binding.forgotText.setText(getString(2131886184) + ":\n" + email);
        sendCode();
    }

    @OnViewClick(R.id.go_button)
    private void clickSend() {
        sendCode();
    }

    @OnViewClick(R.id.btn)
    private void clickSubmit() {
        String password = binding.passwordInput.getText().toString().trim();
        // The two checks write to different views and clear their own message once they pass, so
        // an old error does not linger after it is fixed.
        if (password.isEmpty() || !LoginActivity.PASSWORD_PATTERN.matcher(password).matches()) {
            binding.agreementText.setText(2131886992);
            return;
        }
        binding.agreementText.setText("");
        String confirmedPassword = binding.confirmInput.getText().toString().trim();
        if (!confirmedPassword.equals(password)) {
            binding.submitButton.setText(2131886999);
            return;
        }
        binding.submitButton.setText("");
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        api.bindEmail(email, sessionToken, verifyCode, password, new JsonResultParser<Void>() {
            @Override
            public void onSuccess(NetResponse<Void> rsp) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                if (rsp.hasError()) {
                    // Any bind failure returns to the first step, so the address must be entered
                    // again and a new code fetched.
                    showStep(0);
                    return;
                }
                showToastRes(2131886446);
                // The session is cleared before the config fetch, and the restart waits for that
                // fetch's callback.
                MyApplication.setUser(null);
                MyApplication.setUserId(null);
                MyApplication.getLiveController().setCurrentUser(null);
                SplashActivity.fetchAppConfig(BindEmailActivity.this, () -> {
                    restartApp();
                });
            }

            private void restartApp() {
                finish();
                // The activity finishes before the restart event is posted to the default EventBus
                // under the "event_restart" tag.
                EventBus.getDefault().post(-1, "event_restart");
            }
        });
    }

}

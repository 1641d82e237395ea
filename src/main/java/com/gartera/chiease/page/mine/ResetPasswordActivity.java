/*
 * Walks a user through resetting a password by email in three steps shown in a view switcher.
 * clickNext validates the email and requests a code, which returns a token and starts a 60-second
 * resend countdown. Typing a six-character code sends it with the account and token for
 * verification, and success shows the new-password form. Submitting sends account, token, code and
 * password together, then clears the logged-in user, refetches app config and posts a restart
 * event. account, token and verifyCode are fields shared across these steps, each set by an
 * earlier one.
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
import com.gartera.chiease.binding.CaptchaFormBinding;
import com.gartera.chiease.page.SplashActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;

public class ResetPasswordActivity extends BaseActivity {

    private MiscServerApi api;
    private String account;
    private String token;
    private String verifyCode;

    private CaptchaFormBinding binding;
    private ActivityProgressDialog loadingDialog;
    /**
     * Wall-clock time in ms after which resending is allowed again; it is 0 until the first code
     * is sent.
     */
    private long countdownEnd;
    private Handler handler = new Handler();
    /**
     * Redraws the remaining seconds every 200 ms until countdownEnd passes, then restores the
     * resend text and re-enables it. The division truncates, so 59,500 ms left shows 59, and the
     * short poll keeps the display close to the real time.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;

            long l = (countdownEnd - System.currentTimeMillis()) / 1000;
            l = Math.max(l, 0);
            binding.hintText.setText(StringUtils.replacePlaceholders(getString(R.string.text_resend_1), l));
            if (l > 0L) {
                handler.postDelayed(this, 200L);
            } else {
                binding.hintText.setText(R.string.text_resend);
                binding.hintText.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CaptchaFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindInputListeners();

        api = new MiscServerApi(this);
    }

    private void bindInputListeners() {
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the title once the input has at least 5 characters after trimming.
                binding.titleText.setEnabled(s.toString().trim().length() >= 5);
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
                // Every edit updates verifyCode, so the later reset sends whatever code was typed
                // last.
                verifyCode = s.toString().trim();
                checkVerifyCode();
            }
        });
    }

    private void checkVerifyCode() {
        // Only a six-character code is sent, and each edit that leaves exactly six characters
        // sends a new request. Clearing the field after a send also arrives here and stops at this
        // check.
        if (verifyCode.length() != 6) {
            return;
        }

        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();

        api.verifyMailCode(account, token, verifyCode, new JsonResultParser<Void>() {
            @Override
            public void onResponse(NetResponse<Void> result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On error the dialog closes and the user stays on the code step to retry.
                if (result.hasError()) return;

                showStep(2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @OnViewClick(R.id.send_code_text)
    private void clickSend() {
        // Ignored while the countdown is still running.
        if (countdownEnd > System.currentTimeMillis()) return;
        sendVerifyCode();
    }

    private void sendVerifyCode() {
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();

        api.sendResetPwdCode(account, new JsonResultParser<String>() {
            @Override
            public void onResponse(NetResponse<String> result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result.hasError()) return;

                // This token is needed later by both verifyMailCode and resetPassword.
                token = result.getData();

                countdownEnd = System.currentTimeMillis() + 60000;
                binding.hintText.setEnabled(false);
                // Removing the callback first keeps a repeated send from running two countdown
                // loops at once.
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);

                showStep(1);

                binding.captchaInput.setText("");
            }
        });
    }

    @OnViewClick(R.id.btn)
    private void clickSubmit() {
        String password = binding.passwordInput.getText().toString().trim();
        // Format errors go to errorText and mismatches to actionText. Each is cleared once its
        // check passes.
        if (password.isEmpty() || !LoginActivity.PASSWORD_PATTERN.matcher(password).matches()) {
            binding.errorText.setText(R.string.tip_password_hint);
            return;
        }
        binding.errorText.setText("");

        String password2 = binding.confirmInput.getText().toString().trim();
        if (!password2.equals(password)) {
            binding.actionText.setText(R.string.tip_input_2);
            return;
        }
        binding.actionText.setText("");

        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();

        api.resetPassword(account, token, verifyCode, password, new JsonResultParser<Void>() {
            @Override
            public void onResponse(NetResponse<Void> result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (result.hasError()) {
                    // A failed reset returns to the first step, so the user has to request a new
                    // code.
                    showStep(0);
                    return;
                }

                showToastRes(R.string.tip_password_changed_2);
                // Clears the user, the user id and the live controller's user before restarting,
                // so the app comes back logged out.
                MyApplication.setUser(null);
                MyApplication.setUserId(null);
                MyApplication.getLiveController().setCurrentUser(null);
                SplashActivity.fetchAppConfig(ResetPasswordActivity.this, () -> restartApp());
            }

            private void restartApp() {
                finish();
                // Finishes this screen first, then posts -1 under the "event_restart" tag.
                EventBus.getDefault().post(-1, "event_restart");
            }
        });
    }

    @OnViewClick(R.id.action_text)
    private void clickNext() {
        account = binding.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(account) || !LoginActivity.EMAIL_PATTERN.matcher(account).matches()) {
            showToastRes(R.string.tip_input_email);
            return;
        }

        binding.sendCodeText.setText(account);
        sendVerifyCode();
    }

    /**
     * Steps are child indexes in the switcher, and out-of-range or already shown steps are
     * ignored. Moving forward uses the push_left animations and moving back uses push_right.
     */
    private void showStep(int step) {
        if (step < 0 || step >= binding.switcher.getChildCount()) return;
        if (step == binding.switcher.getDisplayedChild()) return;

        if (step > binding.switcher.getDisplayedChild()) {
            binding.switcher.setInAnimation(this, R.anim.push_left_in);
            binding.switcher.setOutAnimation(this, R.anim.push_left_out);
        } else {
            binding.switcher.setInAnimation(this, R.anim.push_right_in);
            binding.switcher.setOutAnimation(this, R.anim.push_right_out);
        }
        binding.switcher.setDisplayedChild(step);
    }

}

/*
 * Shows the settings menu for a logged-in user and finishes at once otherwise. Rows open the block
 * list, email binding, system notification settings, per-item push settings, password reset or
 * other settings. The bound email appears masked and is redrawn on the "event_bind_email" event,
 * while "event_discard_account" closes the screen. onResume re-reads the notification permission
 * each time the screen comes back.
 */
package com.gartera.chiease.page.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.IntentUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.SettingsListBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.BlackListActivity;
import com.gartera.chiease.view.MessageDialog;

import org.simple.eventbus.Subscriber;

public class PrivacySettingActivity extends BaseActivity {

    private SettingsListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.isLoggedIn()) {
            finish();
            return;
        }

        binding = SettingsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initEmail();
    }

    private void initEmail() {
        bindEmail();
    }

    private void onBindEmailClick(View v) {
        Intent intent = new Intent(PrivacySettingActivity.this, BindEmailActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the user's email fresh on each call so it can rerun after binding. With no email the
     * row opens BindEmailActivity; otherwise it only shows the masked address.
     */
    private void bindEmail() {
        String email = MyApplication.getUser().getEmail();
        if (TextUtils.isEmpty(email)) {
            binding.titleView.setText(R.string.text_unbind);
            binding.row2.setOnClickListener(this::onBindEmailClick);
        } else {
            // Mask the end of the local part unless the address is already masked
            if (!email.contains("*")) {
                int i = email.indexOf("@");
                if (i > 1) {
                    String s = "**********".substring(0, Math.min(10, i / 2));
                    email = email.substring(0, i - s.length()) + s + email.substring(i);
                }
            }
            binding.titleView.setText(email);
            // Clears the drawables around the text and removes the click listener, so a bound
            // email can't be rebound from this row.
            binding.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            binding.row2.setOnClickListener(null);
        }


    }

    @OnViewClick(R.id.row3)
    private void clickPush() {
        // Starts the intent only if something can handle it, so on a device without that settings
        // screen the tap does nothing.
        Intent intent = IntentUtil.getNotificationSettingIntent(this);
        if (IntentUtil.isIntentAvailable(this, intent)) {
            startActivity(intent);
        }
    }

    @OnViewClick(R.id.row4)
    private void clickPush2() {
        Intent intent = new Intent(this, IndividualPushActivity.class);
        startActivity(intent);
    }

    @Subscriber
    private void onEvent(String event) {
        if ("event_bind_email".equals(event)) {
            bindEmail();
        } else if ("event_discard_account".equals(event)) {
            finish();
        }
    }

    @OnViewClick(R.id.row6)
    private void clickOther() {
        Intent intent = new Intent(this, OtherSettingActivity.class);
        startActivity(intent);
    }

    @OnViewClick(R.id.row1)
    private void clickBlock() {
        Intent intent = new Intent(this, BlackListActivity.class);
        startActivity(intent);
    }

    @OnViewClick(R.id.row5)
    private void clickPassword() {
        // Without a bound email no reset code can be sent, so a dialog offers to bind one instead.
        // Its message view is hidden, leaving the title and the two buttons.
        String email = MyApplication.getUser().getEmail();
        if (TextUtils.isEmpty(email)) {
            new MessageDialog(this)
                    .setLayoutRes(R.layout.dialog_message_2)
                    .setTitleRes(R.string.title_change_password)
                    .setConfirmTextRes(R.string.text_bind_email)
                    .setCancelTextRes(R.string.text_cancel)
                    .setButtonListener(new MessageDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(PrivacySettingActivity.this, BindEmailActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {
                        }
                    })
                    .setContentInitializer(contentView -> contentView.findViewById(R.id.message_view).setVisibility(View.GONE))
                    .show();
            return;
        }

        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading this on every resume picks up permission changes made in system settings while
        // the screen was hidden.
        binding.subtitleView.setSelected(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }
}

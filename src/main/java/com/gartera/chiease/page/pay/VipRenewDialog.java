/*
 * Package-private renewal prompt shown by VipExpiringDialog.showExpiringOnce. It fills the expiry
 * date into its template in onCreate, after createContentView has set the binding. show() lets the
 * dialog appear only for a logged-in user whose VIP data exists, and updateExpireText relies on
 * that, because it dereferences both without checks.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ProgressItemBinding;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;

class VipRenewDialog extends SingleInstanceDialog {
    private ProgressItemBinding binding;
    private final String fromSource;

    public VipRenewDialog(Context context, String from) {
        super(context);
        this.fromSource = from;
        if (getWindow() != null) {
            // The window background is a translucent black, given as an ARGB color.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3f000000));
        }
    }

    private void updateExpireText() {
        // Safe to dereference only because show() returned early when the user or the VIP data was
        // null.
        String expireDate = MyApplication.getUser().getUserVip().getExpireDate();
        String template = getContext().getString(R.string.str_renew_expire_date);
        binding.subtitleText.setText(StringUtils.replacePlaceholders(template, expireDate));
    }

    @OnViewClick(R.id.click_action)
    private void clickAction() {
        dismiss();
        // Closes the prompt and opens the VIP payment page, logging the same event name as
        // VipExpiringDialog.
        VipPayActivity.start(getContext(), fromSource);
        AnalyticsUtil.logEventWithPairs("vip_dialog_activate_renew", "from", fromSource);
    }

    /**
     * Registered with no action, so taps on this view do nothing.
     */
    @OnViewClick(R.id.divider1)
    private void clickBg() {
    }

    @OnViewClick({R.id.divider_view, R.id.avatar_image})
    private void clickClose() {
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = ProgressItemBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The text is filled after super.onCreate, because the binding exists only once the
        // content view has been created.
        super.onCreate(savedInstanceState);
        updateExpireText();
    }

    @Override
    public void show() {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(getContext());
            return;
        }

        if (MyApplication.getUser() == null || MyApplication.getUser().getUserVip() == null) {
            return;
        }

        super.show();
    }
}

/*
 * Renewal prompts for VIP membership. This dialog has two layouts: mode 1 keeps the default text,
 * and mode 5 uses the "expired" wording, a bold subtitle and no caption. The static helpers show
 * the login prompt instead when no user is logged in. showExpiringOnce instead shows
 * VipRenewDialog at most once per local calendar day. show() also requires a logged-in user with
 * VIP data, so construction alone never displays anything.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ProductItemBinding;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VipExpiringDialog extends SingleInstanceDialog {
    private ProductItemBinding binding;
    private int styleMode;
    private final String fromSource;

    public VipExpiringDialog(Context context, int mode, String source) {
        super(context);
        this.styleMode = mode;
        this.fromSource = source;
        if (getWindow() != null) {
            // The window background is a translucent black, given as an ARGB color.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3f000000));
        }
    }

    /**
     * Simply forwards to showVipRenew, which opens mode 1.
     */
    @Deprecated
    public static void showVipRenewLegacy(Context context, String source) {
        showVipRenew(context, source);
    }

    @OnViewClick(R.id.click_action)
    private void clickAction() {
        dismiss();
        // Closes the prompt, opens the VIP payment page and logs the source that triggered it.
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

    // Shows the expiring notice at most once per day
    public static void showExpiringOnce(Context context, String source) {
        // The day key is yyyyMMdd in the default locale, so a new key starts at local midnight.
        // The saved value is a JSON Pair of that day and 1; only the day is compared.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String saved = PrefsUtil.getString(context, "key_vip_expiring_shown");
        Gson gson = new Gson();
        // With nothing saved yet, the dialog is shown and today is recorded.
        if (TextUtils.isEmpty(saved)) {
            new VipRenewDialog(context, source).show();
            PrefsUtil.putString(context, "key_vip_expiring_shown", gson.toJson(new Pair<>(today, 1)));
            return;
        }
        Pair<String, Integer> pair = gson.fromJson(saved, new TypeToken<Pair<String, Integer>>() {
        }.getType());
        // Same day as the saved key means it was already shown today. Any other day shows the
        // dialog again and overwrites the key.
        if (today.equals(pair.first)) {
            return;
        }
        new VipRenewDialog(context, source).show();
        PrefsUtil.putString(context, "key_vip_expiring_shown", gson.toJson(new Pair<>(today, 1)));
    }

    public static void showVipRenew(Context context, String source) {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(context);
        } else {
            new VipExpiringDialog(context, 1, source).show();
        }
    }

    public static void showVipRenewUrgent(Context context, String source) {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(context);
        } else {
            new VipExpiringDialog(context, 5, source).show();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = ProductItemBinding.inflate(inflater, container, false);
        // Only mode 5 changes the layout; showVipRenewUrgent passes 5 and showVipRenew passes 1.
        if (styleMode == 5) {
            binding.subtitleText.setText(R.string.str_membership_expired2);
            binding.subtitleText.setLineSpacing(0.0f, 1.3f);
            binding.subtitleText.setTypeface(null, Typeface.BOLD);
            binding.captionText.setVisibility(View.GONE);
            binding.titleText.setText(R.string.str_renew_right_now);
        }

        return binding.getRoot();
    }

    @Override
    public void show() {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(getContext());
            return;
        }
        // Returns silently without showing when the user or the user's VIP data is missing.
        if (MyApplication.getUser() == null || MyApplication.getUser().getUserVip() == null) {
            return;
        }
        super.show();
    }
}

/*
 * Shows a one-time coin hint dialog whose only actions are closing or confirming, and both of
 * those dismiss it. showOnce reads a boolean preference, shows the dialog only when that flag is
 * unset, and then sets it, so later calls do nothing.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ProfileHeaderBinding;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;

public class CoinTipDialog extends SingleInstanceDialog {

    /**
     * Kept from createContentView; it holds the inflated views of the dialog content.
     */
    private ProfileHeaderBinding binding;

    public static void showOnce(Context context) {
        if (!PrefsUtil.getBoolean(context, "KEY_HAS_COIN_TIP_DIALOG_SHOWN")) {
            new CoinTipDialog(context).show();
            // The flag is written right after show() is requested, not when the dialog is closed,
            // so the tip counts as seen even if the user never taps it.
            PrefsUtil.putBoolean(context, "KEY_HAS_COIN_TIP_DIALOG_SHOWN", true);
        }
    }

    public CoinTipDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3F000000));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = ProfileHeaderBinding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    // consumes clicks on the content so they do not reach the background
    @OnViewClick(R.id.contentContainer)
    private void clickBg() {

    }

    @OnViewClick(R.id.closeButton)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.okButton)
    private void clickAction() {
        dismiss();
    }
}

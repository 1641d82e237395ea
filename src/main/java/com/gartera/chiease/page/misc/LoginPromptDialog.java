/*
 * Fills all three texts with the register bonus value. The action button closes the dialog and
 * launches LoginActivity. showWithCallback builds instances holding only a callback, and
 * showWithIntent builds instances holding only a target intent; clickAction passes on whichever
 * one is set.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.Action;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.TwoLineItemBinding;
import com.gartera.chiease.view.SingleInstanceDialog;

/*
 * 提示用户登录的对话框，确认后打开登录界面
 */
public class LoginPromptDialog extends SingleInstanceDialog {

    private final Action<Context> callback;
    private final Intent intent;

    private TwoLineItemBinding binding;

    private LoginPromptDialog(Context context, Intent intent, Action<Context> callback) {
        super(context);
        this.intent = intent;
        this.callback = callback;
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = TwoLineItemBinding.inflate(inflater, container, false);
        // Each string gets AppConstants.registerBonusVip through replacePlaceholders.
        binding.subtitleText.setText(StringUtils.replacePlaceholders(getContext().getString(R.string.prompt_title), AppConstants.registerBonusVip));
        binding.valueText.setText(StringUtils.replacePlaceholders(getContext().getString(R.string.prompt_body), AppConstants.registerBonusVip));
        binding.labelText.setText(StringUtils.replacePlaceholders(getContext().getString(R.string.prompt_tip), AppConstants.registerBonusVip));
        return binding.getRoot();
    }

    public static void showDefault(Context context) {
        // LOGIN_INTENT points at LoginActivity itself, so after login finishLogin posts the login
        // event but starts nothing further.
        showWithIntent(context, LoginActivity.LOGIN_INTENT);
    }

    @OnViewClick(R.id.clickAction)
    private void clickAction() {
        dismiss();
        // A callback takes precedence. With neither set, start receives a null intent and
        // createIntent adds no target.
        if (callback != null) {
            LoginActivity.startWithCallback(getContext(), callback);
        } else {
            LoginActivity.start(getContext(), intent);
        }
    }

    @OnViewClick(R.id.clickBg)
    private void clickBg() {

    }

    @OnViewClick(R.id.clickClose)
    private void clickClose() {
        // Closing here neither starts a login nor runs the callback.
        dismiss();
    }

    public static void showWithIntent(Context context, Intent intent) {
        LoginPromptDialog dialog = new LoginPromptDialog(context, intent, null);
        dialog.show();
    }

    public static void showWithCallback(Context context, Action<Context> callback) {
        LoginPromptDialog dialog = new LoginPromptDialog(context, null, callback);
        dialog.show();
    }


}

/*
 * Shows a payment channel chooser whose three sections act like radio buttons: each click handler
 * sets selectedMethod and marks only its own section as selected. createContentView preselects a
 * channel. With googleOnly it hides the other sections and dividers and picks Google; otherwise it
 * restores the number saved under "key_last_pay_method". The action button saves the choice,
 * dismisses the dialog and then passes the channel to the callback given to showDialog.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.Action;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ItemWithSectionsBinding;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.BaseDialog;

public class PayMethodDialog extends BaseDialog {
    private Action<AppConstants.PayChannel> resultCallback;
    private AppConstants.PayChannel selectedMethod;
    private ItemWithSectionsBinding binding;
    private boolean googleOnly;

    /**
     * Private, so instances come only from showDialog, which builds the dialog and shows it in one
     * step.
     */
    private PayMethodDialog(Context context, boolean googleOnly, Action<AppConstants.PayChannel> callback) {
        super(context, true);
        this.resultCallback = callback;
        this.googleOnly = googleOnly;
    }

    @OnViewClick(R.id.click_action)
    private void clickAction() {
        // Stores the channel's ordinal, which createContentView later reads back as a plain
        // number. selectedMethod is set before any click can happen, because every branch of
        // createContentView calls one of the click handlers.
        PrefsUtil.putInt(getContext(), "key_last_pay_method", selectedMethod.ordinal());
        dismiss();
        // The callback runs after dismiss, so whatever it opens is not layered under this dialog.
        resultCallback.accept(selectedMethod);
    }

    @OnViewClick(R.id.section1)
    private void clickAlipay() {
        selectedMethod = AppConstants.PayChannel.ALIPAY;
        binding.section2.setSelected(false);
        binding.section3.setSelected(false);
        binding.section1.setSelected(true);
    }

    @OnViewClick(R.id.avatar_image)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.section2)
    private void clickGoogle() {
        selectedMethod = AppConstants.PayChannel.GOOGLE;
        binding.section2.setSelected(true);
        binding.section3.setSelected(false);
        binding.section1.setSelected(false);
    }

    @OnViewClick(R.id.section3)
    private void clickWeChat() {
        selectedMethod = AppConstants.PayChannel.WECHAT;
        binding.section2.setSelected(false);
        binding.section3.setSelected(true);
        binding.section1.setSelected(false);
    }

    public static void showDialog(Context context, boolean googleOnly, Action<AppConstants.PayChannel> callback) {
        new PayMethodDialog(context, googleOnly, callback).show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = ItemWithSectionsBinding.inflate(inflater, container, false);
        // With googleOnly, all but the Google section and both dividers are hidden, so Google is
        // the only option that can be selected.
        if (googleOnly) {
            binding.section3.setVisibility(View.GONE);
            binding.section1.setVisibility(View.GONE);
            binding.divider1.setVisibility(View.GONE);
            binding.divider2.setVisibility(View.GONE);
            clickGoogle();
        } else {
            // With no saved value the default is -1, which falls to the default branch and
            // preselects WeChat. For example, a saved 2 preselects Alipay.
            int lastMethod = PrefsUtil.getInt(getContext(), "key_last_pay_method", -1);
            switch (lastMethod) {
                case 0:
                    clickGoogle();
                    break;
                case 1:
                    clickWeChat();
                    break;
                case 2:
                    clickAlipay();
                    break;
                default:
                    clickWeChat();
                    break;
            }
        }
        return binding.getRoot();
    }
}

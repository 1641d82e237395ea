/*
 * Shows the VIP bonus earned at login on a tinted window, with the count substituted into the
 * message text. The action and close buttons both dismiss it. LoginActivity attaches a dismiss
 * listener that calls finishLogin, so either button finishes the login.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.CardItemBinding3;
import com.gartera.chiease.view.SingleInstanceDialog;

public class VipBonusDialog extends SingleInstanceDialog {

    private CardItemBinding3 binding;
    private int vipBonus;

    public VipBonusDialog(Context context, int vipBonus) {
        super(context);
        this.vipBonus = vipBonus;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3f000000));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        binding = CardItemBinding3.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // binding is read after super.onCreate, so it must already be inflated by then.
        super.onCreate(savedInstanceState);
        // A bonus of zero hides the message; LoginActivity only builds this dialog with a bonus
        // above zero.
        if (vipBonus == 0) {
            binding.text1.setVisibility(View.GONE);
        } else {
            binding.text1.setText(StringUtils.replacePlaceholders(getContext().getString(R.string.login_ok_and_vip), vipBonus));
        }
    }

    @OnViewClick(R.id.clickAction)
    private void clickAction() {
        // Dismissing triggers any listener the creator set; for LoginActivity that is finishLogin.
        dismiss();
    }

    @OnViewClick(R.id.clickBg)
    private void clickBg() {

    }

    @OnViewClick(R.id.clickClose)
    private void clickClose() {
        dismiss();
    }
}

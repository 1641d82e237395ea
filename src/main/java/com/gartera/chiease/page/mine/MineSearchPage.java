/*
 * Reuses the redeem-code screen for course unlocking: once the parent has bound its listeners, the
 * icon, label, input hint and button text are replaced.
 */
package com.gartera.chiease.page.mine;

import com.gartera.chiease.R;

public class MineSearchPage extends RedeemCodeFragment {

    @Override
    protected void bindListeners() {
        super.bindListeners();
        binding.iconStart.setImageResource(R.drawable.icon_redeem_code);
        binding.hint.setText(R.string.label_course_unlock);
        binding.input.setHint(R.string.hint_course_unlock);
        binding.action.setText(R.string.btn_unlock);
    }

}

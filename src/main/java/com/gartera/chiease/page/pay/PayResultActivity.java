/*
 * Shows a payment outcome screen whose texts, images and visible views depend on an integer mode
 * in the intent. startPending, startWarning and startFailure pass modes 1, 3 and 2 through launch,
 * together with a source string. onCreate and onNewIntent both rebuild the view from the current
 * intent and then log analytics. Mode 0 has its own layout and action behaviour. Every other mode
 * logs a failure event, and its action button opens customer service.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.binding.HeaderBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.util.AnalyticsUtil;

import org.simple.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {
    /**
     * Written by updateView and read by reportPayResult and clickAction, so updateView must run
     * before both.
     */
    private int mode;
    private HeaderBinding binding;

    private void updateView() {
        TextView textView = this.binding.infoText;
        // OR-ing 8 (Paint.UNDERLINE_TEXT_FLAG) underlines the text while keeping the existing
        // flags.
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        TextView textView2 = this.binding.subtitleText;
        textView2.setPaintFlags(textView2.getPaintFlags() | 8);
        // A missing extra falls back to mode 2.
        int intExtra = getIntent().getIntExtra("param_mode", 2);
        this.mode = intExtra;
        if (intExtra == 0) {
            this.binding.topBar.setCenterText(2131887148);
            this.binding.logo.setImageResource(2131231961);
            this.binding.actionText.setText(2131887149);
            this.binding.statusText.setText(2131887150);
            this.binding.infoText.setVisibility(8);
            this.binding.titleText.setBackgroundResource(2131230850);
            this.binding.titleText.setText(2131887826);
        } else {
            // Mode 1 returns early after making the subtitle visible, which skips the hide at the
            // end.
            if (intExtra == 1) {
                this.binding.topBar.setCenterText(2131887118);
                this.binding.logo.setImageResource(2131231955);
                this.binding.actionText.setText(2131887119);
                this.binding.statusText.setText(2131887121);
                this.binding.infoText.setVisibility(0);
                this.binding.titleText.setBackgroundResource(2131230841);
                this.binding.titleText.setText(2131887114);
                this.binding.subtitleText.setVisibility(0);
                return;
            }
            TextView textView3;
            int i;
            // Mode 3 and the fallback differ only in resources; the status text view and its
            // resource are chosen here and set once below.
            if (intExtra == 3) {
                this.binding.topBar.setCenterText(2131887118);
                this.binding.logo.setImageResource(2131231956);
                this.binding.actionText.setText(2131887131);
                textView3 = this.binding.statusText;
                i = 2131887132;
            } else {
                // Any unknown mode is normalized to 2; for example, 7 becomes 2, so clickAction
                // and reportPayResult treat it as failure.
                this.mode = 2;
                this.binding.topBar.setCenterText(2131887134);
                this.binding.logo.setImageResource(2131231957);
                this.binding.actionText.setText(2131887135);
                textView3 = this.binding.statusText;
                i = 2131887136;
            }
            textView3.setText(i);
            this.binding.infoText.setVisibility(0);
            this.binding.titleText.setBackgroundResource(2131230841);
            this.binding.titleText.setText(2131887114);
        }
        // Reached by mode 0, mode 3 and the fallback, and hides the subtitle in each case.
        this.binding.subtitleText.setVisibility(8);
    }

    private void reportPayResult() {
        // Only mode 0 logs nothing; pending and warning modes also log the "fail" events below.
        if (this.mode == 0) {
            return;
        }
        String stringExtra = getIntent().getStringExtra("param_value");
        // The event is picked by the source string; any other value, or none, logs nothing.
        if ("vip".equals(stringExtra)) {
            AnalyticsUtil.logEvent("vip_member_activate_fail");
        } else if ("coin".equals(stringExtra)) {
            AnalyticsUtil.logEvent("coin_charge_fail");
        } else if ("elec".equals(stringExtra)) {
            AnalyticsUtil.logEvent("ebook_charge_fail");
            // E-book payments also post the mode under the "ebook_pay_result" tag.
            EventBus.getDefault().post(Integer.valueOf(this.mode), "ebook_pay_result");
        }
    }

    private static void launch(Context context, int i, String str) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("param_mode", i);
        intent.putExtra("param_value", str);
        context.startActivity(intent);
    }

    public static void startPending(Context context, String str) {
        launch(context, 1, str);
    }

    public static void startWarning(Context context, String str) {
        launch(context, 3, str);
    }

    public static void startFailure(Context context, String str) {
        launch(context, 2, str);
    }

    @OnViewClick(2131362863)
    private void clickAction() {
        // Mode 0's action just closes the page; all other modes open customer service.
        if (this.mode == 0) {
            finish();
        } else {
            SocialFragment.openCustomerService(this);
        }
    }

    @OnViewClick(2131362875)
    private void clickBack() {
        finish();
    }

    @OnViewClick(2131363026)
    private void clickMail() {
        Uri parse = Uri.parse("mailto:services@company.example");
        Intent intent = new Intent("android.intent.action.SENDTO", parse);
        // The mail subject uses the same string as the failure-mode action text, and the chooser
        // title uses the same string as the title text of modes 1 to 3.
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(2131887135));
        startActivity(Intent.createChooser(intent, getResources().getString(2131887114)));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HeaderBinding inflate = HeaderBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        updateView();
        reportPayResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets updateView and reportPayResult read the new extras,
        // since getIntent would otherwise still return the first intent.
        setIntent(intent);
        updateView();
        reportPayResult();
    }
}

/*
 * Evaluation entry screen that records, in analytics, the source it was opened from when it is
 * shown, cancelled and started. Start needs a logged-in user; otherwise it shows a toast, opens
 * the login flow and the screen stays open.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginRedirect;
import com.gartera.chiease.util.Analytics;
import com.gartera.chiease.util.StartupHelper;
import com.gartera.chiease.util.WindowStyle;
import com.gartera.chiease.view.TopBar;

/**
 * 测评入口界面
 */
public class EvaluateEntranceActivity extends BaseActivity {
    private String source;
    @BindView(R.id.topBar) private TopBar topBar;

    /**
     * 启动本Activity
     */
    public static void start(Context context, String source) {
        Intent i = new Intent(context, EvaluateEntranceActivity.class);
        i.putExtra("param_data", source);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("param_data");

        WindowStyle.setStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_evaluate_entrance);

        topBar.getDefaultLeftView().setImageResource(R.drawable.btn_x);

        // source comes from the param_data extra and is null when the caller gave none.
        Analytics.logEvent("test_entrance1", "from", source);
        StartupHelper.check(this, null);

    }

    @Override public void onBackPressed() {
        super.onBackPressed();

        // Logged after super, and clickCancel also goes through this method, so the back key and
        // the cancel button both record the same cancel event.
        Analytics.logEvent("test_entrance1_cancel", "from", source);
    }

    @OnClick(R.id.tvStart)
    private void clickStart() {
        if (!MyApplication.isLoggedIn()) {
            showToast(R.string.login_first);
            LoginRedirect.start(this);
            return;
        }

        // This screen finishes before EvaluateActivity is launched, so going back from the
        // evaluation does not return here.
        finish();
        EvaluateActivity.start(this, source);

        Analytics.logEvent("test_entrance1_start", "from", source);
    }

    @OnClick(R.id.tvCancel)
    private void clickCancel() {
        onBackPressed();
    }
}

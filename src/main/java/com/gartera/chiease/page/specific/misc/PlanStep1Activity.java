/*
 * Shows a count derived from the time elapsed since a fixed instant, and lets the user begin the
 * "specific" evaluation or sends anyone not logged in to a login prompt. onCreate styles the
 * status bar and sets the layout before filling the count, because the text is written into views
 * from that layout.
 */
package com.gartera.chiease.page.specific.misc;

import android.os.Bundle;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.specific.evaluate.EvaluateActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

import java.util.Date;

public class PlanStep1Activity extends BaseActivity {

    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.countView)
    private TextView countView;

    private void showStudyMinutes() {
        topBar.setCenterText(R.string.specific_plan_title);
        long date = 1556697600000L; // May 1, 2019, 00:00 (UTC+8)
        long diff = new Date().getTime() - date;
        // Elapsed milliseconds are divided by 600,000, so 1,800,000 ms past the constant yields 3.
        // The result fills the placeholder in the tip string.
        long minutes = diff / (10 * 60 * 1000);
        countView.setText(StringUtils.replacePlaceholders(getString(R.string.tip0_specific_plan_step1), minutes));
    }

    @OnClick(R.id.startButton)
    private void clickStart() {
        if (!MyApplication.isLoggedIn()) {
            showToastRes(R.string.login_msg);
            LoginPromptDialog.showDefault(this);
        } else {
            // The activity is finished before the evaluation starts, so going back from the
            // evaluation does not return here.
            finish();
            EvaluateActivity.startEvaluation(this, "specific");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_plan_step1);
        showStudyMinutes();
    }
}

/*
 * Shows the user's current level. When the user has no cached specific summary, it fetches one
 * once behind a progress dialog and stores it on the user object. Both buttons finish this screen
 * first. One hands over to PlanStep3Activity.launch, which starts nothing unless the user is
 * logged in, has a degree and has a summary. The other restarts the "specific" evaluation.
 */
package com.gartera.chiease.page.specific.misc;

import android.os.Bundle;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.evaluate.EvaluateActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

public class PlanStep2Activity extends BaseActivity {

    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.levelView)
    private TextView levelView;

    private void showLevel() {
        topBar.setCenterText(R.string.specific_plan_title);
        try {
            // Any exception while reading the degree, such as a missing user or study status, is
            // caught and printed, and the level view keeps the value the layout gave it.
            int level = MyApplication.getUser().getStudyStatus().getDegree();
            levelView.setText(StringUtils.replacePlaceholders(getString(R.string.specific_level_tag), level));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void loadSpecificSummary() {
        if (MyApplication.getUser().getSpecificSummary() == null) {
            final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
            dialog.show();
            CourseApi courseApi = new CourseApi(this, true);
            courseApi.getCurrentCourse((success, dto) -> {
                dialog.dismiss();
                // The user is checked again because the callback runs after the request and the
                // user may be null by then. On failure or a null result nothing is stored, but the
                // dialog is still dismissed.
                if (success && dto != null && MyApplication.getUser() != null) {
                    MyApplication.getUser().setSpecificSummary(dto);
                }
            });
        }
    }

    @OnClick(R.id.planButton)
    private void clickPlan() {
        finish();
        PlanStep3Activity.launch(this);
    }

    @OnClick(R.id.restartButton)
    private void clickRestart() {
        finish();
        EvaluateActivity.startEvaluation(this, "specific");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_plan_step2);
        showLevel();
        loadSpecificSummary();
    }
}

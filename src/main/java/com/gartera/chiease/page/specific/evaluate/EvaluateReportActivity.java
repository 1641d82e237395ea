/*
 * Shows the evaluation report for the level passed in the param_id extra. onCreate writes that
 * level into the cached user's study status, posts user-update and evaluation-finish events, then
 * fills the views. loadReport looks up string resources built from the level and picks random
 * ability texts: six plus share and plan actions for logged-in users, one plus a login mask
 * otherwise. After a login started from the mask succeeds, loadReport runs again to show the full
 * report.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.page.specific.misc.PlanStep2Activity;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.ShareInfo;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EvaluateReportActivity extends BaseActivity {

    @BindView(R.id.ringView) private LevelRingView ringView;
    @BindView(R.id.tvLevel) private TextView levelView;
    @BindView(R.id.layout_report) private LinearLayout reportLayout;
    @BindView(R.id.layout_share) private View shareView;
    @BindView(R.id.tvSummary) private TextView summaryView;
    @BindView(R.id.tvAction) private TextView actionView;
    @BindView(R.id.tvDate) private TextView dateView;
    @BindView(R.id.layout_mask) private View maskLayout;
    @BindView(R.id.sv) private NestedScrollView scrollView;

    private int level;
    private ArrayList<Integer> abilityIds;
    private ShareController shareHelper;
    private String source;
    @BindView(R.id.topBar) private TopBar topBar;

    /**
     * 启动本Activity
     */
    public static void start(Context context, int level, String source) {
        Intent i = new Intent(context, EvaluateReportActivity.class);
        i.putExtra("param_id", level);
        i.putExtra("param_data", source);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_evaluate_report);
        source = getIntent().getStringExtra("param_data");

        // A missing extra gives level 0, and later resource names are built from this value.
        level = getIntent().getIntExtra("param_id", 0);
        if (MyApplication.getUser() != null && MyApplication.getUser().getStudyStatus() != null) {
            // Changed only when a user and study status are cached; the two events below are
            // posted either way.
            MyApplication.getUser().getStudyStatus().setDegree(level);
        }
        org.simple.eventbus.EventBus.getDefault().post("event_user_update");
        org.simple.eventbus.EventBus.getDefault().post("event_evaluate_finish");
        initViews();
        loadReport();
    }

    /**
     * Finds an R.string field by name through reflection, e.g. grade3_summary; any failure is
     * printed and 0 is returned, which callers read as no text.
     */
    private int getStringResId(String name) {
        int id = 0;
        try {
            Class string = Class.forName(this.getPackageName() + ".R$string");
            @SuppressWarnings("ConstantConditions") Field f = string.getField(name);
            id = (Integer) f.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private void initViews() {
        topBar.setCenterText(R.string.evaluate_report_title);
        topBar.getDefaultCenterView().setTextColor(Color.WHITE);
        topBar.getDefaultLeftView().setImageResource(R.drawable.btn_back);

        // Both values scale with the level, e.g. level 3 passes 180 and 900.
        ringView.setLevel(level * 60, level * 300);
        levelView.setText(StringUtils.format(getString(R.string.hsk_level), level));

        dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(new Date()));

        final int minDistance = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Alpha falls linearly from 255 at the top to 0 once the scroll reaches the action bar
            // height, e.g. a 100 px bar and scrollY 50 give 255 − 127 = 128.
            int alpha = 255 - Math.min(minDistance, scrollY) * 255 / minDistance;
            // Combines the alpha with white in the top byte of an ARGB colour.
            alpha = 0xffffff | (alpha << 24);
            topBar.getDefaultCenterView().setTextColor(alpha);
        });
    }

    private void loadReport() {
        // 显示推荐语
        if (MyApplication.isLoggedIn()) {
            shareView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            maskLayout.setVisibility(View.VISIBLE);
        }

        String summaryResName = "grade" + level + "_summary";
        int summaryResId = getStringResId(summaryResName);
        if (summaryResId != 0) {
            summaryView.setText(summaryResId);
        }


        // 显示能力说明
        // 1 随机选取1-10之间不重复的ID
        abilityIds = new ArrayList<>();
        // Logged-in users get six ability lines, others get one beneath the login mask.
        int realCount = MyApplication.isLoggedIn() ? 6 : 1;
        while (abilityIds.size() < realCount) {
            // Yields 1 to 10 inclusive, and repeats are redrawn, so the loop always ends because
            // at most 6 of the 10 values are needed.
            int id = 1 + Math.min(9, (int) (Math.random() * 10));
            if (abilityIds.contains(id)) { continue; }
            abilityIds.add(id);
        }

        for (int i = 0; i < abilityIds.size(); i++) {
            String name = "grade" + level + "_ability" + String.valueOf(abilityIds.get(i));
            int resId = getStringResId(name);
            if (resId != 0) {
                // Ability i fills child 3 + i of the report layout, so indexes 3 through 8 must be
                // TextViews; a missing resource leaves that row untouched.
                TextView textView = (TextView) reportLayout.getChildAt(3 + i);
                textView.setVisibility(View.VISIBLE);
                textView.setText(resId);
            }
        }
    }

    @OnClick(R.id.tvAction)
    private void clickPlan() {
        finish();
        startActivity(new Intent(this, PlanStep2Activity.class));
    }

    @OnClick(R.id.layout_share)
    private void clickShare() {
        if (shareHelper == null) {
            shareHelper = new ShareController(this, this::requestShare);
        }
        shareHelper.startShare();
    }

    private void requestShare(MiscServerApi api, JsonResultParser<ShareInfo> callback) {
        // Sends the same ability IDs picked by loadReport, so the shared report matches the one on
        // screen.
        api.shareEvaluateReport(source, abilityIds, callback);
    }

    @OnClick(R.id.tvLogin) private void clickLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from clickLogin; a successful login reruns loadReport, which
        // drops the mask and picks six new abilities.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadReport();
        }
    }
}

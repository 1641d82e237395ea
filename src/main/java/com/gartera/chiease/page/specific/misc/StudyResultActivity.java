/*
 * Loads the user's study statistics once behind a progress dialog and writes them into the result
 * views, grading efficiency and score into labelled bands. Users who are not logged in or have no
 * degree are sent away before any layout or request. While the page scrolls, the title and coin
 * views fade out over the first title-bar height of scroll distance.
 */
package com.gartera.chiease.page.specific.misc;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.UserStats;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.evaluate.LevelRingView;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

public class StudyResultActivity extends BaseActivity {

    @BindView(R.id.scrollView)
    private NestedScrollView scrollView;
    @BindView(R.id.titleView)
    private TextView titleView;
    @BindView(R.id.coinView)
    private TextView coinView;
    @BindView(R.id.ringView)
    private LevelRingView ringView;
    @BindView(R.id.effectView)
    private TextView effectView;
    @BindView(R.id.labelView)
    private TextView labelView;
    @BindView(R.id.timeView)
    private TextView timeView;
    @BindView(R.id.incView)
    private TextView incView;
    @BindView(R.id.skillView)
    private TextView skillView;
    @BindView(R.id.punchView)
    private TextView punchView;
    @BindView(R.id.scoreView)
    private TextView scoreView;
    @BindView(R.id.tagView)
    private TextView tagView;
    @BindView(R.id.exceedView)
    private TextView exceedView;
    @BindView(R.id.totalDay)
    private TextView totalDay;
    @BindView(R.id.continuousDay)
    private TextView continuousDay;
    @BindView(R.id.lessonCount)
    private TextView lessonCount;
    @BindView(R.id.totalTime)
    private TextView totalTime;

    private CourseApi studyApi;

    private void setupScrollListener() {
        // The title-bar height sets how far the page must scroll before the title and coin become
        // fully transparent.
        final int height = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        scrollView.setOnScrollChangeListener((NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            applyScrollFade(height, v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    private void applyScrollFade(int height, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only scrollY is used. With a height of 150 px, scrollY 75 gives alpha 0.5 and anything
        // from 150 up gives 0; the min keeps alpha from going negative.
        float rate = 1.0f - 1.0f * Math.min(height, scrollY) / height;
        titleView.setAlpha(rate);
        coinView.setAlpha(rate);
    }

    private void onSummaryLoaded(ActivityProgressDialog dialog, Boolean success, UserStats stats) {
        dialog.dismiss();
        // On failure or a null result the dialog still closes and the views keep their layout
        // values.
        if (success && stats != null) {
            bindSummary(stats);
        }
    }

    private void loadSummary() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        studyApi.getPunchEffect((ok, stats) -> onSummaryLoaded(dialog, ok, stats));
    }

    private void bindSummary(UserStats stats) {
        coinView.setText(String.valueOf(stats.getCoin()));

        // The ring gets the efficiency scaled by 3.6 and by 15, so an efficiency of 100 gives 360
        // and 1500.
        ringView.setLevel(stats.getEfficiency() * 3.6f, stats.getEfficiency() * 15);
        int level = stats.getEfficiency();
        int labelId;
        // Bands are checked from the top down, so 85 lands in level_good, and anything under 60,
        // negatives included, lands in level_bad.
        if (level >= 90) {
            labelId = R.string.level_great;
        } else if (level >= 80) {
            labelId = R.string.level_good;
        } else if (level >= 70) {
            labelId = R.string.level_normal;
        } else if (level >= 60) {
            labelId = R.string.level_pass;
        } else {
            labelId = R.string.level_bad;
        }
        effectView.setText(String.valueOf(level));
        labelView.setText(labelId);

        timeView.setText(String.valueOf(stats.getStudyTime()));
        incView.setText(String.valueOf(stats.getGrowth()));
        skillView.setText(String.valueOf(stats.getUserPoint()));

        int punchTime = stats.getPunchTime();
        // A target of 0 or less hides the line instead of showing an empty target.
        if (punchTime > 0) {
            punchView.setText(StringUtils.replacePlaceholders(
                    getString(R.string.punch_target_time), punchTime));
        } else {
            punchView.setVisibility(View.GONE);
        }

        int score = stats.getScore();
        int tipId;
        // Same bands as efficiency: a score of 72 picks score_tip2.
        if (score >= 90) {
            tipId = R.string.score_tip0;
        } else if (score >= 80) {
            tipId = R.string.score_tip1;
        } else if (score >= 70) {
            tipId = R.string.score_tip2;
        } else if (score >= 60) {
            tipId = R.string.score_tip3;
        } else {
            tipId = R.string.score_tip4;
        }
        scoreView.setText(String.valueOf(score));
        tagView.setText(tipId);

        String text = getString(R.string.punch_over_users);
        String value = stats.getRank() + "%";
        // The marker's index in the original string is where the rank text begins after
        // replacement. A rank of 35 gives "35%", so three characters are set to 18 dp.
        int pivot = text.indexOf("①");
        SpannableStringBuilder ssb = new SpannableStringBuilder(text.replace("①", value));
        ssb.setSpan(new AbsoluteSizeSpan(18, true), pivot, pivot + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        exceedView.setText(ssb);

        totalDay.setText(String.valueOf(stats.getPunchDay()));
        continuousDay.setText(String.valueOf(stats.getLastingPunchDay()));
        lessonCount.setText(String.valueOf(stats.getFinishNum()));
        totalTime.setText(String.valueOf(stats.getTotalStudyDuration()));
    }

    @OnClick(R.id.closeView)
    private void clickClose() {
        // Closing behaves exactly like the back key.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.isLoggedIn() || !MyApplication.hasDegree()) {
            // Returning right after finish stops the layout, scroll listener and request from
            // running for a user who can't have results.
            finish();
            return;
        }
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        setContentView(R.layout.activity_study_result);
        setupScrollListener();
        // studyApi must exist before loadSummary uses it.
        studyApi = new CourseApi(this);
        loadSummary();
    }
}

/*
 * Shows the logged-in user's daily study report and lets the user jump to a pending exam or share
 * the report. onCreate inflates the binding and fills the header from the current user. loadReport
 * then fetches the report JSON, and showReport fills the views; a failed load closes the page. The
 * report is kept in reportData so clickGo can later read examType and examData to pick an exam
 * screen, and some of those screens need a further course request first. The top bar fades from
 * transparent to opaque white as the content scrolls.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.UserProfileBinding2;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.book.BookLessonActivity;
import com.gartera.chiease.page.specific.book.BookUnitTestActivity;
import com.gartera.chiease.page.specific.trial.CompositeTestActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.gson.JsonObject;

import org.simple.eventbus.EventBus;

public class DailyReportActivity extends BaseActivity {

    private UserProfileBinding2 binding;
    private MiscServerApi serverApi;
    private ShareController shareHelper;
    /**
     * Set by showReport and null until the report loads; before that, clickGo's lookups throw
     * inside its try block and a tap does nothing.
     */
    private JsonObject reportData;

    private void bindHeader() {
        // start opens this page only for a logged-in user, and this method relies on a user being
        // present.
        UserProfile user = MyApplication.getUser();
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader2.load(user.getAvatar(), binding.avatarView, R.drawable.header_default);
        } else {
            binding.avatarView.setImageResource(R.drawable.header_default);
        }
        binding.textRank.setText(user.getName());
        binding.imageStart.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);

        String strDate = getString(R.string.title_daily_report);
        // The ① marker is stripped from the title string, and the rest is shown in two views.
        strDate = strDate.replace("①", "").trim();
        binding.textDate.setText(strDate);
        binding.textLikes.setText(strDate);

        // The fade is complete after two 24dp steps of scrolling.
        float scrollRange = getResources().getDimension(R.dimen.size_24dp) * 2;
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> updateScrollAlpha(scrollRange, v, scrollX, scrollY, oldScrollX, oldScrollY));
        // 0xffffff carries no alpha bits, so the bar starts as fully transparent white, matching a
        // scroll position of zero.
        binding.topBar.setBackgroundColor(0xffffff);
        binding.topBar.getLine().setAlpha(0f);
    }

    private void onLessonLoaded(ActivityProgressDialog dialog, Boolean success, CoursePart part) {
        dialog.dismiss();
        // A lesson is opened and this page closed only when the load succeeded with a part;
        // otherwise the page stays open.
        if (success && part != null) {
            BookLessonActivity.startFromData(DailyReportActivity.this, part);
            finish();
        }
    }

    private void onCompositeLoaded(ActivityProgressDialog dialog, String courseId, String videoId, Boolean success, VideoLesson lesson) {
        dialog.dismiss();
        // A lesson with no questions is not opened.
        if (success && lesson != null && lesson.getQuestionNum() > 0) {
            CompositeTestActivity.startVideo(DailyReportActivity.this, courseId, videoId, lesson.getZipPath());
            finish();
        }
    }

    private void onZipLoaded(ActivityProgressDialog dialog, String courseId, Boolean success, CourseDetail detail) {
        dialog.dismiss();
        if (success && detail != null && !TextUtils.isEmpty(detail.getZipPath())) {
            CompositeTestActivity.startOral(DailyReportActivity.this, courseId, detail.getZipPath());
            finish();
        }
    }

    private void updateScrollAlpha(float scrollRange, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll is clamped to the range, so alpha runs from 0 to 1 and stays at 1 beyond it;
        // with a 96px range, scrollY 48 gives alpha 0.5, byte 127 and color 0x7fffffff.
        float startY = Math.min(scrollRange, scrollY);
        float alpha = startY / scrollRange;
        int alphaValue = (int) (alpha * 255);
        binding.topBar.setBackgroundColor(alphaValue << 24 | 0xffffff);
        binding.topBar.getLine().setAlpha(alpha);
    }

    private void onReportLoaded(ActivityProgressDialog dialog, Boolean success, JsonObject report) {
        dialog.dismiss();
        if (success && report != null) {
            // A malformed field stops the rest of the filling but keeps the page open.
            try {
                showReport(report);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed load leaves nothing to show, so the page closes.
            finish();
        }
    }

    private void loadReport() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        serverApi.getStudyReport((success, report) -> onReportLoaded(dialog, success, report));
    }

    private void showReport(JsonObject report) {
        reportData = report;
        if (report.has("effect")) {
            binding.textFollowing.setText(String.valueOf(report.get("effect").getAsInt()));
        }
        // A missing coin field counts as 0 in the finish message.
        int cost = report.has("coin") ? report.get("coin").getAsInt() : 0;
        String str = StringUtils.replacePlaceholders(getString(R.string.daily_has_finish_bang), cost);
        binding.statsInclude.messageText.setText(StringUtils.fromHtmlColored(str, 0xFFF25200));

        if (report.has("review")) {
            binding.textName.setText(report.get("review").getAsString());
        }

        if (report.has("course")) {
            JsonObject course = report.get("course").getAsJsonObject();
            // Each course counter shows 0 when its key is absent.
            binding.textFollowers.setText(course.has("oral") ? course.get("oral").getAsString() : "0");
            binding.textLevel.setText(course.has("dub") ? course.get("dub").getAsString() : "0");
            binding.textFooter.setText(course.has("video") ? course.get("video").getAsString() : "0");
            binding.textHint.setText(course.has("custom") ? course.get("custom").getAsString() : "0");
        }

        if (report.has("score") && report.has("rate")) {
            int score = report.get("score").getAsInt();
            int rate = report.get("rate").getAsInt();
            // 3.6 degrees per point maps 100 to a full 360-degree ring; a score of 75 sweeps 270
            // degrees.
            binding.progressRing.setSweepAngle(score * 3.6f, 2000);
            binding.progressRingSecondary.setSweepAngle(rate * 3.6f, 2000);
            binding.textPosts.setText(String.valueOf(score));
            binding.textShares.setText(String.valueOf(rate));
        } else if (report.has("examType") && report.has("examData") && report.has("examCourse")) {
            binding.groupPrimary.setVisibility(View.GONE);
            binding.groupSecondary.setVisibility(View.VISIBLE);
            String hint = getString(R.string.daily_unfinished_exam_hint);
            hint = StringUtils.replacePlaceholders(hint, report.get("examCourse").getAsString());
            binding.textScore.setText(StringUtils.fromHtmlColored(hint, AppConstants.themeColorSeven));
        } else {
            // With neither set, the stats block, the status label and the view after it are
            // hidden.
            binding.constraintContainer.setVisibility(View.GONE);
            binding.textStatus.setVisibility(View.GONE);
            ViewUtils.getNextSibling(binding.textStatus).setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        if (MyApplication.isLoggedIn()) {
            context.startActivity(new Intent(context, DailyReportActivity.class));
        } else {
            // A logged-out caller gets a login prompt instead of this page.
            LoginPromptDialog.showDefault(context);
        }
    }

    @OnViewClick(R.id.goView)
    private void clickGo() {
        AnalyticsUtil.logEvent("daily_report_test");
        try {
            JsonObject examRoute = reportData.get("examData").getAsJsonObject();
            int type = -1;
            // An unknown exam type leaves type at -1, which matches no case below, so the tap only
            // logs the analytics event.
            switch (reportData.get("examType").getAsString()) {
                case "chapter":
                    type = 0;
                    break;
                case "unit":
                    type = 1;
                    break;
                case "video":
                    type = 2;
                    break;
                case "oral":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    String partId = examRoute.get("partId").getAsString();
                    ActivityProgressDialog dialog1 = new ActivityProgressDialog(this);
                    dialog1.show();
                    // Chapter exams need the part details first; onLessonLoaded then opens the
                    // lesson.
                    new CourseApi(this, true).getPartDetailExtV3(partId, (success, part) -> onLessonLoaded(dialog1, success, part));
                    break;
                case 1:
                    String unitId = examRoute.get("unitId").getAsString();
                    // Unit tests open straight away with the unit id and the exam course string,
                    // with no request.
                    BookUnitTestActivity.start(this, null, unitId, reportData.get("examCourse").getAsString());
                    finish();
                    break;
                case 2:
                    String courseId = examRoute.get("courseId").getAsString();
                    String videoId = examRoute.get("videoId").getAsString();
                    ActivityProgressDialog dialog3 = new ActivityProgressDialog(this);
                    dialog3.show();
                    // The video test opens only if the loaded lesson has questions;
                    // onCompositeLoaded decides this.
                    new CourseApi2(this, true).loadVideoLesson(courseId, videoId, (success, lesson) -> onCompositeLoaded(dialog3, courseId, videoId, success, lesson));
                    break;
                case 3:
                    String courseId2 = examRoute.get("courseId").getAsString();
                    ActivityProgressDialog dialog4 = new ActivityProgressDialog(this);
                    dialog4.show();
                    new CourseApi(this, true).getSimpleCourseDetail(courseId2, (success, detail) -> onZipLoaded(dialog4, courseId2, success, detail));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnViewClick(R.id.img_share)
    private void clickShare() {
        // Created on the first tap and reused for later shares.
        if (shareHelper == null) {
            shareHelper = new ShareController(this, MiscServerApi::shareStudyReport);
        }
        shareHelper.startShare();
        AnalyticsUtil.logEvent("daily_report_share");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = UserProfileBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindHeader();
        serverApi = new MiscServerApi(this);
        loadReport();
        // Posted right after the load starts, so listeners hear of it whether or not the report
        // loads.
        EventBus.getDefault().post("event_daily_report_shown");
    }
}

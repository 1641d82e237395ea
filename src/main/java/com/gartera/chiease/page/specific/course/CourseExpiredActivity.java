/*
 * Shows the screen for a course whose access has expired. onCreate reads the course id from the
 * intent, shows the signed-in user's avatar and name, then fetches the course detail through
 * CourseApi behind a progress dialog. On success the course is stored and its expiry date,
 * completion rate, levels, tip and the user's study summary are filled in. On failure the screen
 * closes. The buy buttons open the unlock screen for the stored course, an
 * "event_spec_course_update" event closes the screen, and Back also opens the course detail page.
 */
package com.gartera.chiease.page.specific.course;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.StudyProgress;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import java.text.DateFormat;

import org.simple.eventbus.Subscriber;

public class CourseExpiredActivity extends BaseActivity {
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.avatar)
    private ImageView avatarView;
    @BindView(R.id.name)
    private TextView nameView;
    @BindView(R.id.date)
    private TextView dateView;
    @BindView(R.id.target)
    private TextView targetView;
    @BindView(R.id.lv1)
    private TextView lv1View;
    @BindView(R.id.lv2)
    private TextView lv2View;
    @BindView(R.id.progressBar)
    private ProgressBar progressBar;
    @BindView(R.id.expect)
    private TextView expectView;
    @BindView(R.id.tip)
    private TextView tipView;
    @BindView(R.id.day)
    private TextView dayView;
    @BindView(R.id.time)
    private TextView timeView;
    @BindView(R.id.correct)
    private TextView correctView;
    @BindView(R.id.rank)
    private TextView rankView;

    private CourseApi apiClient;
    private String courseId;
    /**
     * Set only in loadCourse's success branch. clickBuy and onBackPressed pass whatever this holds
     * at that moment.
     */
    private Course course;

    private void showUserInfo() {
        topBar.setCenterText(R.string.pay_order_details).setLineVisible(true);

        UserProfile user = MyApplication.getUser();
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader2.load(user.getAvatar(), avatarView);
        }
        nameView.setText(StringUtils.replacePlaceholders(getString(R.string.rank_name_text), user.getName()));
    }

    /**
     * The dialog is dismissed before either branch runs, so it also closes when the request fails.
     * A failed or empty response ends the screen instead of leaving the views blank.
     */
    private void loadCourse() {
        ActivityProgressDialog loading = new ActivityProgressDialog(this);
        loading.show();
        apiClient.getCustomCourseDetail(courseId, (isOk, course) -> {
            loading.dismiss();
            if (isOk && course != null) {
                this.course = course;
                showCourseInfo();
            } else {
                finish();
            }
        });
    }

    private void showCourseInfo() {
        // The date is formatted in MEDIUM style using the app's chosen language locale rather than
        // the device default.
        dateView.setText(StringUtils.replacePlaceholders(getString(R.string.course_custom_expected),
                DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(course.getExpiryDate())));

        int progress = course.getCourseProgress();
        String target = getString(R.string.course_custom_complete_rate);
        String percent = progress + "%";
        // The text before the marker is unchanged by the replace, so index is also where the
        // percent starts in the new text. For example, "Done ①" with progress 45 becomes "Done
        // 45%", and the 20dp span covers 5..8. The resource must contain the marker for the span
        // range to be valid.
        int index = target.indexOf("①");
        SpannableStringBuilder builder = new SpannableStringBuilder(target.replace("①", percent));
        builder.setSpan(new AbsoluteSizeSpan(20, true), index, index + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetView.setText(builder);

        // Both level labels use the same template. The upper-bound label is filled and then
        // hidden, so only the start level shows.
        lv1View.setText(StringUtils.replacePlaceholders(getString(R.string.course_level_title), course.getLevelRangeFrom()));
        lv2View.setText(StringUtils.replacePlaceholders(getString(R.string.course_level_title), course.getLevelRangeTo()));
        lv2View.setVisibility(View.GONE);

        progressBar.setProgress(progress);

        expectView.setVisibility(View.GONE);

        tipView.setText(StringUtils.replacePlaceholders(getString(R.string.course_custom_awake), course.getNameMulti().getValue()));

        // The study numbers are set only when both the user and their summary exist; otherwise
        // these views keep their layout text.
        if(MyApplication.getUser() !=null && MyApplication.getUser().getSpecificSummary() !=null) {

            StudyProgress progress2 = MyApplication.getUser().getSpecificSummary();
            dayView.setText(String.valueOf(progress2.getStudyDay()));
            timeView.setText(String.valueOf(progress2.getStudyDuration()));
            correctView.setText(String.valueOf(progress2.getAccuracy()));
            rankView.setText(String.valueOf(progress2.getRank())) ;
        }

    }

    @OnViewClick({R.id.buy, R.id.buy2})
    private void clickBuy() {
        CourseUnlockActivity.start(this, course, "spec_expired");
        AnalyticsUtil.logEventWithPairs("fun_course_detail_unlock_click", "from", "spec_expired");
    }

    @Subscriber
    private void onEvent(String evt) {
        if("event_spec_course_update".equals(evt)){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and closes this screen; then the course detail page is opened with the
        // loaded course.
        super.onBackPressed();

        CourseDetailActivity.start(this, course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseId = getIntent().getStringExtra("param_id");

        setContentView(R.layout.activity_course_expired);

        showUserInfo();

        // The client must exist before loadCourse, which calls it straight away.
        apiClient = new CourseApi(this);
        loadCourse();
    }

}

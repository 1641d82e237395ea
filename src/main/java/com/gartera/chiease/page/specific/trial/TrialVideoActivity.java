/*
 * Plays one video lesson as a trial, shows a VIP upsell bar, and reports watch progress to the
 * server once. onCreate reads the lesson list from the intent and requests the lesson detail.
 * onCourseLoaded then binds the title, the player and the next lesson id found in that list.
 * Progress ticks and finishing the activity both go through reportProgress, which loadState limits
 * to a single submission. Opening another lesson posts an event that finishes any subscribed
 * instance, and clickNext finishes this one and restarts with the following lesson.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.IconMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.MainContainerBinding;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.pay.VipPayActivity;
import com.gartera.chiease.page.videocourse.BaseVideoPlayerActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TrialVideoActivity extends BaseVideoPlayerActivity {

    private MainContainerBinding pageBinding;
    private CourseApi2 courseApi;
    private VideoLesson currentCourse;

    // 0: not reported, 1: reporting, 2: reported
    private int loadState;
    /**
     * Records that the user closed the VIP bar, so that leaving fullscreen does not show it again.
     */
    private boolean vipDismissed;
    /**
     * May be null when the intent carried no list. In that case no next lesson is ever found.
     */
    private List<VideoLesson> courses;

    public static void start(Context context, String courseId, List<VideoLesson> applied) {
        // The event is posted before the new activity exists, so it only finishes instances
        // already subscribed, not the one being started.
        EventBus.getDefault().post("event_new_video_open");
        context.startActivity(createIntent(context, courseId, applied));
    }

    public static Intent createIntent(Context context, String courseId, List<VideoLesson> applied) {
        Intent intent = new Intent(context, TrialVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        if (applied != null) {
            // The list is copied into an ArrayList so it can travel as a Serializable extra, and
            // this needs its elements to be serializable too.
            intent.putExtra("param_data", new ArrayList<>(applied));
        }
        return intent;
    }

    private void reportProgress() {
        // Only the first call submits. A failed submission still moves the state to 2 in the
        // callback, so nothing is ever resent.
        if (loadState != 0) {
            return;
        }
        loadState = 1;
        // The report does not check the watch threshold itself, because onStop also calls it.
        courseApi.submitVideoResult(currentCourse.getCourseId(), watchedMillis, this::onProgressReported);
    }

    private void bindCourse() {
        pageBinding.topBar.setCenterText(currentCourse.getNameMulti().getValue());
        pageBinding.subtitleView.setText(currentCourse.getNameMulti().getValue());
        setupPlayer(currentCourse.getVideoPath(), currentCourse.getCaptionMulti());

        // Clears the next id first so that a lesson missing from the list, or the last one in it,
        // ends up with none. For example, in the list A, B, C, lesson B gets C as its next id and
        // lesson C gets none.
        currentCourse.setNextCourseId(null);
        if (courses != null) {
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).getCourseId().equals(currentCourse.getCourseId())) {
                    if (i < courses.size() - 1) {
                        currentCourse.setNextCourseId(courses.get(i + 1).getCourseId());
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected boolean supportsCaptions() {
        // Depends only on the next lesson id, so it is false until a lesson has loaded and
        // whenever no next lesson exists.
        return currentCourse != null && !TextUtils.isEmpty(currentCourse.getNextCourseId());
    }

    @Override
    protected void loadContent() {
        pageBinding = MainContainerBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());
        // Points the inherited binding at the footer section so that the base player code works on
        // that part of this layout.
        binding = pageBinding.footerSection;
    }

    @Override
    protected void onProgressTick() {
        // Lessons already finished are skipped. reportProgress also ignores later ticks once a
        // report has started.
        if (!currentCourse.isFinished()) {
            // The course counts as finished once 81% of the video has been watched
            if (watchedMillis >= duration * 0.81) {
                reportProgress();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.v2_page_trial));
        // The second of the two added spaces carries the switch icon, and the first leaves a gap
        // before it.
        ssb.append("  ");
        ssb.setSpan(
                new CenteredImageSpan(this, R.drawable.shape_vip_switch, CenteredImageSpan.alignCenter),
                ssb.length() - 1,
                ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The cast needs ic_vip to resolve to a bitmap drawable. IconMarginSpan draws that bitmap
        // in the leading margin of the whole title, with 4 dp of padding.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_vip)).getBitmap();
        IconMarginSpan span = new IconMarginSpan(bitmap, DensityUtil.dpToPx(4.0F));
        ssb.setSpan(span, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageBinding.titleView.setText(ssb, TextView.BufferType.SPANNABLE);

        if (MyApplication.isVip2()) {
            // Hides the VIP bar for VIP users straight away. Going through clickClose also logs
            // the close event and sets vipDismissed.
            clickClose(null);
        }
    }

    public void clickAction(View view) {
        AnalyticsUtil.logEvent("trial_video_vip_click");
        VipPayActivity.start(this, "trial");
    }

    public void clickClose(View view) {
        AnalyticsUtil.logEvent("trial_video_vip_close");
        vipDismissed = true;
        pageBinding.actionSection.getRoot().setVisibility(View.GONE);
    }

    public void clickLink(View view) {
    }

    @Override
    @OnViewClick(R.id.very_next_video)
    protected void clickNext() {
        // Does nothing on the last lesson or before a next id has been found.
        if (TextUtils.isEmpty(currentCourse.getNextCourseId())) {
            return;
        }
        AnalyticsUtil.logEvent("trial_video_next");
        finish();
        // Passes the same list on, so the next activity can work out its own next lesson.
        start(this, currentCourse.getNextCourseId(), courses);
    }

    @Override
    @OnViewClick({R.id.very_qr_code, R.id.very_as_image, R.id.very_repeat})
    protected void clickPlay(View view) {
        super.clickPlay(view);
        if (view.getId() == R.id.very_repeat) {
            AnalyticsUtil.logEvent("trial_video_replay");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null when start was called without a list.
        courses = (List<VideoLesson>) getIntent().getSerializableExtra("param_data");
        courseApi = new CourseApi2(this);
        loadCourse();
    }

    private void loadCourse() {
        loadingDialog = new ActivityProgressDialog(this);
        // Cancelling the loading dialog closes the activity, because nothing can play without the
        // lesson.
        loadingDialog.setOnCancelListener(this::onLoadCancelled);
        loadingDialog.show();
        String courseId = getIntent().getStringExtra("param_id");
        courseApi.getVideoCourseDetail(null, courseId, this::onCourseLoaded);
    }

    private void onLoadCancelled(DialogInterface dialog) {
        finish();
    }

    private void onCourseLoaded(Boolean suc, VideoLesson c2) {
        loadingDialog.dismiss();
        // On failure or a null lesson the activity closes, so currentCourse is only ever set to a
        // loaded lesson.
        if (suc && c2 != null) {
            this.currentCourse = c2;
            bindCourse();
        } else {
            finish();
        }
    }

    private void onProgressReported(Boolean suc, Integer data) {
        loadState = 2;
        // A positive result marks the lesson finished and posts two update events. Any other
        // result only ends the reporting state.
        if (suc && data > 0) {
            currentCourse.setFinished();
            EventBus.getDefault().post("event_punch_update");
            EventBus.getDefault().post("event_spec_course_update");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the user leaves after watching any amount, progress is submitted even below the 81%
        // mark, provided no report was sent earlier.
        if (isFinishing() && watchedMillis > 0) {
            reportProgress();
        }
    }

    @Subscriber
    private void onEvent(String event) {
        if ("event_new_video_open".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen) {
        pageBinding.topBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        // The bar stays hidden in fullscreen, for VIP users, or after it was dismissed. Otherwise
        // it comes back when fullscreen ends.
        boolean hideAction = fullscreen || MyApplication.isVip2() || vipDismissed;
        pageBinding.actionSection.getRoot().setVisibility(hideAction ? View.GONE : View.VISIBLE);
    }
}

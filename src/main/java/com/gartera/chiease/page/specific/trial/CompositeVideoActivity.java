/*
 * Shows one video lesson of a composite course together with its score, coins, likes and links to
 * the previous and next lessons. On each resume, loadCourse fetches the lesson through CourseApi2
 * unless a fetch is already running, and onCourseLoaded binds the views and sets up the player the
 * first time. The base player calls onProgressTick; once 81% of an unfinished lesson is watched,
 * or when the page finishes with some watch time, submitProgress reports the watched time once,
 * and a reply with coins marks the lesson finished, plays a coin animation and posts update
 * events. Moving to another lesson closes this page and opens a new one, and open posts an event
 * that closes any other open instance.
 */
package com.gartera.chiease.page.specific.trial;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.MainPageBinding;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.videocourse.BaseVideoPlayerActivity;
import com.gartera.chiease.page.videocourse.SuggestionActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 复合课程，视频课程页面
 */

@SuppressLint("SetTextI18n")
public class CompositeVideoActivity extends BaseVideoPlayerActivity {
    private CourseApi2 courseApi;
    private VideoLesson course;
    private MainPageBinding pageBinding;
    private String courseTarget;
    /**
     * Submission state: 0 means not sent, 1 means in flight and 2 means answered; submitProgress
     * sends only from 0, so each page instance reports at most once.
     */
    private int submitState;
    /**
     * Guards against overlapping fetches, since onResume calls loadCourse every time the page
     * returns.
     */
    private boolean loadingInProgress;

    private void onFinishResult(Boolean succeed, Integer coin) {
        // The state becomes 2 on any reply, so a failed report is not sent again from this
        // instance.
        submitState = 2;
        if (succeed && coin > 0) {
            course.setFinished();
            if (!isFinishing()) {
                playCoinAnimation();
            }
            EventBus.getDefault().post("event_punch_update");
            EventBus.getDefault().post("event_spec_course_update");
        }
    }

    /**
     * Running on every resume refetches the lesson, so returning from the test page shows the new
     * score.
     */
    private void loadCourse() {
        if (loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.setOnCancelListener(this::onLoadingCancel);
        loadingDialog.show();
        courseTarget = getIntent().getStringExtra("param_target");
        String courseId = getIntent().getStringExtra("param_id");
        courseApi.getSimpleCourseContent(courseTarget, courseId, this::onCourseLoaded);
    }

    private void updateCoinView() {
        // Shows "earned/total"; the coin icon is set only once some coins are earned.
        pageBinding.value10.setText(course.getUserCoin() + "/" + course.getCoin());
        if (course.getUserCoin() > 0) {
            pageBinding.value10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coin_wh, 0, 0, 0);
        }
    }

    private void playCoinAnimation() {
        // Fills the earned coins up to the lesson total, then lifts the "+ coin" label 100 dp over
        // 1000 ms with an accelerating curve.
        course.setUserCoin(course.getCoin());
        updateCoinView();

        pageBinding.wait3.setVisibility(View.VISIBLE);
        pageBinding.value11.setText("+ " + course.getCoin());
        final int h = -DensityUtil.dpToPx(100);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator(3));
        animator.addUpdateListener((animation) -> onCoinAnimationUpdate(h, animation));
        animator.start();
    }

    private void bindCourseInfo() {
        pageBinding.wait4.setCenterText(course.getNameMulti().getValue());
        pageBinding.value1.setText(course.getNameMulti().getValue());
        pageBinding.value2.setText(String.valueOf(course.getStudyNum()));
        pageBinding.value3.setText(String.valueOf(course.getLikeNum()));
        bindTextOrHide(course.getContentMulti().getValue(), pageBinding.value4);
        updateLikeView();
        updateCoinView();

        // The score row appears only for lessons with questions, and 70 is the pass mark: a score
        // of 70 shows DONE in green, and 69 shows GO.
        if (course.getQuestionNum() > 0) {
            pageBinding.wait.setVisibility(View.VISIBLE);
            pageBinding.value5.setText(getString(R.string.score_el) + ": " + course.getScore());
            boolean passable = course.getScore() >= 70;
            pageBinding.value6.setText(passable ? "DONE" : "GO");
            pageBinding.value6.setTextColor(getResources().getColor(passable ? R.color.green : R.color.colorPrimary));
            pageBinding.value6.setBackgroundResource(passable ? R.drawable.bg_finished : R.drawable.bg_todo);
        } else {
            pageBinding.wait.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(course.getPrevCourseId())) {
            pageBinding.value7.setEnabled(false);
            pageBinding.value7.setTextColor(0xffa3a3a3);
        } else {
            pageBinding.value7.setEnabled(true);
            pageBinding.value7.setTextColor(0xff3a65f0);
        }

        // Next is enabled only when both the next id and the next lesson object exist; its card is
        // rebuilt on each bind, and clicking it runs clickNext.
        if (TextUtils.isEmpty(course.getNextCourseId()) || course.getNextCourse() == null) {
            pageBinding.value8.setEnabled(false);
            pageBinding.value8.setTextColor(0xffa3a3a3);
            pageBinding.value9.setVisibility(View.GONE);
            pageBinding.wait1.setVisibility(View.GONE);
        } else {
            pageBinding.value8.setEnabled(true);
            pageBinding.value8.setTextColor(0xff3a65f0);
            pageBinding.value9.setVisibility(View.VISIBLE);
            pageBinding.wait1.setVisibility(View.VISIBLE);

            CompositeCourseDetailActivity.CourseItemHolder holder = new CompositeCourseDetailActivity.CourseItemHolder(
                    getLayoutInflater(), pageBinding.wait1, this::onNextCourseClick);
            holder.bindItem(this, 1, course.getNextCourse());
            pageBinding.wait1.removeAllViews();
            pageBinding.wait1.addView(holder.itemView);
        }

        // Binding runs on every resume, but the player is created only once.
        if (player == null) {
            setupPlayer(course.getVideoPath(), course.getCaptionMulti());
        }
    }

    private void bindTextOrHide(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            // Hides the empty text together with the view before it.
            ViewUtils.getPreviousSibling(textView).setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void updateLikeView() {
        pageBinding.value3.setText(String.valueOf(course.getLikeNum()));
        pageBinding.value3.setTextColor(course.isLiked() ? 0xfff66262 : 0xff999999);
        pageBinding.value3.setCompoundDrawablesWithIntrinsicBounds(0, course.isLiked() ? R.drawable.ic_light_like :
                R.drawable.ic_like, 0, 0);
    }

    /**
     * The event is posted before the new page starts, so any open instance closes itself through
     * onEvent.
     */
    public static void open(Context context, String subject, String courseId) {
        EventBus.getDefault().post("event_new_video_open");
        Intent intent = new Intent(context, CompositeVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_target", subject);
        context.startActivity(intent);
    }

    private void submitProgress() {
        if (submitState != 0) {
            return;
        }
        submitState = 1;
        // Sends the watched time in milliseconds together with the lesson id.
        courseApi.submitVideoResult(course.getCourseId(), watchedMillis,
                this::onFinishResult);
    }

    @OnViewClick({R.id.like})
    private void clickLike() {
        // Updates the like state and count locally first, and the request passes no callback.
        boolean liked = !course.isLiked();
        course.setLiked(liked);
        course.setLikeNum(course.getLikeNum() + (liked ? +1 : -1));
        updateLikeView();
        courseApi.likeVideoCourse(course.getCourseId(), liked, null);
    }

    @OnViewClick({R.id.suggest})
    private void clickSuggest() {
        SuggestionActivity.start(this, "videocourse", course.getCourseId());
    }

    @OnViewClick({R.id.test, R.id.test2})
    private void clickTest() {
        if (course.getQuestionNum() > 0) {
            // Opens the test in video mode, with the subject as course id, this lesson as part id
            // and its zip path as the sub-course data.
            CompositeTestActivity.startVideo(this, courseTarget, course.getCourseId(),
                    course.getZipPath());
        } else {
            showToastRes(R.string.no_result);
        }
    }

    @Subscriber
    private void onEvent(String event) {
        // A new lesson opening, a login or a purchase closes this page so it is shown again with
        // fresh data.
        if ("event_new_video_open".equals(event) || "event_user_login".equals(event)
                || "event_purchase_success".equals(event)) {
            finish();
        }
    }

    private void onLoadingCancel(DialogInterface dialog) {
        finish();
    }

    private void onCourseLoaded(Boolean code, VideoLesson videoLesson) {
        loadingInProgress = false;
        loadingDialog.dismiss();
        // A failed fetch or a missing lesson closes the page.
        if (code && videoLesson != null) {
            course = videoLesson;
            bindCourseInfo();
        } else {
            finish();
        }
    }

    private void onCoinAnimationUpdate(int h, ValueAnimator valueAnimator) {
        float percent = (float) valueAnimator.getAnimatedValue();
        pageBinding.wait3.setTranslationY(h * percent);
        // The label fades as 1 - p²; at an interpolated p of 0.5 it is 50 dp up with alpha 0.75.
        pageBinding.wait3.setAlpha(1 - percent * percent);
    }

    private void onNextCourseClick(View v, int pos, int eventId, Object[] params) {
        clickNext();
    }

    @Override
    protected void onProgressTick() {
        // For a 600000 ms video, the report is sent once 486000 ms have been watched.
        if (!course.isFinished() && watchedMillis >= 0.81 * duration) {
            submitProgress();
        }
    }

    @Override
    protected boolean supportsCaptions() {
        // Uses the same test as the next-lesson link: a next id and a next lesson object must both
        // exist.
        return !TextUtils.isEmpty(course.getNextCourseId()) && course.getNextCourse() != null;
    }

    @Override
    protected void loadContent() {
        pageBinding = MainPageBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());

        // Hands the player area of this layout to the base class through its binding field.
        binding = pageBinding.wait5;
        pageBinding.wait4.setSettingsIcon();
    }

    @Override
    @OnViewClick({R.id.next, R.id.next2})
    protected void clickNext() {
        if (TextUtils.isEmpty(course.getNextCourseId()) || course.getNextCourse() == null) {
            return;
        }
        // An available next lesson replaces this page; an unavailable one offers renewal to users
        // who are not VIP, and otherwise nothing happens.
        if (course.getNextCourse().isAvailable()) {
            finish();
            open(this, courseTarget, course.getNextCourseId());
        } else if (!MyApplication.isVip2()) {
            VipExpiringDialog.showVipRenew(this, "video");
        }
    }

    @OnViewClick({R.id.prev})
    protected void clickPrev() {
        if (TextUtils.isEmpty(course.getPrevCourseId())) {
            return;
        }
        // Closes this page and reopens it with the previous lesson's id.
        finish();
        open(this, courseTarget, course.getPrevCourseId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseApi = new CourseApi2(this);
        CoinTipDialog.showOnce(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()) {
            // Cancelling rather than dismissing also runs onLoadingCancel.
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCourse();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page sends any watch time, even under 81%, unless a report was already sent.
        if (isFinishing() && watchedMillis > 0) {
            submitProgress();
        }
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen) {
        // Fullscreen hides the title bar, the details container and the coin label area.
        pageBinding.wait4.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        pageBinding.container.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        pageBinding.wait2.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    }
}

/*
 * Runs one practice session over a wrong-question set whose id comes from the intent. onCreate
 * must call initView, then initDownloader, then loadQuestions, because the load callbacks use the
 * controller, progress dialog and downloader those steps create. wrongSet stays null until the
 * server answers, and it then gathers the questions and the coin totals shown in the top bar. The
 * exit dialog can hold back the step after a finished question through dialogShowing and
 * pendingAction. Spoken answers go to an upload queue whose failures are retried before the final
 * submission.
 */
package com.gartera.chiease.page.specific.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.localized.ResourceList;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.question.QuestionController;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.ExerciseResultLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActionDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TestTopBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.simple.eventbus.EventBus;

/**
 * Flow: loadQuestions fetches the set, onLoaded downloads its zip, and onSuccess feeds the
 * questions to the controller. After each question, ensureUploaded either advances or waits for
 * audio uploads and then submits. The result screen opens once the server replies.
 */
public class WrongQuestionPracticeActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {

    @BindView(R.id.top_bar)
    private TestTopBar topBar;
    @BindView(R.id.view_animator)
    private ViewAnimator viewAnimator;
    @BindView(R.id.coin)
    private TextView coinView;
    @BindView(R.id.tips)
    private TextView tipsView;

    /**
     * Drives which question is on screen and reports back through the QuestionListener callbacks
     * this activity implements.
     */
    private QuestionController controller;

    private ExerciseCourse wrongSet;

    /**
     * Every non-lesson question is worth 5 coins; for example, 3 exercise questions and 1 lesson
     * give 15 possible coins.
     */
    private void calculateCoin() {
        int coin = 0;
        for (Question question : controller.getQuestions()) {
            if (!question.getQuestionTypeEnum().isLesson()) {
                coin += 5;
            }
        }
        wrongSet.setCoin(coin);
        refreshCoinView();
    }

    private long startTime;

    /**
     * If controller.moveNext() returns false, the session ends here and the result is submitted
     * once uploads have settled.
     */
    private void ensureUploaded() {
        if (!controller.moveNext()) {
            waitForUpload();
        }
    }

    /**
     * Polls every 50 ms on the top bar's handler until every upload has succeeded or 10000 ms have
     * passed, then submits with action 1. A stalled upload therefore delays the result by about 10
     * seconds, and its audio is left out of the payload.
     */
    private void waitForUpload() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        startTime = System.currentTimeMillis();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (uploader.allSucceeded() || System.currentTimeMillis() - startTime > 10000) {
                    submitResult(1, dialog);
                } else {
                    if (!isFinishing()) {
                        topBar.postDelayed(this, 50);
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        };
        // The first check runs at once on the calling thread, so a session with no pending uploads
        // submits without any delay.
        runnable.run();
    }

    private void initDownloader() {
        progressDialog = new ProgressDialog2(this);
        // Cancelling the progress dialog stops the download and closes the screen.
        progressDialog.setOnCancelListener(this::onProgressCancel);
        downloader = new ResourceLoader<ResourceList<Question>>(this, new ResourceLoader.ResourceCallback<ResourceList<Question>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResourceList<Question> loadList) {
                // It is dismissed only while it is showing and the activity is not finishing, so
                // no dismiss is sent to a window that is being torn down.
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // A null or empty list leaves nothing to practice, so the screen closes.
                if (loadList == null || loadList.isEmpty()) {
                    finish();
                } else {
                    wrongSet.setQuestions(loadList);
                    controller.addQuestions(loadList);
                    // This holds the start timestamp for now; submitResult turns it into a
                    // duration.
                    elapsedTime = System.currentTimeMillis();
                    // The first question also goes through ensureUploaded, so a set whose first
                    // moveNext returns false goes straight to submission.
                    ensureUploaded();
                    // calculateCoin must follow addQuestions, since it counts the controller's
                    // questions; refreshCoin then sets the earned coins to zero for the new
                    // session.
                    calculateCoin();
                    refreshCoin();
                }
            }

            @Override
            public void onProgress(int current, int max) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    // The multiplication is done in long so current * 100 cannot overflow an int;
                    // for example, current 512 and max 2048 give 25, and max 0 gives 0 instead of
                    // a division error.
                    int percentage = max == 0 ? 0 : (int) (current * 100L / max);
                    progressDialog.setProgress(percentage);
                }
            }

            @Override
            public void onError(int code) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Code -1 shows the checksum message, -2 shows no message, and any other code
                // shows the network message; every error closes the screen.
                if (code == -1) {
                    showToastRes(R.string.error_md5);
                } else if (code != -2) {
                    showToastRes(R.string.error_resource_network);
                }
                finish();
            }
        }, false) {
        }.setTag("SpecWrongQuestion");
        // The activity is passed as the listener, so upload status changes arrive in
        // onTaskUpdated.
        uploader = new ExerciseResultLoader(this, this);
    }

    /**
     * The continuation held back while the exit dialog is up; it runs once when the user chooses
     * to continue and is then cleared.
     */
    private Runnable pendingAction;
    /**
     * Guards against stacking the dialog, since both the back button and onPause can call
     * showExitDialog.
     */
    private boolean dialogShowing;
    private ActionDialog exitDialog;

    private ResourceLoader<ResourceList<Question>> downloader;
    private ProgressDialog2 progressDialog;
    private CourseApi api;

    /**
     * Used to fetch the set, to key the download, in the submitted record, and to restart the
     * session.
     */
    private String unitId; // wrong set id

    private void refreshCoin() {
        // Returns early until a set with questions has loaded.
        if (wrongSet == null || wrongSet.getQuestions() == null) {
            return;
        }
        wrongSet.setUserCoin(0);
        refreshCoinView();
    }

    private void initView() {
        topBar.getDefaultLeftView().setOnClickListener(this::onBackClick);
        // Shows an empty 0 of 0 range until the set loads and calculateCoin sets the real total.
        topBar.setProgressRange(0, 0);
        controller = new QuestionController(this, this, 1)
                .bindViews(viewAnimator, topBar, tipsView);
    }

    private void onProgressCancel(DialogInterface dialog) {
        downloader.cancelDownload();
        finish();
    }

    private void onBackClick(View v) {
        showExitDialog();
    }

    private void onLoaded(Boolean success, ExerciseCourse course) {
        if (success && course != null) {
            this.wrongSet = course;
            // The download is keyed by unitId; its result arrives in the ResourceCallback's
            // onSuccess or onError.
            downloader.start(unitId, wrongSet.getZipUrl());
        } else {
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            finish();
        }
    }

    private void updateCoinAnimation(int offset, ValueAnimator animator) {
        // The fraction runs from 0 to 1. Alpha is 1 - f³, so the coin fades slowly at first and
        // then quickly (at f = 0.5 alpha is 0.875), while it moves up in a straight line by the
        // negative offset.
        float fraction = (float) animator.getAnimatedValue();
        coinView.setAlpha(1 - fraction * fraction * fraction);
        coinView.setTranslationY(offset * fraction);
    }

    private void onExitChoice(DialogInterface dialog, int which) {
        // 0 resumes and runs any completion deferred while the dialog was up. 1 closes the
        // screen. Any other choice opens a fresh instance for the same set in place of this one.
        if (which == 0) {
            // The flag is cleared before the pending action runs, so that action can raise the
            // dialog again if it needs to.
            dialogShowing = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        } else if (which == 1) {
            finish();
        } else {
            finish();
            // Reloading discards this session's answers and opens a fresh instance for the same
            // set id.
            startWithId(this, unitId);
        }
    }

    private long elapsedTime;

    /**
     * The screen closes and the update event is posted whatever the server replied. Action 1, the
     * only value waitForUpload passes, opens the result screen; action 2 would restart practice on
     * the same set.
     */
    private void onUploadDone(ActivityProgressDialog dialog, int action, Boolean success, Integer data) {
        dialog.dismiss();
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        if (action == 1) {
            WrongQuestionResultActivity.start(this, wrongSet);
        } else if (action == 2) {
            WrongQuestionPracticeActivity.startWithId(this, unitId);
        }
    }

    private void loadQuestions() {
        // The progress bar is reset to 0 before the asynchronous fetch, which replies in onLoaded.
        progressDialog.show();
        progressDialog.setProgress(0);
        api.getWrongSetZip(unitId, this::onLoaded);
    }

    private ExerciseResultLoader uploader;

    private void refreshCoinView() {
        // The top bar's progress range shows coins earned so far against coins possible.
        topBar.setProgressRange(wrongSet.getUserCoin(), wrongSet.getCoin());
    }

    private void showExitDialog() {
        // Calls made while the dialog is already up are ignored.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        if (exitDialog == null) {
            // The dialog is built once and reused for later back presses or pauses.
            exitDialog = new ActionDialog(this, this::onExitChoice)
                    .setButtonTexts(R.string.persistence, R.string.give_up, R.string.reload);
        }
        exitDialog.show();
    }

    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, WrongQuestionPracticeActivity.class);
        // Unlike the entry screen, param_id here carries the set's string id.
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    private void submitResult(int action, ActivityProgressDialog dialog) {
        // Converts the start timestamp stored in onSuccess into the session length in
        // milliseconds.
        elapsedTime = System.currentTimeMillis() - elapsedTime;
        // This branch serves callers without a dialog; waitForUpload always passes its own
        // non-cancelable one.
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("unitId", unitId);
        JsonObject progress = new JsonObject();
        progress.addProperty("id", wrongSet.getStudyId());
        jsonObject.add("userWrongStudy", progress);
        JsonArray array = new JsonArray();
        jsonObject.add("userWrongStudyItemList", array);
        for (Question question : controller.getQuestions()) {
            // Questions with no recorded time are skipped as unanswered; spendTime is in whole
            // seconds, so 4500 ms becomes 4.
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject jsonQuestion = new JsonObject();
            array.add(jsonQuestion);
            jsonQuestion.addProperty("contentId", question.getQuestionId());
            jsonQuestion.addProperty("score", question.getScore());
            jsonQuestion.addProperty("spendTime", question.getUserTime() / 1000);
            // overtime, answer and audio are added only when they apply; audio is included only
            // for uploads that reached SUCCEEDED.
            if (question.isTimeout()) {
                jsonQuestion.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                jsonQuestion.addProperty("answer", question.getUserAnswer());
            }
            if (question.getUploadItem() != null && question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                jsonQuestion.addProperty("audio", question.getUploadItem().getResult().getUrl());
            }
        }
        // A separate final copy is needed because the lambda cannot capture the reassigned
        // parameter.
        ActivityProgressDialog finalDialog = dialog;
        api.submitWrongSetRecord(jsonObject.toString(), (success, data) -> onUploadDone(finalDialog, action, success, data));
    }

    @Override
    public void onFinished() {
        if (dialogShowing) {
            // While the exit dialog is up, advancing waits for the continue choice; only the
            // latest deferred step is kept.
            pendingAction = this::ensureUploaded;
        } else {
            ensureUploaded();
        }
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        // Scores below 70 earn nothing; 70 is also the pass mark on the result screen. Any
        // recording is then stopped.
        if (score < 70) {
            return;
        }
        controller.stopRecorderIfNeeded();
        int coin = 5;
        // Each question pays its 5 coins only once; for example, a second pass scoring 85 on the
        // same question returns here without adding any.
        if (question.getUserCoin() >= coin) {
            return;
        }
        question.setUserCoin(question.getUserCoin() + coin);
        wrongSet.setUserCoin(wrongSet.getUserCoin() + coin);
        coinView.setAlpha(1.0f);
        coinView.setText(String.valueOf(coin));
        // The coin floats 80 dp upward over 800 ms while fading out.
        int offset = -DensityUtil.dpToPx(80.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(800);
        animator.addUpdateListener(valueAnimator -> updateCoinAnimation(offset, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The tally updates only after the animation ends, so the top bar changes as the
                // coin disappears.
                refreshCoinView();
            }
        });
        animator.start();

    }

    @Override
    public void onQuestionCompleted(Question question, int duration, double completion) {
        // Only oral questions that have a recorded sound path queue an upload; the task and the
        // question refer to each other.
        if (question.getQuestionTypeEnum().isOral() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = uploader.addFile(question.getUserSound());
            // When addFile returns null the question has no upload item, so its answer is
            // submitted without audio.
            if (task != null) {
                question.setUploadItem(task);
                task.setTag(question);
            }
        }
        onFinished();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // The task's progress value is reused as a retry counter: values 0, 1 and 2 trigger
            // another retry, so a task starting at 0 gets three retries before it is cancelled.
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploader.retry(task);
            } else {
                uploader.cancel(task);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog rather than leaving the screen directly.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitId = getIntent().getStringExtra("param_id");
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.scene_question);
        api = new CourseApi(this);
        initView();
        initDownloader();
        loadQuestions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any download still running is stopped and its cached files are cleared in the background
        // when the screen goes away.
        downloader.cancelDownload();
        downloader.clearCacheAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that is not part of finishing raises the exit dialog, so completions arriving
        // meanwhile are deferred until the user chooses.
        if (!isFinishing()) {
            showExitDialog();
        }
    }
}

/*
 * Runs a composite course's exercise questions in oral or video mode, then submits the results.
 * onCreate reads the intent extras, builds the question controller and the resource loader, and
 * starts the download while CourseApi requests a study id in parallel. When the questions arrive
 * they go to QuestionController, and trySubmit moves through them; each finished question returns
 * through onQuestionCompleted and onFinished, which advance again unless the exit dialog is up, in
 * which case the step waits in pendingAction. After the last question, scores are averaged,
 * recorded audio uploads get up to ten seconds to finish, and a JSON result is submitted before
 * the report page opens.
 */
package com.gartera.chiease.page.specific.trial;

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
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.page.specific.question.QuestionController;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.ExerciseResultLoader;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActionDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TestTopBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CompositeTestActivity extends BaseActivity implements QuestionController.QuestionListener,
        UploadQueue.TaskListener {
    @BindView(R.id.bar)
    private TestTopBar topBar;
    @BindView(R.id.va)
    private ViewAnimator viewAnimator;
    @BindView(R.id.coin)
    private TextView coinView;
    @BindView(R.id.tips)
    private TextView tipsView;
    /**
     * Lesson state built up during the run (study id, questions, coin totals, score) and handed to
     * the report page at the end.
     */
    private Lesson studyData = new Lesson();
    private CourseApi api;
    private ActionDialog exitDialog;
    /**
     * Blocks showExitDialog from reopening the dialog, and while true makes onFinished park the
     * next step instead of advancing; the final submission also sets it so the dialog cannot start
     * a second submit.
     */
    private boolean exitDialogShowing;
    private boolean dialogCancelPending;
    /**
     * Holds a single deferred step, so a later onFinished replaces an earlier one rather than
     * queueing it.
     */
    private Runnable pendingAction;
    /**
     * Coins won in this run, 5 per non-lesson question that first reaches 70; passed to the report
     * page.
     */
    private int earnedCoin;
    /**
     * Number of lesson-type scoring events that reached 70 and earned a coin; passed to the report
     * page.
     */
    private int lessonAnswerCount;
    private ExerciseResultLoader uploadManager;
    /**
     * applyUserCoins returns without doing anything while this is null.
     */
    private Map<String, Integer> questionCoinMap;
    private QuestionController questionManager;
    private String courseId;
    private int mode; // 0 视频课 1 口语课
    private boolean isOral;
    private ProgressDialog2 loadingDialog; // 下载题目
    /**
     * Start of the upload wait window checked by the polling runnable in waitForUploadsAndSubmit.
     */
    private long startTime;
    private ResourceLoader<Lesson2> dataLoader; // 下载题目

    /**
     * Five coins are available per non-lesson question, so 4 questions with one lesson among them
     * give a total of 15.
     */
    private void initTotalCoin() {
        int coin = 0;
        for (Question question : questionManager.getQuestions()) {
            if (!question.getQuestionTypeEnum().isLesson()) {
                coin += 5;
            }
        }
        studyData.setCoin(coin);
        refreshCoinBar();
    }

    /**
     * 所有题目答完后，等待上传完毕后提交
     */
    private void waitForUploadsAndSubmit() {
        // Only non-lesson questions count toward the average, which uses integer division: scores
        // 80, 75 and 90 give 245 / 3 = 81, and no scored question gives 0.
        int total = 0;
        int scoreSum = 0;
        for (Question question : questionManager.getQuestions()) {
            if (!question.getQuestionTypeEnum().isLesson()) {
                scoreSum += question.getScore();
                total++;
            }
        }
        studyData.setScoreAndStar(total == 0 ? 0 : scoreSum / total);

        // The results are submitted from here, so the exit dialog must not offer a second submit.
        exitDialogShowing = true;
        // The dialog cannot be cancelled, so the user cannot back out while uploads finish;
        // submitResult passes it on to onSubmitResult, which dismisses it.
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        startTime = System.currentTimeMillis();
        // Runs once right away, then posts itself every 50 ms on the top bar until every upload
        // has succeeded or 10000 ms have passed; uploads that finish at 3 s submit then, and stuck
        // uploads submit after about 10 s anyway. If the activity is finishing, polling stops and
        // the dialog closes without a submit.
        new Runnable() {
            @Override
            public void run() {
                if (uploadManager.allSucceeded() || System.currentTimeMillis() - startTime > 10000) {
                    submitResult(UPLOAD_COMPLETE, progressDialog);
                } else {
                    if (!isFinishing()) {
                        topBar.postDelayed(this, 50);
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }
        }.run();
    }

    /**
     * Holds the time the questions arrived until submitResult replaces it with the duration since
     * then.
     */
    private long elapsedTime;

    private void initDataLoader() {
        loadingDialog = new ProgressDialog2(this);
        // Cancelling the download dialog stops the download and closes the page.
        loadingDialog.setOnCancelListener(this::onLoadingCancel);
        dataLoader = new ResourceLoader<Lesson2>(this, new ResourceLoader.ResourceCallback<Lesson2>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int finished, int count) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    // Uses long arithmetic for the product and guards a zero count; 3 of 8 files
                    // gives 300 / 8 = 37 percent.
                    int percent = (count == 0) ? 0 : (int) (100L * finished / count);
                    loadingDialog.setProgress(percent);
                }
            }

            @Override
            public void onSuccess(Lesson2 data) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                List<Question> questions = data.getQuestions();
                // An empty question list shows a toast, sends a device report naming the course
                // and sub-course, and closes the page.
                if (questions == null || questions.isEmpty()) {
                    showToastRes(R.string.no_result);
                    StringBuilder sb = new StringBuilder();
                    sb.append("EMPTY QUESTION!\n");
                    sb.append("courseId:").append(courseId).append('\n');
                    if (isOral) {
                        sb.append("subCourseType:Oral").append('\n');
                        sb.append("subCourseId:null");
                    } else {
                        sb.append("subCourseType:Video").append('\n');
                        sb.append("subCourseId:").append(getIntent().getStringExtra("param_value"));
                    }
                    sb.append('\n');
                    BackgroundTasks.reportDevice(sb.toString());
                    finish();
                    return;
                }
                // The controller needs the questions before trySubmit calls moveNext, and the coin
                // totals are computed from the same list right after.
                studyData.setQuestions(data.getQuestions());
                questionManager.addQuestions(questions);
                elapsedTime = System.currentTimeMillis();
                trySubmit();
                initTotalCoin();
                applyUserCoins();
            }

            @Override
            public void onError(int code) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                // -2 时不提示
                if (code == -1) {
                    showToastRes(R.string.network_error);
                } else if (code != -2) {
                    showToastRes(R.string.read_file_error);
                }
                finish();
            }
        }, true) {
        }.setTag(isOral ? "CompositeOralTest" : "CompositeVideoTest");
        // This activity is the upload listener, so task status changes arrive in onTaskUpdated.
        uploadManager = new ExerciseResultLoader(this, this);
    }

    /**
     * 将已记录的题目金币应用到题目上，并汇总
     */
    private void applyUserCoins() {
        // Each matched question receives its recorded coin, but only non-lesson questions add to
        // the user total shown in the coin bar.
        if (questionCoinMap == null || studyData == null || studyData.getQuestions() == null) {
            return;
        }
        int sum = 0;
        for (Question question : studyData.getQuestions()) {
            Integer coin = questionCoinMap.get(question.getQuestionId());
            if (coin != null) {
                question.setUserCoin(coin);
                if (!question.getQuestionTypeEnum().isLesson()) {
                    sum += coin;
                }
            }
        }
        studyData.setUserCoin(sum);
        refreshCoinBar();
    }

    /**
     * Next-step codes for submitResult: UPLOAD_COMPLETE opens the report, DATA_COMPLETE restarts
     * this page with the same extras, and any other value only closes it.
     */
    private final static int UPLOAD_COMPLETE = 1;
    private final static int DATA_COMPLETE = 2;

    private void initTopBar() {
        topBar.getDefaultLeftView().setOnClickListener(this::onBackClick);
        // The oral mode hides the coin counter, while the video mode starts it at 0/0.
        if (isOral) {
            topBar.setCenterViewVisible(false);
        } else {
            topBar.setNumberText(0, 0);
        }
        // 口语 2，视频 1
        int type = isOral ? 2 : 1;
        // The controller must exist before the loader callbacks run, which is why onCreate calls
        // this before initDataLoader.
        questionManager = new QuestionController(this, this, type).bindViews(viewAnimator, topBar, tipsView);
    }

    private void onLoadingCancel(DialogInterface dialog) {
        dataLoader.cancelDownload();
        finish();
    }

    private void onBackClick(View v) {
        showExitDialog();
    }

    /**
     * The study id becomes the id field of the submitted JSON; this reply arrives independently of
     * the download, and a failure or empty id stops the download and closes the page.
     */
    private void onStudyIdLoaded(Boolean succeed, String studyId) {
        if (succeed && !TextUtils.isEmpty(studyId)) {
            studyData.setStudyId(studyId);
        } else {
            loadingDialog.dismiss();
            dataLoader.cancelDownload();
            finish();
        }
    }

    /**
     * p runs from 0 to 1 and alpha follows 1 - p³, so the label stays mostly visible and then
     * fades quickly; at p = 0.5 it is 40 dp up with alpha 0.875.
     */
    private void updateCoinAnimation(int h, ValueAnimator animator) {
        float p = (float) animator.getAnimatedValue();
        coinView.setAlpha(1 - p * p * p);
        coinView.setTranslationY(h * p);
    }

    private void onExitDialogChoice(DialogInterface dialogInterface, int w) {
        // Choice 0 resumes: clearing the flag lets onFinished advance directly again, and the step
        // parked while the dialog was up runs now.
        if (w == 0) {
            exitDialogShowing = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        } else {
            // 1 重新开始，其余只提交后退出
            submitResult(w == 1 ? DATA_COMPLETE : 3, null);
        }
    }

    /**
     * Order matters: the reward event is posted only for a successful reply with a positive prize,
     * then the page closes and the course-update event is posted before the next step runs.
     */
    private void onSubmitResult(ActivityProgressDialog progressDialog, int nextStep,
                                Boolean code, Integer prize) {
        progressDialog.dismiss();

        if (code && prize != null && prize > 0) {
            EventBus.getDefault().post(prize, "event_spec_punch_reward");
        }
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        if (nextStep == UPLOAD_COMPLETE) {
            CompositeReportActivity.start(this, studyData, earnedCoin, lessonAnswerCount);
        } else if (nextStep == DATA_COMPLETE) {// 重试
            Intent intent = new Intent(this, CompositeTestActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    private void startLoading() {
        loadingDialog.show();
        loadingDialog.setProgress(0);
        String audioUrls = getIntent().getStringExtra("param_data");
        String videoUrl = null;
        // The oral mode loads resources by course id; the video mode loads them by the part id
        // passed in param_value, which is also sent with the study-id request (null for oral).
        if (isOral) {
            dataLoader.start(courseId, audioUrls);
        } else {
            videoUrl = getIntent().getStringExtra("param_value");
            dataLoader.start(videoUrl, audioUrls);
        }
        api.initSimpleCoursePartStudyExt(courseId, isOral ? "ORAL" : "VIDEO", videoUrl,
                this::onStudyIdLoaded);
    }

    private void trySubmit() {
        // moveNext returning false means no question is left, which starts the final
        // wait-and-submit; this runs once after loading and again after each finished question.
        if (!questionManager.moveNext()) {
            waitForUploadsAndSubmit();
        }
    }

    private void refreshCoinBar() {
        topBar.setNumberText(studyData.getUserCoin(), studyData.getCoin());
    }

    private void showExitDialog() {
        if (exitDialogShowing) {
            return;
        }
        exitDialogShowing = true;

        // The dialog is created on first use and reused after that.
        if (exitDialog == null) {
            exitDialog = new ActionDialog(this, this::onExitDialogChoice)
                    .setButtonTexts(R.string.exercise, R.string.skip, R.string.exit_exercise);
        }
        exitDialog.show();
    }

    /**
     * The oral start sends mode 1 and no part id; the video start below sends mode 0 with the part
     * id.
     */
    public static void startOral(Context context, String courseId, String subCourses) {
        Intent intent = new Intent(context, CompositeTestActivity.class);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_data", subCourses);
        intent.putExtra("param_mode", 1);
        context.startActivity(intent);
    }

    public static void startVideo(Context context, String courseId, String partId, String subCourses) {
        Intent intent = new Intent(context, CompositeTestActivity.class);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_value", partId);
        intent.putExtra("param_data", subCourses);
        intent.putExtra("param_mode", 0);
        context.startActivity(intent);
    }

    private void submitResult(int nextStep, ActivityProgressDialog dialog) {
        // Turns the arrival timestamp into the elapsed duration.
        elapsedTime = System.currentTimeMillis() - elapsedTime;
        // 即使上传未完成，也要提交
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        ActivityProgressDialog progressDialog = dialog;

        // 提交结果
        JsonObject study = new JsonObject();
        JsonObject obj = new JsonObject();
        study.add("userCoursePartStudy", obj);
        obj.addProperty("id", studyData.getStudyId());
        JsonArray array = new JsonArray();
        study.add("userCoursePartStudyList", array);
        for (Question question : questionManager.getQuestions()) {
            // Questions with no recorded time are left out of the list.
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject jsonObject = new JsonObject();
            array.add(jsonObject);
            jsonObject.addProperty("contentId", question.getQuestionId());
            jsonObject.addProperty("score", question.getScore());
            // Time is sent in whole seconds, so 12500 ms becomes 12.
            jsonObject.addProperty("spendTime", question.getUserTime() / 1000);
            if (question.isTimeout()) {
                jsonObject.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                jsonObject.addProperty("answer", question.getUserAnswer());
            }
            if (question.getUploadItem() != null) {
                UploadQueue.UploadTask uploadItem = question.getUploadItem();
                // The audio URL is included only when its upload succeeded; pending or cancelled
                // uploads send no audio.
                if (uploadItem.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                    jsonObject.addProperty("audio", question.getUploadItem().getResult().getUrl());
                }
            }
        }
        api.submitSimpleCoursePartStudyExt(study.toString(),
                (code, prize) -> onSubmitResult(progressDialog, nextStep, code, prize));
    }

    @Override
    public void onFinished() {
        // While the exit dialog is up, advancing is postponed until the user picks choice 0.
        if (!exitDialogShowing) {
            trySubmit();
        } else {
            pendingAction = () -> CompositeTestActivity.this.trySubmit();
        }
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        // Oral mode ends here, so coins, lesson counts and the coin animation happen only in video
        // mode.
        if (isOral) {
            return;
        }
        // A lesson question's upload task is tagged with a copy of the question as it stands at
        // this score.
        if (question.getQuestionTypeEnum().isLesson() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = uploadManager.findTask(question.getUserSound());
            if (task != null) {
                task.setTag(question.clone());
            }
        }
        // Scores under 70 earn nothing; passing ones stop the recorder.
        if (score < 70) {
            return;
        }
        questionManager.stopRecorderIfNeeded();

        // A question holding 5 or more coins earns no more: starting from 0, a lesson question can
        // be rewarded five times at +1, and a non-lesson question once at +5.
        if (question.getUserCoin() >= 5) {
            return;
        }
        if (question.getQuestionTypeEnum().isLesson()) {
            lessonAnswerCount++;
            question.setUserCoin(question.getUserCoin() + 1);
        } else {  // 正常题目
            earnedCoin += 5;
            question.setUserCoin(question.getUserCoin() + 5);
            studyData.setUserCoin(studyData.getUserCoin() + 5);
            coinView.setAlpha(1);
            coinView.setText(String.valueOf(5));
            // The "5" label rises 80 dp and fades over 800 ms, and the coin bar updates only once
            // it ends.
            final int h = -DensityUtil.dpToPx(80);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(800);
            animator.addUpdateListener((animation) -> updateCoinAnimation(h, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshCoinBar();
                }
            });
            animator.start();
        }
    }

    @Override
    public void onQuestionCompleted(Question question, int result, double seconds) {
        // Links an oral question and its upload task both ways, so submitResult can read the
        // task's status and URL.
        if (question.getQuestionTypeEnum().isOral() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = uploadManager.findTask(question.getUserSound());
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
            // The task's progress value serves as a retry counter: starting from 0, a failed
            // upload is retried three times, and the next failure cancels it.
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploadManager.retry(task);
            } else {
                uploadManager.cancel(task);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("param_id");
        // Mode must be read before initTopBar and initDataLoader, which both depend on isOral.
        mode = getIntent().getIntExtra("param_mode", 0);
        isOral = mode == 1;
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);

        setContentView(R.layout.activity_composite_test);
        api = new CourseApi(this);
        initTopBar();
        initDataLoader();
        startLoading();
        CoinTipDialog.showOnce(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Stops any download still running when the page is destroyed.
        dataLoader.cancelDownload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving without finishing, such as moving to the background, raises the exit dialog, so
        // questions wait until the user returns and chooses.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The question tip (request 1) covered the exercise: the exit dialog its pause raised goes
        // when the exercise comes back, shown or still queued behind another dialog.
        if (requestCode == 1) dialogCancelPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only once a dialog exists to cancel.
        if (dialogCancelPending && exitDialog != null) {
            exitDialog.cancel();
            dialogCancelPending = false;
        }
    }
}

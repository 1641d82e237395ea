/*
 * Runs a lesson or exam. It fetches lesson data through CourseApi, downloads the resource zip with
 * ResourceLoader, then hands the questions to QuestionController, which reports back through
 * QuestionListener as each question is scored and completed. Mode 0 is practice with coin
 * tracking, mode 2 loads a unit exam, and other values load a part without coins. When no next
 * question remains, finishLesson averages the scores, waits up to 10 seconds for oral uploads
 * queued in ExerciseResultLoader, and submitProgress posts the answered questions once. The exit
 * dialog can resume, restart or submit, and any step that arrives while it is open waits in
 * pendingAction.
 */
package com.gartera.chiease.page.specific.lesson;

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
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.question.QuestionController;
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

import app.callback.PairAction;

public class LessonActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {

    /**
     * mode is stored as param_value; ExamResult2Activity passes 1 to retake a test.
     */
    public static void startLesson(Context context, String lessonId, int mode) {
        Intent  intent = new Intent(context, LessonActivity.class);
        intent.putExtra("param_id", lessonId);
        intent.putExtra("param_value", mode);
        context.startActivity(intent);
    }

    @BindView(R.id.topbar)
    private TestTopBar topBar;
    @BindView(R.id.animator)
    private ViewAnimator viewAnimator;
    @BindView(R.id.coin)
    private TextView coinView;
    @BindView(R.id.tips)
    private TextView tipsView;

    protected String lessonId;

    protected CourseApi api;
    protected int mode;
    protected Lesson2 lesson;
    protected Map<String, Integer> questionCoins;

    protected ResourceLoader<Lesson2> lessonLoader;
    protected ExerciseResultLoader uploadManager;

    protected QuestionController questionController;

    protected ProgressDialog2 loadingDialog;
    protected ActionDialog exitDialog;
    protected Runnable pendingAction;
    /**
     * exitDialogShown stops the dialog from stacking and defers onFinished; pendingDialogCancel
     * marks the dialog for cancelling on the next resume.
     */
    protected boolean exitDialogShown, pendingDialogCancel;
    private long waitStartTime;
    /**
     * Set on the first submitProgress call, so any later call only dismisses the dialog it was
     * given.
     */
    private boolean progressSubmitted;

    /**
     * Holds the start timestamp until submitProgress, which overwrites it with the elapsed
     * milliseconds.
     */
    protected long startTime;
    //闯关过程中获得的金币数
    protected int coinsEarned;
    //闯关中答对的个数
    protected int lessonCorrectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = getIntent().getStringExtra("param_id");
        mode = getIntent().getIntExtra("param_value", 0);

        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_lesson_question);

        api = new CourseApi(this);

        initViews();
        initLoader();
        loadLesson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
        lessonLoader.cancelDownload();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void initViews() {
        topBar.getDefaultLeftView().setOnClickListener(this::onLeftClick);
        if (mode == 0) {
            topBar.setProgressRange(0, 0);
        } else {
            topBar.setCenterViewVisible(false);
        }
        // The controller gets type 1 for practice and type 2 for every other mode.
        int type = mode == 0 ? 1 : 2;
        questionController = new QuestionController(this, this, type).bindViews(viewAnimator, topBar, tipsView);
    }

    protected void initLoader() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setOnCancelListener(this::onLoadingCancelled);

        lessonLoader = new ResourceLoader<Lesson2>(this, new ResourceLoader.ResourceCallback<Lesson2>() {
            @Override
            public void onStart() {
                // do nothing
            }

            @Override
            public void onProgress(int current, int total) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    // The percentage is computed in long so current * 100 cannot overflow an int,
                    // and a zero total shows 0; for example, 3 of 8 gives 37.
                    int progress = total == 0 ? 0 : (int) (current * 100L / total);
                    loadingDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(Lesson2 result) {
                if (loadingDialog.isShowing() && !isFinishing()) loadingDialog.dismiss();
                List<Question> questions = result.getQuestions();
                // A lesson without questions closes the page instead of showing an empty quiz.
                if (null == questions || questions.isEmpty()) {
                    finish();
                    return;
                }
                // The downloaded questions are copied onto the lesson object, which the coin and
                // submit code read.
                lesson.setQuestions(questions);
                questionController.addQuestions(questions);
                startTime = System.currentTimeMillis();

                // Moves to the first question; if moveNext reports none, the lesson finishes at
                // once.
                finishIfDone();
                if (mode == 0) {
                    // Coins need the questions, so this runs after they are added. applyUserCoins
                    // also runs when the coin request returns, and whichever of the two arrives
                    // later supplies the data the other lacked.
                    applyLessonCoins();
                    applyUserCoins();
                }
            }

            @Override
            public void onError(int code) {
                if (loadingDialog.isShowing() && !isFinishing()) loadingDialog.dismiss();
                // -1 shows a load error, -2 closes without a message, and any other code shows a
                // resource error; every error closes the page.
                if (code == -1) {
                    showToastRes(R.string.msg_lesson_load_error);
                } else if (code != -2) {
                    showToastRes(R.string.msg_lesson_res_error);
                }
                finish();
            }
        }, true) {

        }.setTag(mode == 2 ? "SpecUnitTest" : "SpecPart");

        uploadManager = new ExerciseResultLoader(this, this);
    }

    private void onLoadingCancelled(DialogInterface dialog) {
        lessonLoader.cancelDownload();
        finish();
    }

    private void onLeftClick(View v) {
        showExitDialog();
    }

    protected void loadLesson() {
        loadingDialog.show();
        loadingDialog.setProgress(0);
        // Both the unit exam and the part detail requests complete through onLessonLoaded.
        PairAction<Boolean, Lesson2> action = this::onLessonLoaded;
        if (mode == 2) {
            api.getUnitExam(lessonId, action);
        } else {
            api.getPartDetail(lessonId, action);
        }

        if (mode == 0) {
            // Today's coins per question are fetched only in practice mode, silently and in
            // parallel with the lesson.
            api.getUserTodayCoinItem(lessonId, this::onCoinsLoaded).setSilent(true);
        }
    }

    private void onLessonLoaded(Boolean success, Lesson2 result) {
        if (success && null != result) {
            lesson = result;
            // The lesson is kept now so that onSuccess can copy the downloaded questions into it.
            lessonLoader.start(lessonId, result.getZipPath());
        } else {
            if (loadingDialog.isShowing() && !isFinishing()) loadingDialog.dismiss();
            finish();
        }
    }

    private void onCoinsLoaded(Boolean success, Map<String, Integer> result) {
        if (success && null != result) {
            questionCoins = result;
            applyUserCoins();
        }
    }

    @Override
    public void onFinished() {
        // While the exit dialog is open, the next step is deferred and runs when the user chooses
        // to continue.
        if (exitDialogShown) pendingAction = this::finishIfDone;
        else finishIfDone();
    }

    protected void finishIfDone() {
        if (!questionController.moveNext()) finishLesson();
    }

    //统计本关可获得的金币总数
    protected void applyLessonCoins() {
        int coin = 0;
        for (Question k : questionController.getQuestions()) {
            // Each non-lesson question is worth 5 coins: 4 such questions plus 2 lesson-type ones
            // give 20.
            if (!k.getQuestionTypeEnum().isLesson()) coin += 5;
        }
        lesson.setCoin(coin);
        refreshCoins();
    }

    //应用用户已获得的金币
    protected void applyUserCoins() {
        // Needs both the coin map and the downloaded questions, so an early call returns and the
        // later arrival applies the coins.
        if (null == questionCoins || null == lesson || null == lesson.getQuestions()) return;
        int coin = 0;
        for (Question k : lesson.getQuestions()) {
            // Questions without an entry keep their coins; lesson-type questions record their
            // value but don't count toward the total.
            Integer c = questionCoins.get(k.getQuestionId());
            if (null == c) continue;
            k.setUserCoin(c);
            if (!k.getQuestionTypeEnum().isLesson()) {
                coin += c;
            }
        }
        lesson.setUserCoin(coin);
        refreshCoins();
    }

    protected void refreshCoins() {
        // The top bar shows coins earned against coins available.
        topBar.setProgressRange(lesson.getUserCoin(), lesson.getCoin());
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        // Upload tagging and coins apply only in practice mode.
        if (mode != 0) return;
        if (question.getQuestionTypeEnum().isLesson() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask item = uploadManager.findTask(question.getUserSound());
            if (null != item) {
                // The task is tagged with question.clone() rather than the live question object.
                item.setTag(question.clone());
            }
        }
        // Only scores of 70 or more stop the recorder or earn coins.
        if (score < 70) return;

        questionController.stopRecorderIfNeeded();
        // A question is capped at 5 user coins: a non-lesson question reaches the cap in one
        // award, while a lesson-type question adds 1 per passing score, so it counts toward
        // lessonCorrectCount at most five times.
        if (question.getUserCoin() >= 5) return;
        if (question.getQuestionTypeEnum().isLesson()) {
            ++lessonCorrectCount;
            question.setUserCoin(question.getUserCoin() + 1);
            return;
        }

        coinsEarned += 5;
        question.setUserCoin(question.getUserCoin() + 5);
        lesson.setUserCoin(lesson.getUserCoin() + 5);
        coinView.setAlpha(1);
        coinView.setText(String.valueOf(5));
        // The +5 label rises 80 dp over 800 ms, and the top bar is refreshed only when the
        // animation ends.
        int max = -DensityUtil.dpToPx(80);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(800);
        anim.addUpdateListener(value -> updateCoinAnimation(max, value));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCoins();
            }
        });
        anim.start();
    }

    private void updateCoinAnimation(int max, ValueAnimator value) {
        float v = (float) value.getAnimatedValue();
        // Alpha falls as 1 - v³, so the label stays mostly opaque early on: at v = 0.5 alpha is
        // 0.875, and at the end it is 0.
        coinView.setAlpha(1 - v * v * v);
        coinView.setTranslationY(v * max);
    }

    protected void showExitDialog() {
        if (exitDialogShown) return;
        // Set before showing, so a second trigger such as onPause while the dialog is up does
        // nothing.
        exitDialogShown = true;
        if (null == exitDialog) {
            exitDialog = new ActionDialog(this, this::onExitDialogClick)
                    .setButtonTexts(R.string.continue_learn, R.string.exit_and_open, R.string.submit);
        }
        exitDialog.show();
    }

    private void onExitDialogClick(DialogInterface dialog, int which) {
        // Button 0 continues: it clears the flag and runs any deferred step once.
        if (which == 0) {
            exitDialogShown = false;
            if (null != pendingAction) {
                pendingAction.run();
                pendingAction = null;
            }
            return;
        }

        // Button 1 becomes submit type 2, which restarts the lesson after submitting; button 2
        // becomes type 3, which submits and closes. Without loaded lesson data there is nothing to
        // submit, so the page just closes.
        int type = which == 1 ? 2 : 3;
        if (null == lesson) {
            finish();
            return;
        }
        submitProgress(type, null);
    }

    protected void submitProgress(int type, ActivityProgressDialog loadingDialog) {
        if (progressSubmitted) {
            if (null != loadingDialog) loadingDialog.dismiss();
            return;
        }
        progressSubmitted = true;
        // From here on startTime holds the elapsed milliseconds, which the exam result receives as
        // seconds.
        startTime = System.currentTimeMillis() - startTime;
        // A dialog passed in by finishLesson is already showing and is reused; otherwise a new
        // non-cancellable one is created and shown.
        ActivityProgressDialog dialog = null == loadingDialog
                ? new ActivityProgressDialog(this) : loadingDialog;
        if (null == loadingDialog) {
            dialog.setCancelable(false);
            dialog.show();
        }

        JsonObject param = new JsonObject();

        JsonObject study = new JsonObject();
        study.addProperty("id", lesson.getStudyId());
        param.add("userCoursePartStudy", study);

        JsonArray array = new JsonArray();
        param.add("userCoursePartStudyList", array);

        for (Question item : questionController.getQuestions()) {
            // Questions with no recorded time were never answered and are left out.
            if (item.getUserTime() <= 0) continue;
            JsonObject q = new JsonObject();
            array.add(q);
            q.addProperty("contentId", item.getQuestionId());
            q.addProperty("score", item.getScore());
            // spendTime is truncated to whole seconds: 2500 ms gives 2.
            q.addProperty("spendTime", item.getUserTime() / 1000);

            if (item.isTimeout()) q.addProperty("overtime", 1);
            if (!TextUtils.isEmpty(item.getUserAnswer())) q.addProperty("answer", item.getUserAnswer());

            UploadQueue.UploadTask uploadItem = item.getUploadItem();
            // An audio URL is sent only for a finished successful upload; otherwise the question
            // is submitted without it.
            if (null != uploadItem && uploadItem.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                q.addProperty("audio", uploadItem.getResult().getUrl());
            }
        }

        api.submitPartStudy(param.toString(), (success, result) -> onSubmitResult(dialog, type, success, result));
    }

    private void onSubmitResult(ActivityProgressDialog loadingDialog, int id, Boolean success, Integer result) {
        // The page closes and the course update is posted whatever the outcome.
        loadingDialog.dismiss();
        // A positive result is posted as the punch reward amount.
        if (success && null != result && result > 0) {
            EventBus.getDefault().post(result, "event_spec_punch_reward");
        }
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        // Type 1 comes from finishing normally: practice opens the lesson summary, and other modes
        // go to the exam result, which chooses its page from the result.
        if (id == 1) {
            if (mode == 0) {
                LessonResultActivity.start(this, lesson, coinsEarned, lessonCorrectCount);
            }else {
                ExamResult1Activity.launch(this, lesson, (int) (startTime/1000));
            }
        } else if (id == 2) {
            startLesson(this, lessonId, mode);
        }
    }

    @Override
    public void onQuestionCompleted(Question question, int score, double percent) {
        // Oral answers are linked to their upload task, so submitProgress can read its status and
        // URL.
        if (question.getQuestionTypeEnum().isOral() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask item = uploadManager.findTask(question.getUserSound());
            if (null != item) {
                question.setUploadItem(item);
                item.setTag(question);
            }
        }
        onFinished();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // Failed uploads are retried up to three times, with the task's progress field counting
        // attempts; the fourth failure cancels the task.
        if (task.getStatus2() != UploadQueue.TaskStatus.FAILED) return;
        if (task.getProgress() < 3) {
            task.setProgress(task.getProgress() + 1);
            uploadManager.retry(task);
        } else {
            uploadManager.cancel(task);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause that is not a finish raises the exit dialog.
        if (!isFinishing()) showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The question tip (request 1) covered the lesson: the exit dialog its pause raised goes
        // when the lesson comes back.
        if (requestCode == 1) pendingDialogCancel = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingDialogCancel && null != exitDialog && exitDialog.isShowing()) {
            exitDialog.cancel();
            pendingDialogCancel = false;
        }
    }

    private void finishLesson() {
        int count = 0;
        int totalScore = 0;
        for (Question question : questionController.getQuestions()) {
            if (question.getQuestionTypeEnum().isLesson()) continue;
            totalScore += question.getScore();
            ++count;
        }
        // The score is the integer mean over non-lesson questions: 80, 65 and 90 give 235 / 3 =
        // 78, and no such questions give 0.
        int score = count == 0 ? 0 : (totalScore / count);
        lesson.setScoreAndStar(score);

        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();

        waitStartTime = System.currentTimeMillis();

        // 等待上传完成，超过10秒直接提交
        Runnable check = new Runnable() {
            @Override
            public void run() {
                // Polled every 50 ms until all uploads succeed or 10 s pass, then submitted as
                // type 1 with this dialog; if the page is finishing, polling stops and the dialog
                // is dismissed.
                if (uploadManager.allSucceeded() || System.currentTimeMillis() - waitStartTime > 10000L) {
                    submitProgress(1, dialog);
                } else if (!isFinishing()) {
                    topBar.postDelayed(this, 50L);
                } else {
                    dialog.dismiss();
                }
            }
        };
        // The first check runs synchronously, and later ones are posted on the top bar view.
        check.run();
    }
}

/*
 * Runs a timed proficiency test: it fetches the test id and paper URL, downloads the paper through
 * a ResourceLoader, and then steps an AnswerSessionController through its question sets, each with
 * its own countdown. Control runs from onDownloaded to the loader, then onResultLoaded, then
 * showNextQuestion. Each scored question goes through onLoadFailed to finishIfDone, which moves to
 * the next question, shows a notice between sets, or submits the test. A timeout dialog or
 * confirmed exit also leads on to showNextQuestion or submitTest. submitTest scales the scores,
 * waits for recording uploads, posts a JSON body, then closes the screen. One handler drives both
 * the countdown and the upload wait loop, and onDestroy clears it.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.LoadingStatusBinding;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExerciseResultLoader;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 测评
 */
@SuppressLint("SetTextI18n")
public class Evaluate2Activity extends BaseActivity implements AnswerSessionController.SessionListener, UploadQueue.TaskListener {

    /**
     * Sent as "status" in the submitted body; only STATUS_INTERRUPTED also carries an "interrupt"
     * reason, and only STATUS_COMPLETED opens the result screen afterwards.
     */
    private static final int STATUS_COMPLETED = 1;
    private static final int STATUS_INTERRUPTED = 2;

    private CourseApi api;
    private LoadingStatusBinding binding;
    /**
     * Must exist before loadTestData runs, because onDownloaded starts it.
     */
    private ResourceLoader<ExerciseQuestion.TestPaper> loader;
    private ProgressDialog2 progressDialog;
    /**
     * Set in onSuccess, then read and changed by scoring and submission, so those paths assume it
     * is non-null.
     */
    private ExerciseQuestion.TestPaper result;
    private AnswerSessionController evaluator;
    /**
     * showNextQuestion seeds this with one extra second because countdownTask decrements before it
     * displays.
     */
    private int remainingSeconds;
    /**
     * Main-thread handler shared by the countdown and the upload wait loop;
     * removeCallbacksAndMessages(null) in onDestroy stops both.
     */
    private final Handler handler = new Handler();
    /**
     * Epoch milliseconds taken when the paper finishes loading, sent as "startTime".
     */
    private long startTime;

    // 每秒倒计时，到时弹出超时提示
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            updateTimerText();
            // At zero no further tick is posted, so the countdown stays stopped until the timeout
            // dialog is dismissed.
            if (remainingSeconds <= 0) {
                showTimeoutDialog();
            } else {
                // Removing any pending post first keeps a single countdown chain, since
                // showNextQuestion calls run() directly for every new set while an earlier tick
                // may still be queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoadingStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must follow inflation because the controller binds binding.animator and
        // binding.hintText.
        initEvaluator();
        api = new CourseApi(this);
        initLoader();
        loadTestData();
    }

    private void initLoader() {
        progressDialog = new ProgressDialog2(this);
        // Cancelling the loading dialog aborts the download and closes the screen.
        progressDialog.setOnCancelListener(this::onLoadCancelled);
        loader = new ResourceLoader<ExerciseQuestion.TestPaper>(this, new ResourceLoader.ResourceCallback<ExerciseQuestion.TestPaper>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int total) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    // Multiplying as a long avoids int overflow before the division; e.g. 3 of 8
                    // gives 300/8 = 37, and a zero total reports 0 instead of dividing by zero.
                    int progress = total == 0 ? 0 : (int) (current * 100L / total);
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(ExerciseQuestion.TestPaper bean) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                result = bean;
                onResultLoaded();
            }

            @Override
            public void onError(int reason) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Reason -1 shows the invalid-resource message, -2 closes silently, and any other
                // code shows the request-failed message; every error path then finishes the
                // activity.
                if (reason == -1) {
                    showToastRes(R.string.error_resource_invalid);
                } else if (reason != -2) {
                    showToastRes(R.string.error_request_failed);
                }
                finish();
            }
        }, true) {
        }.setTag("LevelTest");
        // The activity is the task listener, so upload status changes arrive in onTaskUpdated.
        uploadQueue = new ExerciseResultLoader(this, this);
    }

    private void initEvaluator() {
        evaluator = new AnswerSessionController(this, this).bindViews(binding.animator, binding.hintText);
    }

    private void onLoadCancelled(DialogInterface dialog) {
        loader.cancelDownload();
        finish();
    }

    private void loadTestData() {
        progressDialog.show();
        progressDialog.setProgress(0);
        api.initProficiency(null, this::onDownloaded);
    }

    private void onDownloaded(Boolean ok, Pair<String, String> pair) {
        if (ok && pair != null) {
            testId = pair.first;
            // The cache name is the last URL segment with ".zip" removed, e.g. ".../p/paper12.zip"
            // gives "paper12"; a URL with no slash, or one ending in a slash, falls back to the
            // test id.
            int index = pair.second.lastIndexOf("/");
            String fileName;
            if (index < 0 || index == pair.second.length() - 1) {
                fileName = testId;
            } else {
                fileName = pair.second.substring(index + 1);
            }
            loader.start(fileName.replace(".zip", ""), pair.second);
        } else {
            // A failed request or a missing pair closes the screen.
            progressDialog.dismiss();
            loader.cancelDownload();
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and the upload wait loop so neither runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loader.cancelDownload();
    }

    @OnViewClick(R.id.close)
    private void clickClose() {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        new QuitReasonDialog(this, this::onInterruptConfirmed).show();
    }

    private void onInterruptConfirmed(boolean confirmed, String value, String content) {
        if (confirmed) {
            // When the chosen value is "4", the typed content is sent as the reason; otherwise the
            // value itself is sent.
            submitTest(STATUS_INTERRUPTED, "4".equals(value) ? content : value);
        }
    }

    private void showTimeoutDialog() {
        // The message comes from the set that ran out of time; dismissing it goes through
        // showNextQuestion, which asks the controller for the next set.
        IconMessageDialog dialog = new IconMessageDialog(this)
                .setLayoutRes(R.layout.dialog_icon_message)
                .setMessageRes(evaluator.currentSet.getTimeoutStringId())
                .setMessageGravity(Gravity.CENTER);
        dialog.setOnDismissListener(this::onTimeoutDismissed);
        dialog.show();
    }

    private void onTimeoutDismissed(DialogInterface dialog) {
        showNextQuestion();
    }

    /**
     * Also runs right after a set starts, so a set whose nextQuestion() returns false at once is
     * closed without waiting for an answer.
     */
    private void finishIfDone() {
        // nextQuestion() returning false means the current set is exhausted, and the countdown
        // stops. If another set follows, the completion notice is shown. Dismissing that notice
        // starts the next set.
        if (!evaluator.nextQuestion()) {
            handler.removeCallbacks(countdownTask);
            if (evaluator.hasNextSet()) {
                IconMessageDialog dialog = new IconMessageDialog(this)
                        .setLayoutRes(R.layout.dialog_icon_message)
                        .setIconRes(R.drawable.icon_excellent)
                        .setMessageRes(evaluator.currentSet.getCompleteStringId())
                        .setMessageGravity(Gravity.CENTER)
                        .setCustomizer(view -> {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.icon_image).getLayoutParams();
                            // Pushes the icon 56 dp down within the notice layout.
                            params.topMargin = DensityUtil.dpToPx(56.0F);
                        });
                dialog.setOnDismissListener(this::onNoticeDismissed);
                dialog.show();
            } else {
                // No set remains, so the whole test is submitted as completed.
                submitTest(STATUS_COMPLETED, null);
            }
        }
    }

    private void onNoticeDismissed(DialogInterface dialog) {
        showNextQuestion();
    }

    private void showNextQuestion() {
        // Null means no set is left, and the test is submitted as completed.
        ExerciseQuestion.QuestionSet set = evaluator.nextSet();
        if (set == null) {
            submitTest(STATUS_COMPLETED, null);
            return;
        }
        binding.messageText.setText(set.getTypeSubject().getValue());
        // The extra second is used up by the immediate run() below, so the timer first shows
        // exactly getAnswerTime(); e.g. 90 shows " 1:30".
        remainingSeconds = set.getAnswerTime() + 1;
        updateProgress();
        // Calling run() directly paints the first value and schedules the next tick one second
        // later.
        countdownTask.run();
        finishIfDone();
    }

    @SuppressLint("DefaultLocale")
    private void updateTimerText() {
        int totalSeconds = remainingSeconds;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        // Minutes are space-padded to two characters and seconds are zero-padded: 65 seconds shows
        // " 1:05".
        binding.hintText.setText(String.format("%2d:%02d", minutes, seconds));
    }

    private void updateProgress() {
        int max = binding.progress.getMax();
        // Share of the current set reached, scaled to the bar's max: with max 100, questionIndex 2
        // and 5 questions, (2+1)*100/5 = 60.
        int index = (evaluator.questionIndex + 1) * max / evaluator.currentSet.getQuestions().size();
        ProgressBar progressBar = binding.progress;
        // Animates from the bar's current value over one second instead of jumping.
        ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), index)
                .setDuration(1000).start();
    }

    private void onResultLoaded() {
        if (result.getGradeSubject() != null && !TextUtils.isEmpty(result.getGradeSubject().getValue())) {
            binding.statusText.setText(result.getGradeSubject().getValue());
        } else {
            binding.statusText.setVisibility(View.GONE);
        }
        // The controller must hold the paper before showNextQuestion asks it for the first set.
        evaluator.setPack(result);
        startTime = System.currentTimeMillis();
        showNextQuestion();
    }

    @Override
    public void onProgressChanged(int index, int max) {
        // Shows a one-based position, e.g. index 0 of 10 shows "1/10".
        binding.subtitleText.setText((index + 1) + "/" + max);
    }

    private String testId;
    private long waitStartTime;
    private ExerciseResultLoader uploadQueue;

    private void submitTest(int status, String value) {
        int cls = 0;
        if (result.getSets() != null) {
            for (ExerciseQuestion.QuestionSet set : result.getSets()) {
                // Each set has a weight that defaults to 5 when the paper gives 0, and each raw
                // score becomes score*weight/100 with integer division, so 80 with weight 5
                // becomes 4 and 15 becomes 0.
                int level = set.getScorePerQuestion();
                if (level == 0) {
                    level = 5;
                }
                int sum = 0;
                if (set.getQuestions() != null) {
                    for (ExerciseQuestion question : set.getQuestions()) {
                        int score = question.getScore() * level / 100;
                        // The scaled value overwrites the question's own score, so the
                        // per-question scores sent later are the scaled ones too.
                        question.setScore(score);
                        sum += question.getScore();
                    }
                }
                set.setUserScore(sum);
                // The paper's total is the sum of the set totals.
                cls += sum;
            }
        }
        result.setUserScore(cls);

        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        // Not cancelable, so the user cannot leave while the upload wait and submission are
        // running.
        dialog.setCancelable(false);
        dialog.show();
        // 等待录音上传完成，最多 10 秒
        waitStartTime = System.currentTimeMillis();
        new Runnable() {
            @Override
            public void run() {
                // Checked at once, then every 50 ms; if the activity is finishing, the dialog is
                // dismissed and polling stops without submitting.
                if (uploadQueue.allSucceeded() || System.currentTimeMillis() - waitStartTime > 10000) {
                    uploadResult(status, value, dialog);
                } else {
                    if (!isFinishing()) {
                        handler.postDelayed(this, 50);
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        }.run();
    }

    @Override
    public void onQuestionScored(ExerciseQuestion question, int score, double confidence) {
        // A scored question moves the session on the same way onLoadFailed does: the progress bar
        // is updated, then finishIfDone runs.
        onLoadFailed();
    }

    @SuppressWarnings("ConstantConditions")
    private void uploadResult(int status, String interrupt, ActivityProgressDialog dialog) {
        // A null dialog is replaced by a new non-cancelable one, so a wait indicator is shown
        // during submission.
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        JsonObject body = new JsonObject();
        body.addProperty("testId", testId);
        body.addProperty("status", status);
        if (status == Evaluate2Activity.STATUS_INTERRUPTED) {
            body.addProperty("interrupt", interrupt);
        }
        body.addProperty("score", result.getUserScore());
        body.addProperty("startTime", startTime);
        body.addProperty("completeTime", System.currentTimeMillis());

        JsonArray detailArray = new JsonArray();
        body.add("questionAnswerList", detailArray);
        // Only questions with a positive answer time are reported; spendTime turns milliseconds
        // into whole seconds, so 4500 becomes 4.
        for (ExerciseQuestion.QuestionSet set : result.getSets()) {
            for (ExerciseQuestion question : set.getQuestions()) {
                if (question.getUserTime() <= 0) {
                    continue;
                }
                JsonObject answerObject = new JsonObject();
                detailArray.add(answerObject);
                answerObject.addProperty("classId", set.getClassId());
                answerObject.addProperty("questionId", question.getQuestionId());
                answerObject.addProperty("idx", question.getIdx());
                answerObject.addProperty("score", question.getScore());
                answerObject.addProperty("spendTime", question.getUserTime() / 1000);
                if (!TextUtils.isEmpty(question.getUserAnswer())) {
                    answerObject.addProperty("answer", question.getUserAnswer());
                }
                // The audio URL is attached only when that question's upload ended as SUCCEEDED,
                // so uploads still pending after the wait are left out.
                if (question.getUploadItem() != null && question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                    answerObject.addProperty("audio", question.getUploadItem().getResult().getUrl());
                }
            }
        }
        ActivityProgressDialog finalDialog = dialog;
        // finalDialog exists because the lambda needs an effectively final copy of the reassigned
        // parameter.
        api.submitProficiency(body.toString(), u -> onSubmitResult(finalDialog, status, u));
    }

    private void onSubmitResult(ActivityProgressDialog dialog, int status, Boolean u) {
        // The screen closes whether or not the submission succeeded; only a completed test opens
        // the result screen with the scored paper.
        dialog.dismiss();
        finish();
        if (status == Evaluate2Activity.STATUS_COMPLETED) {
            EvaluateResultActivity.start(this, result);
        }
    }

    public static void start(Context context, String s) {
        Intent intent = new Intent(context, Evaluate2Activity.class);
        intent.putExtra("param_data", s);
        context.startActivity(intent);
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // The task's progress field serves as a retry counter: a failed task below 3 is
        // incremented and retried, and at 3 it is cancelled, so a task starting at 0 is retried
        // three times.
        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploadQueue.retry(task);
            } else {
                uploadQueue.cancel(task);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // Moves the bar to the current question before finishIfDone advances the controller.
        updateProgress();
        finishIfDone();
    }
}

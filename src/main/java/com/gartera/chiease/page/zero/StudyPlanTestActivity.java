/*
 * Runs a study-plan test. It asks the server for the test part by id, downloads its resources with
 * ResourceLoader, hands the questions to a QuestionController, uploads recorded oral answers
 * through ExerciseResultLoader, then submits per-question results as JSON and opens a report.
 * Control moves in one direction: onDownloadResult starts the loader, and its onSuccess loads the
 * questions and calls submitIfReady. After that, each completed question calls onFinished, which
 * advances to the next question or, at the end, starts waitForUploadsThenSubmit. exitDialogShowing
 * and pendingAction are shared between the exit dialog and the question flow, so advancing is held
 * back while the dialog is open. result stays null until the server replies.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.common.lib.bind.BindView;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.model.StudyPart;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.question.QuestionController;
import com.gartera.chiease.page.specific.question.QuestionHooks;
import com.gartera.chiease.util.ExerciseResultLoader;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActionDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TestTopBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.simple.eventbus.EventBus;

public class StudyPlanTestActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {

    @BindView(R.id.top_bar)
    private TestTopBar topBar;
    @BindView(R.id.tips_view)
    private TextView tipsView;
    @BindView(R.id.viewAnimator)
    private ViewAnimator viewAnimator;
    private QuestionController questionController;
    private MiscServerApi serverApi;
    private ResourceLoader<StudyPart> downloader;
    private ProgressDialog2 loadingDialog;
    private ExerciseResultLoader uploadManager;
    /**
     * Set to the start time when the questions load, and overwritten with the elapsed milliseconds
     * in submitAnswers.
     */
    private long spendTime;
    private StudyPart result;
    private ActionDialog exitDialog;
    /**
     * True while the exit dialog is open; waitForUploadsThenSubmit also sets it and never clears
     * it, which keeps the dialog from opening during the final submit.
     */
    private boolean exitDialogShowing;

    /**
     * The id travels as "param_id" and is read back by loadTestData when the part is requested.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, StudyPlanTestActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    /**
     * Start of the up-to-10-second window for waiting on uploads before the final submit.
     */
    private long testStartTime;

    /**
     * Averages scores over non-lesson questions with integer division. For example, scores 80, 75
     * and 90 give 245 / 3 = 81. With only lesson questions, testCount stays 0 and the score is 0,
     * which avoids dividing by zero.
     */
    private void waitForUploadsThenSubmit() {
        int sumScore = 0;
        int testCount = 0;
        for (Question question : questionController.getQuestions()) {
            if (question.getQuestionTypeEnum().isLesson()) {
                continue;
            }
            testCount++;
            sumScore += question.getScore();
        }
        result.setScoreAndStar(testCount == 0 ? 0 : (sumScore / testCount));
        // The results are submitted from here, so the exit dialog must not offer a second submit.
        exitDialogShowing = true;
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        testStartTime = System.currentTimeMillis();
        // Poll until all uploads are done or 10 seconds have passed
        new Runnable() {
            @Override
            public void run() {
                if (uploadManager.allSucceeded() || (System.currentTimeMillis() - testStartTime) > 10_000) {
                    submitAnswers(1, dialog);
                } else if (!isFinishing()) {
                    topBar.postDelayed(this, 50);
                } else {
                    dialog.dismiss();
                }
            }
        }.run();
    }

    /**
     * Builds a root object holding userPlanPartStudy with the study id, plus a
     * userPlanPartStudyList array with one entry per question that has positive user time.
     * Unanswered questions are left out. The time is sent in whole seconds, so 4500 ms becomes 4.
     * overtime, answer and audio are added only when the question timed out, has an answer, or has
     * an upload that succeeded.
     */
    private void submitAnswers(int flag, ActivityProgressDialog dialog) {
        spendTime = System.currentTimeMillis() - spendTime;
        // The exit-dialog path passes null, so a non-cancelable progress dialog is made here; the
        // upload-wait path reuses its own dialog.
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        JsonObject root = new JsonObject();
        JsonObject study = new JsonObject();
        study.addProperty("id", result.getStudyId());
        root.add("userPlanPartStudy", study);
        JsonArray array = new JsonArray();
        root.add("userPlanPartStudyList", array);
        for (Question question : questionController.getQuestions()) {
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            array.add(item);
            item.addProperty("contentId", question.getQuestionId());
            item.addProperty("score", question.getScore());
            item.addProperty("spendTime", question.getUserTime() / 1000);
            if (question.isTimeout()) {
                item.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                item.addProperty("answer", question.getUserAnswer());
            }
            if (question.getUploadItem() != null && question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                item.addProperty("audio", question.getUploadItem().getResult().getUrl());
            }
        }
        int finalFlag = flag;
        ActivityProgressDialog finalDialog = dialog;
        serverApi.submitPartStudy(root.toString(), b -> onSubmitResult(finalDialog, finalFlag, b));
    }

    /**
     * Closes the activity and posts the update event whatever b holds. Flag 1 opens the report,
     * flag 2 relaunches this test for the same part, and flag 3 only closes.
     */
    private void onSubmitResult(ActivityProgressDialog dialog, int flag, Boolean b) {
        dialog.dismiss();
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        if (flag == 1) {
            StudyPlanTestReportActivity.launch(this, result);
        } else if (flag == 2) {
            launch(this, result.getPartId());
        }
    }

    @Override
    public void onFinished() {
        // While the exit dialog is open, the advance is stored in pendingAction and runs only if
        // the user picks choice 0 in onExitChoice.
        if (exitDialogShowing) {
            pendingAction = () -> {
                submitIfReady();
            };
        } else {
            submitIfReady();
        }
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        QuestionHooks.dispatchQuestion(this, question, score);
    }

    /**
     * Oral questions with a recorded sound queue an upload. The task and the question point at
     * each other, so submitAnswers can read the uploaded URL. If addFile returns null, the
     * question keeps no upload item and is submitted without audio.
     */
    @Override
    public void onQuestionCompleted(Question question, int index, double progress) {
        if (question.getQuestionTypeEnum().isOral() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask item = uploadManager.addFile(question.getUserSound());
            if (item != null) {
                question.setUploadItem(item);
                item.setTag(question);
            }
        }
        onFinished();
    }

    /**
     * Uses the task's progress value as a retry counter: at 0, 1 and 2 the upload is retried and
     * the counter raised, and at 3 the task is cancelled. This gives at most three retries.
     */
    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploadManager.retry(task);
            } else {
                uploadManager.cancel(task);
            }
        }
    }

    private void initDialogsAndLoader() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setOnCancelListener(this::onDownloadCancelled);
        downloader = new ResourceLoader<StudyPart>(this, new ResourceLoader.ResourceCallback<StudyPart>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int i, int t) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    // Multiplies in long so i * 100 cannot overflow int. For example, 3 of 8 gives
                    // 300 / 8 = 37 percent; a total of 0 shows 0.
                    int pg = t == 0 ? 0 : (int) (i * 100L / t);
                    loadingDialog.setProgress(pg);
                }
            }

            @Override
            public void onSuccess(StudyPart studyPart) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                // A part with no questions cannot be run, so the activity closes without
                // submitting.
                if (studyPart == null || studyPart.getQuestions() == null || studyPart.getQuestions().isEmpty()) {
                    finish();
                    return;
                }
                result.setQuestions(studyPart.getQuestions());
                questionController.addQuestions(studyPart.getQuestions());
                // Starts the elapsed-time count only once the questions are in place, so download
                // time is excluded.
                spendTime = System.currentTimeMillis();
                submitIfReady();
            }

            @Override
            public void onError(int i) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                // -1 shows a server-error toast, -2 shows no toast, and any other code shows a
                // damaged-file toast. Every error closes the activity.
                if (i == -1) {
                    showToastRes(R.string.err_bad_server);
                } else if (i != -2) {
                    showToastRes(R.string.err_file_damaged);
                }
                finish();
            }
        }, false) {
        }.setTag("SpecWrongQuestion");
        uploadManager = new ExerciseResultLoader(this, this);
    }

    private void initViews() {
        topBar.getDefaultLeftView().setOnClickListener(this::onBackClick);
        topBar.setCenterViewVisible(false);
        questionController = new QuestionController(this, this, 2).bindViews(viewAnimator, topBar, tipsView);
    }

    private void loadTestData() {
        loadingDialog.show();
        loadingDialog.setProgress(0);
        // The reply arrives asynchronously in onDownloadResult, which starts the resource download
        // if it succeeded.
        serverApi.initPartStudy(getIntent().getStringExtra("param_id"), this::onDownloadResult);
    }

    /**
     * Cancelling the loading dialog stops the download and closes the test, so there is no state
     * where the dialog is gone but loading continues.
     */
    private void onDownloadCancelled(DialogInterface dialogInterface) {
        downloader.cancelDownload();
        finish();
    }

    private void onBackClick(View v) {
        showExitDialog();
    }

    private void onDownloadResult(Boolean b, StudyPart studyPart) {
        if (b && studyPart != null) {
            result = studyPart;
            // result is kept from here on. Later steps such as scoring, submitting and the null
            // check in onExitChoice depend on it being set.
            downloader.start(result.getPartId(), result.getZipPath());
        } else {
            if (loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
            finish();
        }
    }

    private void submitIfReady() {
        // When moveNext returns false, the test counts as over and the wait-and-submit step
        // begins.
        if (!questionController.moveNext()) {
            waitForUploadsThenSubmit();
        }
    }

    private void showExitDialog() {
        // Stops a second dialog from opening, and after the final submit starts, it stops the
        // dialog from opening at all.
        if (exitDialogShowing) {
            return;
        }
        exitDialogShowing = true;
        if (exitDialog == null) {
            // Built once and reused, with quit, continue and quit-and-submit button texts; choices
            // are handled in onExitChoice.
            exitDialog = new ActionDialog(StudyPlanTestActivity.this, (dialog, which) -> onExitChoice(dialog, which)).setButtonTexts(R.string.text_quit, R.string.text_continue, R.string.text_quit_and_submit);
        }
        exitDialog.show();
    }

    private Runnable pendingAction;

    private void onExitChoice(DialogInterface dialog, int which) {
        // Choice 0 reopens the flow and runs any advance that onFinished held back while the
        // dialog was open.
        if (which == 0) {
            exitDialogShowing = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        } else if (result == null) {
            // The test part is not loaded yet, so there is nothing to submit.
            finish();
        } else {
            // Any other choice submits at once: 1 restarts the test after submitting (flag
            // 2), and the rest just close (flag 3).
            int flag = which == 1 ? 2 : 3;
            submitAnswers(flag, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_question);
        // serverApi and the loading dialog must exist before loadTestData, so this order of setup
        // calls has to stay.
        serverApi = new MiscServerApi(this);
        initViews();
        initDialogsAndLoader();
        loadTestData();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Leaving the screen brings up the exit dialog, unless the activity is already closing, so the
     * test is held behind it on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Stops any unfinished download and clears the loader's cache in the background when the
        // screen is destroyed.
        downloader.cancelDownload();
        downloader.clearCacheAsync();
    }
}

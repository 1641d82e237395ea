/*
 * Runs one practice session over a course part's previously wrong questions, and its static start
 * chooses between this screen and BookWrongQuestionPractice2Activity. onCreate binds the top bar,
 * animator and tips view to a QuestionController, then requests the study record. Once the part's
 * resources are downloaded, the matching questions are handed to the controller. Each completed
 * question may queue an oral recording for upload and then advances, unless the exit dialog is
 * open; in that case the advance waits in pendingAction until the user chooses to stay. After the
 * last question, the activity waits on the upload queue and submits results.
 */
package com.gartera.chiease.page.specific.book;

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
import com.common.lib.util.UploadQueue;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.misc.WrongQuestionResultActivity;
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

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Receives question events from QuestionController and upload status events from UploadQueue, and
 * keeps the top bar's coin progress in step with both.
 */
public class BookWrongQuestionPracticeActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {

    /**
     * These views are used by initViews right after setContentView, so they must be bound by then.
     */
    @BindView(R.id.topBar)
    private TestTopBar topBar;
    @BindView(R.id.viewAnimator)
    private ViewAnimator viewAnimator;
    @BindView(R.id.tipsView)
    private TextView tipsView;
    @BindView(R.id.coinView)
    private TextView coinView;

    private CoursePart practiceData;
    private ResourceLoader<CoursePart> loader;
    private ProgressDialog2 progressDialog;
    private QuestionController practiceController;
    private boolean exitDialogShown;
    private CourseApi api;

    /**
     * Created on the first exit prompt and reused for every later one.
     */
    private ActionDialog exitDialog;
    private ExerciseCourse studyRecord;
    private ExerciseResultLoader uploadHelper;
    private long startTime;
    /**
     * Holds an advance that arrived while the exit dialog was open; it is run and cleared when the
     * user chooses to stay.
     */
    private Runnable pendingAction;
    private long waitStartTime;

    /**
     * Parts with no V2 zip path open this activity; parts with one open
     * BookWrongQuestionPractice2Activity. Either way the part travels as "param_data".
     */
    public static void start(Context context, CoursePart part) {
        Intent intent = new Intent(context, TextUtils.isEmpty(part.getZipPathV2()) ? BookWrongQuestionPracticeActivity.class : BookWrongQuestionPractice2Activity.class);
        intent.putExtra("param_data", part);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadStudy dereferences this extra, so the intent must carry a CoursePart.
        practiceData = (CoursePart) getIntent().getSerializableExtra("param_data");
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        // The layout must be set before initViews touches the bound views.
        setContentView(2131558465);
        api = new CourseApi(this);
        initViews();
        initLoader();
        loadStudy();
    }

    @Override
    public void onFinished() {
        // While the exit dialog is open, the advance is stored instead of run, so the next
        // question or the submission does not start behind the dialog.
        if (exitDialogShown) {
            pendingAction = this::waitIfUploading;
        } else {
            waitIfUploading();
        }
    }

    /**
     * Keeps the part's questions whose IDs are in the study record, in the part's order and
     * without duplicates by equals; for example, part [A, B, C] with IDs {C, A} gives [A, C].
     */
    private void applyQuestions(CoursePart part) {
        ArrayList<Question> questions = new ArrayList<>();
        for (Question question : part.getQuestionList()) {
            if (studyRecord.getQuestionIds().contains(question.getQuestionId()) && !questions.contains(question)) {
                questions.add(question);
            }
        }
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        // With no matching question, a message is shown and the screen closes.
        if (questions.isEmpty()) {
            showToastRes(2131887081);
            BookWrongQuestionPracticeActivity.this.finish();
        } else {
            // The controller must hold the list before waitIfUploading shows the first question;
            // the coin total is then computed from it, and earned coins start at zero.
            studyRecord.setQuestions(questions);
            practiceController.addQuestions(questions);
            startTime = System.currentTimeMillis();
            waitIfUploading();
            updateCoinReward();
            resetUserCoin();
        }
    }

    private void resetUserCoin() {
        if (studyRecord != null && studyRecord.getQuestions() != null) {
            studyRecord.setUserCoin(0);
            refreshCoinView();
        }
    }

    private void refreshCoinView() {
        // The top bar shows earned coins against the session total.
        topBar.setProgressRange(studyRecord.getUserCoin(), studyRecord.getCoin());
    }

    private void updateCoinReward() {
        // Only non-lesson questions are worth 5 coins; three questions, one of them a lesson, give
        // 10.
        int coin = 0;
        for (Question item : practiceController.getQuestions()) {
            if (!item.getQuestionTypeEnum().isLesson()) {
                coin += 5;
            }
        }
        studyRecord.setCoin(coin);
        refreshCoinView();
    }

    private void waitIfUploading() {
        // A false result means no question is left, so the session ends.
        if (!practiceController.moveNext()) {
            waitForUploads();
        }
    }

    /**
     * Blocks input with a non-cancellable dialog and rechecks every 50 ms through the top bar's
     * handler. It submits when all uploads have succeeded or after more than 10,000 ms, and it
     * stops quietly once the activity is finishing.
     */
    private void waitForUploads() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(BookWrongQuestionPracticeActivity.this);
        dialog.setCancelable(false);
        dialog.show();
        waitStartTime = System.currentTimeMillis();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (uploadHelper.allSucceeded() || System.currentTimeMillis() - waitStartTime > 10000) {
                    submitResult(1, dialog);
                } else if (!isFinishing()) {
                    topBar.postDelayed(this, 50);
                } else {
                    dialog.dismiss();
                }
            }
        };
        // The first check runs immediately.
        task.run();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void initViews() {
        // The top bar's back view opens the same exit dialog as the back key. The coin range
        // starts at 0 of 0 until updateCoinReward sets the total.
        topBar.getDefaultLeftView().setOnClickListener(this::onTopBarBack);
        topBar.setProgressRange(0, 0);
        // The controller drives the animator, top bar and tips view and reports back through this
        // activity.
        practiceController = new QuestionController(this, this, 1)
                .bindViews(viewAnimator, topBar, tipsView);
    }

    private void onTopBarBack(View view) {
        showExitDialog();
    }

    private void initLoader() {
        progressDialog = new ProgressDialog2(this);
        // Cancelling the loading dialog stops the download and leaves the screen.
        progressDialog.setOnCancelListener(this::onExitCancel);
        loader = new ResourceLoader<CoursePart>(this, new ResourceLoader.ResourceCallback<CoursePart>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int total) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    // Uses long arithmetic and guards a zero total; 3 of 8 gives 37 percent.
                    int progress = total == 0 ? 0 : (int) (current * 100L / total);
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(CoursePart result) {
                // A null result cannot be practised, so the screen closes.
                if (result == null) {
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                } else {
                    applyQuestions(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // -1 and the other codes show different messages, -2 shows none, and all of them
                // close the screen.
                if (errorCode == -1) {
                    showToastRes(2131886370);
                } else if (errorCode != -2) {
                    showToastRes(2131886371);
                }
                finish();
            }

        }, true) {
        }.setTag("BookChapter");
        // Upload status changes arrive in onTaskUpdated.
        uploadHelper = new ExerciseResultLoader(this, this);
    }

    private void onExitCancel(DialogInterface dialog) {
        loader.cancelDownload();
        finish();
    }

    private void loadStudy() {
        progressDialog.show();
        progressDialog.setProgress(0);
        // Uses the non-V2 endpoint, matching the parts that start routes here.
        api.getWrongSetQuestionExt(practiceData.getPartId(), this::onStudyLoaded);
    }

    private void onStudyLoaded(Boolean data, ExerciseCourse result) {
        // Proceeds only on success with at least one question ID, then downloads the part's zip;
        // otherwise it closes without a message.
        if (data && result != null && result.getQuestionIds() != null && !result.getQuestionIds().isEmpty()) {
            studyRecord = result;
            loader.start(practiceData.getPartId(), practiceData.getZipPath());
        } else {
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        // Scores under 70 earn nothing. At 70 or more, the recorder stops, and a question credits
        // at most 5 coins, since a second pass returns once its count reaches 5.
        if (score < 70) {
            return;
        }
        practiceController.stopRecorderIfNeeded();
        if (question.getUserCoin() >= 5) {
            return;
        }
        question.setUserCoin(question.getUserCoin() + 5);
        studyRecord.setUserCoin(studyRecord.getUserCoin() + 5);

        coinView.setAlpha(1f);
        coinView.setText(String.valueOf(5));
        // The "5" label rises 80 dp over 800 ms, and the top bar refreshes when the animation
        // ends.
        int offsetY = -DensityUtil.dpToPx(80);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(800);
        animator.addUpdateListener(animation -> updateCoinAnimation(offsetY, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCoinView();
            }
        });
        animator.start();
    }

    private void updateCoinAnimation(int offsetY, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        // Cubic fade: at progress 0.5 the alpha is 0.875 and the label is halfway up.
        coinView.setAlpha(1 - progress * progress * progress);
        coinView.setTranslationY(progress * offsetY);
    }


    @Override
    public void onQuestionCompleted(Question question, int score, double examination) {
        // Only oral questions with a recorded sound file are uploaded. The task is kept on the
        // question so its URL can be submitted, and the question is set as the task's tag.
        if (question.getQuestionTypeEnum().isOral() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = uploadHelper.addFile((question.getUserSound()));
            if (task != null) {
                question.setUploadItem(task);
                task.setTag(question);
            }
        }
        // Advances through onFinished, so an open exit dialog defers it.
        onFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and cancelling the download keep neither alive after destruction.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loader.cancelDownload();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // The progress value counts retries: starting from 0, a failed upload is retried three
        // times and cancelled on the fourth failure.
        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            if (task.getProgress() >= 3) {
                uploadHelper.cancel(task);
            } else {
                task.setProgress(task.getProgress() + 1);
                uploadHelper.retry(task);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-session opens the exit dialog; this is skipped while finishing.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        if (exitDialogShown) {
            return;
        }
        exitDialogShown = true;
        if (exitDialog == null) {
            exitDialog = new ActionDialog(this, this::onExitChoice)
                    .setButtonTexts(2131886360, 2131887280, 2131886516);
        }
        exitDialog.show();
    }

    private void onExitChoice(DialogInterface dialog, int which) {
        // Choice 0 resumes and runs any deferred advance. Choice 1 closes and restarts through
        // start, which may open the V2 activity if the part has a V2 path. Any other choice just
        // closes.
        if (which == 0) {
            exitDialogShown = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        } else if (which == 1) {
            finish();
            start(BookWrongQuestionPracticeActivity.this, practiceData);
        } else {
            finish();
        }
    }

    //提交结果
    private void submitResult(int mark, ActivityProgressDialog optionalDialog) {
        // startTime now holds elapsed milliseconds.
        startTime = System.currentTimeMillis() - startTime;
        final ActivityProgressDialog dialog;
        // Reuses the dialog from waitForUploads when one is passed in.
        if (optionalDialog == null) {
            dialog = new ActivityProgressDialog(BookWrongQuestionPracticeActivity.this);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            dialog = optionalDialog;
        }
        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("partId", practiceData.getPartId());

        JsonObject paramObj2 = new JsonObject();
        paramObj2.addProperty("id", studyRecord.getStudyId());
        paramObj.add("userWrongStudy", paramObj2);

        JsonArray paramArr = new JsonArray();
        paramObj.add("userWrongStudyItemList", paramArr);

        for (Question question : practiceController.getQuestions()) {
            // Unanswered questions, with no recorded time, are not sent.
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            paramArr.add(item);
            item.addProperty("contentId", question.getQuestionId());
            item.addProperty("score", question.getScore());
            // Time is sent in whole seconds, so 9,800 ms becomes 9.
            item.addProperty("spendTime", question.getUserTime() / 1000);
            if (question.isTimeout()) {
                item.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                item.addProperty("answer", question.getUserAnswer());
            }
            // Audio is included only for uploads that succeeded.
            if (question.getUploadItem() != null && question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                item.addProperty("audio", question.getUploadItem().getResult().getUrl());
            }
        }
        api.submitWrongSetRecordExt(paramObj.toString(), (success, punchReward) -> {
            onSubmitResult(dialog, mark, success, punchReward);
        });
    }

    private void onSubmitResult(ActivityProgressDialog dialog, int mark, Boolean success, Integer punchReward) {
        dialog.dismiss();
        // The screen closes and the update event is posted whatever the outcome. Mark 1 opens the
        // result screen, and mark 2 restarts through start.
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        if (mark == 1) {
            WrongQuestionResultActivity.start(this, studyRecord);
        } else if (mark == 2) {
            start(this, practiceData);
        }
    }

}

/*
 * Runs one practice session over the questions a user previously got wrong in a single course
 * part. onCreate reads the part from the intent and asks CourseApi for the study record. When the
 * record holds question IDs, ResourceLoader downloads the part's resources, and applyQuestions
 * hands the matching questions to ExerciseController. Each scored answer may queue an audio upload
 * and then advances to the next question. When no question is left, the activity polls the upload
 * queue, posts the results, and opens the result screen. Back presses and onPause share one exit
 * dialog, which lets the user stay, restart or leave.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ProgressStatusBinding;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.exercise.ConfirmDialog;
import com.gartera.chiease.page.exercise.ExerciseController;
import com.gartera.chiease.page.specific.misc.WrongQuestionResultActivity;
import com.gartera.chiease.util.ExerciseResultLoader;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * Receives the controller's progress, answer and scoring callbacks and the upload queue's status
 * callbacks, so both sources drive this one screen's state.
 */
public class BookWrongQuestionPractice2Activity extends BaseActivity implements ExerciseController.ExerciseListener, UploadQueue.TaskListener {

    private CoursePart practiceData;
    private ResourceLoader<CoursePart> loader;
    private ProgressDialog2 progressDialog;
    private ExerciseController practiceHelper;
    /**
     * Set while the exit dialog is open, so back presses and onPause do not stack dialogs; only
     * the stay choice clears it.
     */
    private boolean exitDialogShown;
    private CourseApi api;

    /**
     * Stays null until the server returns a non-empty question ID list; applyQuestions, the coin
     * methods and submitResult all read it after that point.
     */
    private ExerciseCourse studyRecord;
    private ExerciseResultLoader uploadHelper;
    /**
     * Holds the session start timestamp until submitResult overwrites it with the elapsed
     * milliseconds.
     */
    private long startTime;
    /**
     * Start of the upload wait, measured against the 10,000 ms cap in waitForUploads.
     */
    private long waitStartTime;
    private ProgressStatusBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        // loadStudy dereferences this extra, so the launching intent must carry a CoursePart under
        // "param_data".
        practiceData = (CoursePart) getIntent().getSerializableExtra("param_data");
        setContentView((binding = ProgressStatusBinding.inflate(getLayoutInflater())).getRoot());
        api = new CourseApi(this);
        // Order matters: the controller and the loader, including progressDialog, must exist
        // before loadStudy shows the dialog and sends the request.
        initPractice();
        initLoader();
        loadStudy();
    }

    @Override
    public void onLoadFailed() {
        waitIfUploading();
    }

    /**
     * Keeps the part's questions whose IDs appear in the study record, in the part's order, and
     * skips any question equal to one already kept. For example, part [A, B, C] with record IDs
     * {C, A} yields [A, C].
     */
    private void applyQuestions(CoursePart part) {
        ArrayList<Question> questions = new ArrayList<>();
        for (Question question : part.getQuestionList()) {
            if (studyRecord.getQuestionIds().contains(question.getQuestionId())
                    && !questions.contains(question)) {
                questions.add(question);
            }
        }
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        // Nothing matched, so a message is shown and the screen closes instead of starting an
        // empty session.
        if (questions.isEmpty()) {
            showToastRes(2131887081);
            BookWrongQuestionPractice2Activity.this.finish();
        } else {
            // The list must be in the controller before waitIfUploading shows the first question;
            // the coin total is then set from that list, and earned coins start at zero.
            studyRecord.setQuestions(questions);
            practiceHelper.addQuestions(questions);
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
    }

    private void updateCoinReward() {
        // Each question is worth 5 coins, so 4 questions give a total of 20.
        int coin = practiceHelper.getQuestions().size() * 5;
        studyRecord.setCoin(coin);
        refreshCoinView();
    }

    private void waitIfUploading() {
        // A false result means the controller has no further question, which ends the session.
        if (!practiceHelper.nextQuestion()) {
            waitForUploads();
        }
    }

    /**
     * The non-cancellable dialog blocks input while the runnable rechecks every 50 ms on the main
     * thread. It submits once all uploads have succeeded or more than 10,000 ms have passed, so
     * audio still uploading is left out of the submission. If the activity is finishing, it just
     * dismisses the dialog and stops.
     */
    private void waitForUploads() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(BookWrongQuestionPractice2Activity.this);
        dialog.setCancelable(false);
        dialog.show();
        waitStartTime = System.currentTimeMillis();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (uploadHelper.allSucceeded() || System.currentTimeMillis() - waitStartTime > 10000) {
                    submitResult(1, dialog);
                } else if (!isFinishing()) {
                    binding.getRoot().postDelayed(this, 50);
                } else {
                    dialog.dismiss();
                }
            }
        };
        // The first check runs at once, so a queue that has already succeeded submits without
        // delay.
        task.run();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void initPractice() {
        // This activity is the listener, so progress, answer and scoring events come back to the
        // overrides below.
        practiceHelper = new ExerciseController(this, this, 1).setViewAnimator(binding.viewAnimator);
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
                    // Multiplies as a long before dividing so large counts cannot overflow, and
                    // treats a zero total as 0; for example, 3 of 8 gives 37.
                    int progress = total == 0 ? 0 : (int) (current * 100L / total);
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(CoursePart part) {
                // A null part cannot be practised, so the dialog is dropped and the screen closes.
                if (part == null) {
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    finish();
                } else {
                    applyQuestions(part);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Error -1 and the other codes show different messages, while -2 shows none; every
                // error closes the screen.
                if (errorCode == -1) {
                    showToastRes(2131886370);
                } else if (errorCode != -2) {
                    showToastRes(2131886371);
                }
                finish();
            }

        }, true) {
        }.setTag("BookChapter");
        // Upload status changes come back through onTaskUpdated.
        uploadHelper = new ExerciseResultLoader(this, this);
    }

    private void onExitCancel(DialogInterface dialog) {
        loader.cancelDownload();
        finish();
    }

    private void loadStudy() {
        progressDialog.show();
        progressDialog.setProgress(0);
        // The dialog stays open from this request through the resource download that follows it.
        api.getWrongSetQuestionExtV2(practiceData.getPartId(), this::onStudyLoaded);
    }

    private void onStudyLoaded(Boolean data, ExerciseCourse result) {
        // Continues only when the call succeeded and returned at least one question ID; otherwise
        // it closes silently. The V2 zip path is used because start in
        // BookWrongQuestionPracticeActivity sends parts that have one to this activity.
        if (data && result != null && result.getQuestionIds() != null && !result.getQuestionIds().isEmpty()) {
            studyRecord = result;
            loader.start(practiceData.getPartId(), practiceData.getZipPathV2());
        } else {
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onProgress(int index, int total) {
        ProgressBar progressBar = binding.progressBar;
        // index is zero-based: with a bar max of 100, index 2 of 5 fills the bar to 40 and shows
        // "3/5".
        progressBar.setProgress(progressBar.getMax() * index / total);
        binding.textView5.setText((index + 1) + "/" + total);
    }

    @Override
    public void onAnswer(Question question, int maybeScore) {
        // Scores below 70 earn nothing. At 70 or more, recording stops and at most 5 coins are
        // credited per question, because a later pass returns once the question's coin count
        // reaches 5.
        if (maybeScore < 70) {
            return;
        }
        practiceHelper.stopRecordingIfNeeded();
        if (question.getUserCoin() >= 5) {
            return;
        }
        question.setUserCoin(question.getUserCoin() + 5);
        studyRecord.setUserCoin(studyRecord.getUserCoin() + 5);

        binding.textView3.setAlpha(1f);
        binding.textView3.setText(String.valueOf(5));
        // The "5" label rises 80 dp and fades over 800 ms, then the coin view refreshes.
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
        // The cubic fade keeps the label mostly visible early on: at progress 0.5 the alpha is
        // 0.875 and the label has moved half the offset.
        binding.textView3.setAlpha(1 - progress * progress * progress);
        binding.textView3.setTranslationY(progress * offsetY);
    }


    @Override
    public void onScored(Question question, int score, double examination) {
        // Only type "18" answers with a recorded sound file are uploaded. The task is stored on
        // the question so submitResult can read its URL, and the question is set as the task's
        // tag.
        if ("18".equals(question.getQuestionType())
                && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = uploadHelper.addFile((question.getUserSound()));
            if (task != null) {
                question.setUploadItem(task);
                task.setTag(question);
            }
        }
        // Advances whether or not an upload was queued.
        onLoadFailed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and cancelling the download here leave neither running once the
        // activity is gone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loader.cancelDownload();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // The task's progress value serves as a retry count. Starting from 0, a failing upload is
        // retried three times and is cancelled on its fourth failure.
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
        // Leaving the screen mid-session opens the exit dialog so it is waiting on return; this is
        // skipped while the activity is finishing.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @OnViewClick(R.id.btn_close)
    private void clickClose() {
        onBackPressed();
    }

    private void showExitDialog() {
        if (exitDialogShown) {
            return;
        }
        exitDialogShown = true;
        // The dialog is placed 4 dp below the bottom edge of the image view.
        new ConfirmDialog(this, binding.image.getBottom() + DensityUtil.dpToPx(4),
                this::onExitChoice
        ).show();
    }

    private void onExitChoice(DialogInterface dialog, int which) {
        // Choice 0 keeps the session and re-enables the dialog; choice 1 closes and relaunches
        // with the same intent; any other choice just closes. After closing, exitDialogShown stays
        // true, so no further exit dialog appears.
        if (which == 0) {
            exitDialogShown = false;
        } else {
            finish();
            if (which == 1) {
                startActivity(getIntent());
            }
        }
    }

    //提交结果
    private void submitResult(int mark, ActivityProgressDialog optionalDialog) {
        // From here on, startTime holds elapsed milliseconds rather than a timestamp.
        startTime = System.currentTimeMillis() - startTime;
        final ActivityProgressDialog dialog;
        // Reuses the dialog passed in from waitForUploads; otherwise it shows a new blocking one.
        if (optionalDialog == null) {
            dialog = new ActivityProgressDialog(BookWrongQuestionPractice2Activity.this);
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

        for (Question question : practiceHelper.getQuestions()) {
            // Questions with no recorded time were never answered and are left out.
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            paramArr.add(item);
            item.addProperty("contentId", question.getQuestionId());
            item.addProperty("score", question.getScore());
            // Milliseconds become whole seconds, so 12,345 ms is sent as 12.
            item.addProperty("spendTime", question.getUserTime() / 1000);
            if (question.isTimeout()) {
                item.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                item.addProperty("answer", question.getUserAnswer());
            }
            // An audio URL is sent only for uploads that finished successfully.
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
        // The reward event is posted only for a successful submission with a positive reward. The
        // screen closes and the update event is posted regardless of success.
        if (success && punchReward!=null && punchReward>0) {
            EventBus.getDefault().post(punchReward,"event_spec_punch_reward");
        }
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        // This activity only submits with mark 1, which opens the result screen; mark 2 would
        // relaunch the session.
        if (mark == 1) {
            WrongQuestionResultActivity.start(this, studyRecord);
        } else if (mark == 2) {
            startActivity(getIntent());
        }
    }

}

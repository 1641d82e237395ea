/*
 * Runs a book lesson, or a unit test when the "param_value" extra is 4, as a sequence of exercises
 * shown by ExerciseController. The question package is downloaded through ResourceLoader while the
 * study id and the coins already held per question arrive from CourseApi in parallel.
 * lessonResult, studyId and userCoins are therefore merged by whichever callback comes last.
 * Scored questions advance the controller, and spoken answers of type "18" are queued for upload.
 * Once no question remains, the activity waits briefly for uploads, posts the results as JSON and
 * opens a result or report screen, while leaving early goes through a confirm dialog whose choice
 * decides how results are submitted.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.lib.app.ActivityListener;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ProgressStatusBinding;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.exercise.ConfirmDialog;
import com.gartera.chiease.page.exercise.ExerciseController;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.ExerciseResultLoader;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class BookLesson2Activity extends BaseActivity implements ExerciseController.ExerciseListener, UploadQueue.TaskListener {

    private ExerciseController player;
    private CourseApi apiClient;
    private ConfirmDialog exitDialog;
    private ResourceLoader<CoursePart> dataLoader;
    private ProgressDialog2 progressDialog;
    private ExerciseResultLoader audioUploader;

    /**
     * Holds the moment the questions were handed to the player; once submitResult starts, it holds
     * the elapsed milliseconds instead.
     */
    private long startTimeMs;
    /**
     * Created in onSuccess and null until the package is loaded, which applyUserCoins and
     * onStudyIdReceived check for.
     */
    private Lesson lessonResult;
    private ProgressStatusBinding binding;
    /**
     * lessonType is the "param_value" extra; coinsEarned counts only coins awarded in this run and
     * is passed to the result screen.
     */
    private int lessonType, coinsEarned;
    /**
     * exitDialogShown blocks a second exit dialog, and it stays true once final submission has
     * begun, so back presses and onPause no longer offer one.
     */
    private boolean isUnitTest, exitDialogShown;
    private String studyId;
    /**
     * Coins already held per question id, filled from getUserTodayCoinItem.
     */
    private Map<String, Integer> userCoins;

    @OnViewClick(R.id.btn_close)
    private void clickClose() {
        onBackPressed();
    }

    /**
     * The amount offered is a flat 5 coins per question, so 8 questions give 40.
     */
    private void showCoins() {
        int coins = player.getQuestions().size() * 5;
        lessonResult.setCoin(coins);
        refreshCoins();
    }

    private void refreshCoins() {
    }

    /**
     * The score is the integer mean of all question scores: 80, 90 and 75 give 245 / 3 = 81, and
     * an empty list gives 0.
     */
    private void waitForUploadsThenSubmit() {
        int total = player.getQuestions().size();
        int score0 = 0;
        for (Question o : player.getQuestions()) {
            score0 += o.getScore();
        }
        lessonResult.setScoreAndStar(total == 0 ? 0 : score0 / total);
        // The results are submitted from here, so the exit dialog must not offer a second submit.
        exitDialogShown = true;
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.setCancelable(false);
        progress.show();
        submitWaitStartMs = System.currentTimeMillis();
        // poll until audio uploads finish, giving up after 10 seconds
        new Runnable() {
            @Override
            public void run() {
                // Both exits of the wait submit as type 1, the normal completion, so an upload
                // still pending only leaves its audio URL out of the payload.
                if (audioUploader.allSucceeded()) {
                    submitResult(1, progress);
                    return;
                }
                if (System.currentTimeMillis() - submitWaitStartMs > 10000) {
                    submitResult(1, progress);
                    return;
                }
                // If the activity is closing, polling stops and the dialog is dismissed without
                // submitting.
                if (isFinishing()) {
                    progress.dismiss();
                    return;
                }
                // Re-posts itself every 50 ms on the root view; the first check runs synchronously
                // through run().
                binding.getRoot().postDelayed(this, 50);
            }
        }.run();
    }

    private void initDataLoaders() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setOnCancelListener(this::onLoadingCancelled);
        dataLoader = new ResourceLoader<CoursePart>(this, new ResourceLoader.ResourceCallback<CoursePart>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onProgress(int cur, int total) {
                if (!progressDialog.isShowing() || isFinishing()) {
                    return;
                }
                // Uses long arithmetic for cur * 100, so 3 of 8 items gives 37 percent, and a zero
                // total gives 0.
                int progress = total == 0 ? 0 : (int)(cur * 100L / total);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(CoursePart resource) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Built here, so a study id that arrived before the package is copied from the
                // field, and one arriving later is set by onStudyIdReceived.
                lessonResult = new Lesson();
                lessonResult.setType(lessonType);
                lessonResult.setScore(resource.getScore());
                lessonResult.setStudyId(studyId);
                lessonResult.setQuestions(resource.getQuestionList());
                List<Question> questions = lessonResult.getQuestions();
                // An empty package is reported with the unit or part id, and the screen closes.
                if (questions == null || questions.isEmpty()) {
                    showToastRes(R.string.tip_question_invalid);
                    StringBuilder builder = new StringBuilder();
                    builder.append("EMPTY QUESTION!\n");
                    if (isUnitTest) {
                        builder.append("unitId:").append(getIntent().getStringExtra("param_id"));
                    } else {
                        builder.append("partId:").append(resource.getPartId());
                    }
                    builder.append('\n');
                    BackgroundTasks.reportDevice(builder.toString());
                    finish();
                    return;
                }

                player.addQuestions(questions);
                startTimeMs = System.currentTimeMillis();
                // Shows the first question through the same call that advances after each scoring.
                submitWhenDone();
                // Unit tests award no coins, so the coin display and the per-question coin merge
                // are skipped.
                if (isUnitTest) {
                    return;
                }
                showCoins();
                applyUserCoins();
            }
            @Override
            public void onError(int errorCode) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // -1 shows the network message, -2 shows nothing, and any other code shows the
                // download message; every error finishes the activity.
                if (errorCode == -1) {
                    showToastRes(R.string.tip_bad_network);
                } else if (errorCode != -2) {
                    showToastRes(R.string.tip_download_failed);
                }
                finish();
            }
        }, true) {
        }.setTag(isUnitTest ? "BookUnitTest" : "BookChapter");

        audioUploader = new ExerciseResultLoader(this, this);
    }

    /**
     * Runs from both onSuccess and onUserCoinsLoaded and does work only once both the questions
     * and the coin map exist, whichever arrives last. Each question found in the map takes its
     * held coins by id, and the lesson total is their sum, so 5 and 0 give 5.
     */
    private void applyUserCoins() {
        if (userCoins == null || lessonResult == null || lessonResult.getQuestions() == null) {
            return;
        }

        int totalCoins = 0;
        for (Question question : lessonResult.getQuestions()) {
            Integer coinCount = userCoins.get(question.getQuestionId());
            if (coinCount != null) {
                question.setUserCoin(coinCount);
                totalCoins += coinCount;
            }
        }
        lessonResult.setUserCoin(totalCoins);
        refreshCoins();
    }

    private void initPlayer() {
        player = new ExerciseController(this, this, 1)
                .setViewAnimator(binding.viewAnimator);
    }

    /**
     * Cancelling the download dialog aborts the package download and closes the screen.
     */
    private void onLoadingCancelled(DialogInterface dialogInterface) {
        dataLoader.cancelDownload();
        finish();
    }

    /**
     * Unit-test path: the zip path and study id come with the chapter, so no separate study-id
     * request is made.
     */
    private void onUnitLoaded(String id, Boolean success, Chapter chapter) {
        if (success && chapter != null) {
            dataLoader.start(id, chapter.getZipPath());
            studyId = chapter.getStudyId();
        } else {
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * A missing study id stops everything, including a download still running, and closes the
     * screen.
     */
    private void onStudyIdReceived(Boolean success, String studyId) {
        if (!success || TextUtils.isEmpty(studyId)) {
            progressDialog.dismiss();
            dataLoader.cancelDownload();
            finish();
            return;
        }

        this.studyId = studyId;
        if (lessonResult != null) {
            lessonResult.setStudyId(studyId);
        }
    }

    private void onUserCoinsLoaded(Boolean success, Map data) {
        if (success && data != null) {
            userCoins = data;
            applyUserCoins();
        }
    }

    private void loadLessonData() {
        progressDialog.show();
        progressDialog.setProgress(0);
        if (isUnitTest) {
            String id = getIntent().getStringExtra("param_id");
            apiClient.getUnitExamExt(id, (success, chapter) -> onUnitLoaded(id, success, chapter));
            return;
        }
        // Lesson path: the download, the study record and the coin request start together.
        CoursePart part = (CoursePart) getIntent().getSerializableExtra("param_data");
        dataLoader.start(part.getPartId(), part.getZipPathV2());
        apiClient.initPartStudy(part.getPartId(), null, this::onStudyIdReceived);
        apiClient.getUserTodayCoinItem(part.getPartId(), this::onUserCoinsLoaded).setSilent(true);
    }

    /**
     * Set when the wait for uploads begins; the poll compares it with the 10 second limit.
     */
    private long submitWaitStartMs;

    /**
     * nextQuestion returning false means no question is left, which triggers submission.
     */
    private void submitWhenDone() {
        if (!player.nextQuestion()) {
            waitForUploadsThenSubmit();
        }
    }

    /**
     * Fades and lifts the coin label: alpha is 1 - p³ and the offset is amplitude * p. At p = 0.5,
     * alpha is 0.875 and the label sits 40 dp up with the -80 dp amplitude from onAnswer.
     */
    private void onCoinAnimationUpdate(int amplitude, ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        float alpha = 1.0f - progress * progress * progress;

        binding.textView3.setAlpha(alpha);
        binding.textView3.setTranslationY(amplitude * progress);
    }

    /**
     * Also called by onScored, so a failed load and a scored question both advance to the next
     * question.
     */
    @Override
    public void onLoadFailed() {
        submitWhenDone();
    }

    /**
     * The flag lets the dialog appear at most once until the user picks choice 0; onPause and the
     * back button both come through here.
     */
    private void showExitDialog() {
        if (exitDialogShown) {
            return;
        }
        exitDialogShown = true;

        // The dialog is placed 4 dp below the bottom edge of the image view.
        int top = binding.image.getBottom() + DensityUtil.dpToPx(4f);
        exitDialog = new ConfirmDialog(this, top,
                this::onExitChoice);
        exitDialog.show();
    }

    /**
     * Choice 0 closes the dialog and allows it to appear again. Choice 1 submits as type 2, and
     * any other choice submits as type 3.
     */
    private void onExitChoice(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            exitDialogShown = false;
        } else {
            submitResult(i == 1 ? 2 : 3, null);
        }
        exitDialog = null;
    }

    /**
     * Posts the per-question results and leaves. Type 1 is the normal end and opens
     * BookResultActivity for lesson types 0 and 1, or BookReportActivity otherwise; type 2
     * relaunches this activity with the same intent, and type 3 only closes. A progress dialog
     * passed in from the upload wait is reused; otherwise a new non-cancellable one is shown.
     */
    private void submitResult(int type, ActivityProgressDialog dialog) {
        startTimeMs = System.currentTimeMillis() - startTimeMs;
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        JsonObject jo = new JsonObject();

        JsonObject joInner = new JsonObject();
        joInner.addProperty("id", studyId);
        jo.add("userCoursePartStudy", joInner);

        JsonArray list = new JsonArray();
        jo.add("userCoursePartStudyList", list);

        for (Question question : player.getQuestions()) {
            // Questions with a user time of 0 or less are left out of the list.
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            list.add(item);
            item.addProperty("contentId", question.getQuestionId());
            item.addProperty("score", question.getScore());
            // User time is in milliseconds and is sent as whole seconds, so 12700 becomes 12.
            item.addProperty("spendTime", question.getUserTime() / 1000);

            if (question.isTimeout()) {
                item.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                item.addProperty("answer", question.getUserAnswer());
            }
            // The audio URL is sent only for an upload whose status is SUCCEEDED; pending, failed
            // or cancelled uploads are omitted.
            if (question.getUploadItem() != null && question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                item.addProperty("audio", question.getUploadItem().getResult().getUrl());
            }
        }

        ActivityProgressDialog finalDialog = dialog;
        int finalType = type;
        apiClient.submitPartStudyExtV2(jo.toString(), (done, points) -> {
            finalDialog.dismiss();
            // A positive points value is broadcast as a reward event before the screen closes, for
            // every type.
            if (done && points != null && points > 0) {
                EventBus.getDefault().post(points, "event_spec_punch_reward");
            }
            BookLesson2Activity.this.finish();
            EventBus.getDefault().post("event_spec_course_update");
            if (finalType == 1) {
                if (lessonType == 0 || lessonType == 1) {
                    BookResultActivity.start(this, lessonResult, coinsEarned, 0);
                } else {
                    // The last argument marks unit tests with 1.
                    BookReportActivity.start(this, lessonResult, coinsEarned, 0, isUnitTest ? 1 : 0);
                }
            } else if (finalType == 2) {
                BookLesson2Activity.this.startActivity(getIntent());
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onProgress(int finished, int count) {
        // Fills the bar by finished questions and shows the current one counted from 1; with 3 of
        // 10 done and a max of 100, the bar is 30 and the text is "4/10".
        binding.progressBar.setProgress(binding.progressBar.getMax() * finished / count);
        binding.textView5.setText((finished + 1) + "/" + count);
    }

    @Override
    public void onAnswer(Question question, int score) {
        if (isUnitTest || score < 70) return;
        player.stopRecordingIfNeeded();
        if (question.getUserCoin() >= 5) {
            return;
        }
        coinsEarned += 5;
        question.setUserCoin(question.getUserCoin() + 5);
        lessonResult.setUserCoin(lessonResult.getUserCoin() + 5);
        binding.textView3.setAlpha(1);
        binding.textView3.setText(String.valueOf(5));

        int rate = -DensityUtil.dpToPx(80f);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1)
                .setDuration(800);
        anim.addUpdateListener(animation -> onCoinAnimationUpdate(rate, animation));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCoins();
            }
        });
        anim.start();
    }

    @Override
    public void onScored(Question question, int score, double correctRate) {
        // Only questions of type "18" with a recorded sound queue an upload. The task and the
        // question are linked both ways, so submitResult can read the upload status.
        if ("18".equals(question.getQuestionType()) && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = audioUploader.addFile(question.getUserSound());
            if (task != null) {
                question.setUploadItem(task);
                task.setTag(question);
            }
        }
        onLoadFailed();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // retry a failed upload up to three times
        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // The task's progress value serves as the retry counter: failures at counts 0, 1 and 2
            // are retried, and the failure at count 3 cancels the task.
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                audioUploader.retry(task);
            } else {
                audioUploader.cancel(task);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it only opens the exit dialog, which is suppressed once
        // submission has begun.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);

        // Type 4 marks a unit test, which changes the loading path, the coin handling and the
        // report flag.
        isUnitTest = 4 == (lessonType = getIntent().getIntExtra("param_value", 0));
        binding = ProgressStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        apiClient = new CourseApi(this);
        initPlayer();
        initDataLoaders();
        loadLessonData();
        // A permission prompt pauses the activity, and onPause can then open the exit dialog, so a
        // showing exit dialog is cancelled when the permission result arrives.
        addActivityListener(new ActivityListener.Adapter() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.cancel();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The download is cancelled on every destroy, including after a successful load.
        dataLoader.cancelDownload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Going to the background mid-lesson opens the exit dialog, unless the activity is already
        // finishing.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

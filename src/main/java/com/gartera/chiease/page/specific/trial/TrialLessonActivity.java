/*
 * Runs one trial lesson of a chapter, or the unit test when the lesson index is 4, and submits the
 * answers at the end. onCreate builds the top bar, the QuestionController, the progress dialog and
 * the loaders, then requests data. A lesson fetches its resource zip, a study id and today's
 * per-question coins in parallel. The unit test fetches its chapter first and then the zip. Once
 * the resources arrive, the questions go to the QuestionController. Its listener callbacks award
 * coins, queue recordings for upload and move to the next question. After the last question the
 * activity waits for the uploads, posts a JSON summary and opens a result screen. Pausing,
 * pressing back or tapping the top bar shows the exit dialog, and while it is up, advancing is
 * deferred through pendingAction.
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
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.book.BookResultActivity;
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

/**
 * 单元测试或闯关练习
 */

public class TrialLessonActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {

    @BindView(R.id.topBar)
    private TestTopBar topBar;
    @BindView(R.id.viewAnimator)
    private ViewAnimator viewAnimator;
    @BindView(R.id.tipsView)
    private TextView tipsView;
    @BindView(R.id.coinView)
    private TextView coinView;

    private Chapter chapter;
    private int lessonIndex;
    private boolean isUnitTest;
    private Lesson lesson;
    private ProgressDialog2 progressDialog;
    /**
     * Holds a tryFinishLesson call that arrived while the exit dialog was up. Only the continue
     * choice runs it, once.
     */
    private Runnable pendingAction;
    private boolean exitDialogPending;
    private ActionDialog exitDialog;
    /**
     * Set when the dialog is shown, or when the final submission starts, and cleared only by the
     * "continue" choice. The other choices submit and finish.
     */
    private boolean isExitDialogShowing;

    private ResourceLoader<Chapter> resourceLoader;
    private ExerciseResultLoader audioUploader;

    /**
     * Coins won in this run (5 per qualifying answer) and lesson-type questions answered with a
     * score of 70 or more; both are passed to the result screens.
     */
    private int earnedCoins;
    private int correctLessonCount;
    /**
     * Maps a question id to the coins the user already earned for that question today, as returned
     * by the server.
     */
    private Map<String, Integer> questionCoins;
    private String studyId;
    private QuestionController questionController;
    /**
     * Holds the start time until submitResults, which overwrites it with the elapsed milliseconds.
     */
    private long questionStartTime;
    private CourseApi lessonApi;
    /**
     * Start of the upload wait in submitAfterUploads, which ends the wait after 10 seconds.
     */
    private long waitStartTime;

    /**
     * The top bar shows the coins earned against the coins available for the lesson.
     */
    private void refreshCoinView() {
        topBar.setProgressRange(lesson.getUserCoin(), lesson.getCoin());
    }

    private void showExitDialog() {
        // The flag blocks a second show. Because of it, a pause during the final upload wait or
        // submission shows no dialog either.
        if (isExitDialogShowing) return;
        isExitDialogShowing = true;
        if (exitDialog == null) {
            exitDialog = new ActionDialog(this, this::onExitChoice)
                    .setButtonTexts(R.string.lesson_exit_continue, R.string.lesson_exit_boring, R.string.lesson_exit_rest);
        }
        exitDialog.show();
    }

    /**
     * param_id carries the unit id when lessonIndex is 4 and the chapter id otherwise, as
     * loadChapterData reads it.
     */
    public static void start(Context context, String unitId, Chapter data, int lessonIndex) {
        Intent starter = new Intent(context, TrialLessonActivity.class);
        starter.putExtra("param_id", unitId);
        starter.putExtra("param_data", data);
        starter.putExtra("param_value", lessonIndex);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonIndex = getIntent().getIntExtra("param_value", 0);
        // The unit test is the lesson at index 4. This mode skips the coin counter, the coin
        // requests and the coin rewards.
        isUnitTest = lessonIndex == 4;
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_trial_lesson);
        lessonApi = new CourseApi(this);
        // The order matters. initTopBar creates questionController, and initLoaders creates
        // progressDialog and resourceLoader. loadChapterData uses both, so it must run last.
        initTopBar();
        initLoaders();
        loadChapterData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive the window, and the download is
        // cancelled so its callbacks stop after destruction.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        resourceLoader.cancelDownload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause that is not a finish, such as leaving the app, raises the exit dialog. While
        // it is up, onFinished holds back the next question until the user picks continue.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exitDialogPending && exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
            exitDialogPending = false;
        }
    }

    private void loadChapterData() {
        progressDialog.show();
        progressDialog.setProgress(0);
        // The unit test needs its chapter from the server before the zip path is known. A lesson
        // already has the chapter in the intent and starts downloading at once.
        if (isUnitTest) {
            String unitId = getIntent().getStringExtra("param_id");
            lessonApi.getUnitExamExt(unitId, (b, chapterResult) ->
                    onChapterLoaded(unitId, b, chapterResult));
        } else {
            String chapterId = getIntent().getStringExtra("param_id");
            chapter = (Chapter) getIntent().getSerializableExtra("param_data");
            // The download runs in parallel with the study-id request. Either order works:
            // onSuccess copies studyId if it already arrived, and onStudyIdLoaded sets it on
            // whichever lesson is current.
            resourceLoader.start(chapter.getChapterId(), chapter.getZipPath());
            // A provisional lesson, needed for its id before resources arrive. onSuccess replaces
            // it.
            chapter.initLessons(false);
            lesson = (Lesson) chapter.getLessons().get(lessonIndex);
            lessonApi.initSimpleCoursePartStudy(chapterId, chapter.getChapterId(),
                    lesson.getLessonId(), (b, r) -> onStudyIdLoaded(b, r));
            lessonApi.getSimpleCourseUserTodayCoinItem(chapterId, (b, coins) ->
                    onCoinsLoaded(b, coins));
        }
    }

    /**
     * On success the chapter's zip is downloaded under the unit id, and its study id is kept for
     * the submission. On failure the progress dialog is dismissed and the screen closes.
     */
    private void onChapterLoaded(String unitId, Boolean b, Chapter chapterResult) {
        if (b && chapterResult != null) {
            this.resourceLoader.start(unitId, chapterResult.getZipPath());
            studyId = chapterResult.getStudyId();
        } else {
            progressDialog.dismiss();
            finish();
        }
    }

    private void onStudyIdLoaded(Boolean b, String r) {
        // The study id is stored both in the field and on the current lesson, so onSuccess can
        // copy it if it runs later. A failed or empty id stops the download and closes the screen.
        if (b && !TextUtils.isEmpty(r)) {
            studyId = r;
            lesson.setStudyId(r);
        } else {
            progressDialog.dismiss();
            resourceLoader.cancelDownload();
            finish();
        }
    }

    /**
     * The coins may arrive before or after the resources. applyUserCoins returns early while the
     * lesson has no question list, and onSuccess calls it again, so either order ends with the
     * coins applied.
     */
    private void onCoinsLoaded(Boolean b, Map coins) {
        if (b && coins != null) {
            questionCoins = coins;
            applyUserCoins();
        }
    }

    private void initTopBar() {
        topBar.getDefaultLeftView().setOnClickListener(this::onTopBarLeftClick);
        if (isUnitTest) {
            topBar.setCenterViewVisible(false);
        } else {
            topBar.setProgressRange(0, 0);
        }
        // QuestionController gets type 2 for the unit test and 1 for a lesson. Its listener is
        // this activity, and it shares the view animator, top bar and tips view.
        int lessonType = isUnitTest ? 2 : 1;
        questionController = new QuestionController(this, this, lessonType)
                .bindViews(viewAnimator, topBar, tipsView);
    }

    private void initLoaders() {
        progressDialog = new ProgressDialog2(this);
        progressDialog.setOnCancelListener(this::onProgressCancel);

        resourceLoader = new ResourceLoader<Chapter>(this, new ResourceLoader.ResourceCallback<Chapter>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int total) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    // The percentage is computed in long arithmetic. In int, current * 100
                    // overflows once current passes 21,474,836. For example, current 3 of total 4
                    // gives 75, and a total of 0 gives 0 instead of a division by zero.
                    int progress = total == 0 ? 0 : (int) (current * 100L / total);
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(Chapter result) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // chapter is set only in lesson mode. Its word, grammar and test lesson ids are
                // copied onto the downloaded chapter before that chapter builds its lessons.
                if (chapter != null) {
                    result.setWordLessonId(chapter.getWordLessonId());
                    result.setGrammarLessonId(chapter.getGrammarLessonId());
                    result.setTestLessonId(chapter.getTestLessonId());
                }
                result.initLessons(true);
                lesson = (Lesson) result.getLessons().get(lessonIndex);
                lesson.setStudyId(studyId);
                List<Question> questions = lesson.getQuestions();
                // With no questions the screen shows a toast, reports the ids through
                // BackgroundTasks.reportDevice and finishes. The report holds the unit id, or the
                // chapter and lesson ids.
                if (questions == null || questions.isEmpty()) {
                    showToastRes(R.string.no_content);
                    StringBuilder sb = new StringBuilder("EMPTY QUESTION!\n");
                    if (isUnitTest) {
                        sb.append("unitId:");
                        sb.append(getIntent().getStringExtra("param_id"));
                    } else {
                        sb.append("chapterId:");
                        sb.append(result.getChapterId());
                        sb.append('\n');
                        sb.append("chapterPartId:");
                        sb.append(lesson.getLessonId());
                    }
                    sb.append('\n');
                    BackgroundTasks.reportDevice(sb.toString());
                    finish();
                    return;
                }
                questionController.addQuestions(questions);
                questionStartTime = System.currentTimeMillis();
                // tryFinishLesson moves to the first question. If moveNext reports nothing to
                // show, it goes straight to submission.
                tryFinishLesson();
                if (!isUnitTest) {
                    computeLessonCoins();
                    applyUserCoins();
                }
            }

            @Override
            public void onError(int error) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Error -1 shows the no-network toast and -2 shows nothing. Any other code shows
                // the download-error toast, and every error finishes the activity.
                if (error == -1) {
                    showToastRes(R.string.error_no_network);
                } else if (error != -2) {
                    showToastRes(R.string.error_download_resource);
                }
                finish();
            }
        }, true) {};
        resourceLoader.setTag(isUnitTest ? "TrialUnitTest" : "TrailChapter");

        audioUploader = new ExerciseResultLoader(this, this);
    }

    /**
     * Cancelling the progress dialog stops the download and leaves the screen.
     */
    private void onProgressCancel(DialogInterface dialog) {
        resourceLoader.cancelDownload();
        finish();
    }

    private void onTopBarLeftClick(View view) {
        showExitDialog();
    }

    private void applyUserCoins() {
        // Each question's coin count is filled from the map. Only questions whose type is not a
        // lesson type add to the lesson total. For example, with q1 (not lesson type) at 5 and q2
        // (lesson type) at 3, both questions are updated but the lesson total is 5.
        if (questionCoins == null || lesson == null || lesson.getQuestions() == null) return;
        int total = 0;
        for (Question q : lesson.getQuestions()) {
            Integer coin = questionCoins.get(q.getQuestionId());
            if (coin != null) {
                q.setUserCoin(coin);
                if (!q.getQuestionTypeEnum().isLesson()) {
                    total += coin;
                }
            }
        }
        lesson.setUserCoin(total);
        refreshCoinView();
    }

    /**
     * Choice 0 closes the dialog and resumes any deferred step. Choice 1 submits with type 2,
     * which restarts the lesson, and any other choice submits with type 3, which only finishes.
     */
    private void onExitChoice(DialogInterface dialog, int which) {
        if (which == 0) {
            isExitDialogShowing = false;
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
            return;
        }
        int type = which == 1 ? 2 : 3;
        submitResults(type, null);
    }

    private void submitResults(int dialogType, ActivityProgressDialog dialog) {
        // questionStartTime is turned into elapsed time here and is not sent in the payload.
        questionStartTime = System.currentTimeMillis() - questionStartTime;
        // Normal completion passes in the dialog already shown by submitAfterUploads. An exit
        // choice passes null, so a non-cancelable dialog is created here.
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        JsonObject payload = new JsonObject();
        JsonObject study = new JsonObject();
        study.addProperty("id", studyId);
        payload.add("userCoursePartStudy", study);
        JsonArray answers = new JsonArray();
        payload.add("userCoursePartStudyList", answers);
        for (Question question : questionController.getQuestions()) {
            // Questions with no recorded time are left out. For each other question the payload
            // gives its id, score and time in whole seconds, so 4,500 ms is sent as 4. An overtime
            // flag, the text answer and the audio URL are added only when present.
            if (question.getUserTime() <= 0L) continue;
            JsonObject answer = new JsonObject();
            answers.add(answer);
            answer.addProperty("contentId", question.getQuestionId());
            answer.addProperty("score", question.getScore());
            answer.addProperty("spendTime", question.getUserTime() / 1000L);
            if (question.isTimeout()) {
                answer.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                answer.addProperty("answer", question.getUserAnswer());
            }
            // The audio URL is included only when the upload task attached to the question has
            // status SUCCEEDED.
            if (question.getUploadItem() != null &&
                    question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                answer.addProperty("audio", question.getUploadItem().getResult().getUrl());
            }
        }
        ActivityProgressDialog finalDialog = dialog;
        lessonApi.submitSimpleCoursePartStudy(payload.toString(), (b, coin) ->
                onResultSubmitted(finalDialog, dialogType, b, coin));
    }

    private void onResultSubmitted(ActivityProgressDialog dialog, int dialogType, Boolean b, Integer coin) {
        dialog.dismiss();
        // A reward event is posted only for a positive coin count. The course-update event is
        // posted whether or not the submit succeeded.
        if (b && coin != null && coin > 0) {
            EventBus.getDefault().post(coin, "event_spec_punch_reward");
        }
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        // Type 1 is the normal completion: lessons 0 and 1 open BookResultActivity and the others
        // open CompositeReportActivity. Type 2 relaunches this activity with the same extras.
        if (dialogType == 1) {
            if (lessonIndex == 0 || lessonIndex == 1) {
                BookResultActivity.start(this, lesson, earnedCoins, correctLessonCount);
            } else {
                CompositeReportActivity.start(this, lesson, earnedCoins, correctLessonCount);
            }
        } else if (dialogType == 2) {
            Intent intent = new Intent(this, TrialLessonActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    /**
     * Each question whose type is not a lesson type is worth 5 coins. For example, 8 questions of
     * which 2 are lesson type give a lesson total of 30.
     */
    private void computeLessonCoins() {
        int total = 0;
        for (Question question : questionController.getQuestions()) {
            if (!question.getQuestionTypeEnum().isLesson()) {
                total += 5;
            }
        }
        lesson.setCoin(total);
        refreshCoinView();
    }

    /**
     * moveNext returns false when no question is left to show, and that starts the final
     * submission.
     */
    private void tryFinishLesson() {
        if (!questionController.moveNext()) {
            submitAfterUploads();
        }
    }

    /**
     * The average counts only non-lesson-type questions and uses integer division. Scores of 90,
     * 80 and 75 give 245 / 3 = 81, and no such questions give 0.
     */
    private void submitAfterUploads() {
        int validCount = 0;
        int totalScore = 0;
        for (Question question : questionController.getQuestions()) {
            if (!question.getQuestionTypeEnum().isLesson()) {
                validCount++;
                totalScore += question.getScore();
            }
        }
        int averageScore = validCount == 0 ? 0 : totalScore / validCount;
        lesson.setScoreAndStar(averageScore);
        // The results are submitted from here, so the exit dialog must not offer a second submit.
        isExitDialogShowing = true;
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        waitStartTime = System.currentTimeMillis();
        // Wait up to 10 seconds for the audio uploads before submitting
        new Runnable() {
            @Override
            public void run() {
                // The check is true both when 10 seconds have passed and when all uploads have
                // succeeded. The first check runs at once, and later checks run every 50 ms on
                // topBar's handler. If the activity is finishing, polling stops and the dialog is
                // dismissed.
                boolean timeout = System.currentTimeMillis() - waitStartTime > 10_000L ||
                        audioUploader.allSucceeded();
                if (timeout) {
                    submitResults(1, dialog);
                } else {
                    if (!isFinishing()) {
                        topBar.postDelayed(this, 50L);
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        }.run();
    }

    @Override
    public void onFinished() {
        // While the exit dialog is up, or once the final submission has started, advancing is only
        // stored and waits for the continue choice.
        if (isExitDialogShowing) {
            pendingAction = () -> tryFinishLesson();
        } else {
            tryFinishLesson();
        }
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        // The unit test gets no coins and no uploads from score changes.
        if (isUnitTest) return;
        // A lesson-type question with a recording has it queued for upload, and the task is tagged
        // with question.clone().
        if (question.getQuestionTypeEnum().isLesson() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = audioUploader.addFile(question.getUserSound());
            if (task != null) {
                task.setTag(question.clone());
            }
        }
        // A score below 70 ends here. From 70 the recorder is stopped, and questions already at 5
        // or more coins earn nothing more.
        if (score < 70) return;
        questionController.stopRecorderIfNeeded();
        if (question.getUserCoin() >= 5) return;
        // A lesson-type question counts one correct answer and one coin, so it can add to the
        // count up to five times. Other questions add 5 coins to the run, the question and the
        // lesson, and the coin view animates.
        if (question.getQuestionTypeEnum().isLesson()) {
            correctLessonCount++;
            question.setUserCoin(question.getUserCoin() + 1);
            return;
        }
        earnedCoins += 5;
        question.setUserCoin(question.getUserCoin() + 5);
        lesson.setUserCoin(lesson.getUserCoin() + 5);
        coinView.setAlpha(1f);
        coinView.setText(String.valueOf(5));
        int distance = -DensityUtil.dpToPx(80f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(800L);
        animator.addUpdateListener(animation -> updateCoinAnimation(distance, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCoinView();
            }
        });
        animator.start();
    }

    /**
     * Over 800 ms the "5" label rises by the given offset and fades as 1 - v³. At v = 0.5 the
     * alpha is 0.875 and the label is halfway up.
     */
    private void updateCoinAnimation(int offset, ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        coinView.setAlpha(1f - value * value * value);
        coinView.setTranslationY(offset * value);
    }

    @Override
    public void onQuestionCompleted(Question question, int answerId, double score) {
        // Oral answers with a recording are queued for upload, and the task is stored on the
        // question. submitResults reads that task to include the audio URL once it has succeeded.
        if (question.getQuestionTypeEnum().isOral() && !TextUtils.isEmpty(question.getUserSound())) {
            UploadQueue.UploadTask task = audioUploader.addFile(question.getUserSound());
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
            // The task's progress value counts retries. A failed upload is retried while the count
            // is below 3, and cancelled after that.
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
        // Back does not close the screen directly; it goes through the exit dialog so the answers
        // are submitted first.
        showExitDialog();
    }
}

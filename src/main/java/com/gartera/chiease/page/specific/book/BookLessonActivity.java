/*
 * Runs a book lesson or unit test quiz. onCreate reads the lesson type, loadData fetches the
 * course data and the lesson package through ResourceLoader, and the loader's onSuccess hands the
 * questions to QuestionController. The controller calls back through onScoreChanged,
 * onQuestionCompleted and onFinished, and each finish advances to the next question; when none is
 * left, waitAndSubmit averages the scores, waits for recording uploads in ExerciseResultLoader,
 * and then submits. The exit dialog, raised by the back key, the top bar or onPause, can hold back
 * advancing through lastRun or submit early. Coins come from two requests, the package and the
 * user's coin map, and are merged by whichever finishes last.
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
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.Lesson;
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

public class BookLessonActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {

    @BindView(R.id.top_bar)
    private TestTopBar topBar;
    @BindView(R.id.tips_view)
    private TextView tipsView;
    @BindView(R.id.view_animator)
    private ViewAnimator viewAnimator;
    @BindView(R.id.coin_view)
    private TextView coinView;

    /**
     * Created in initViews, before any loader callback can hand it questions.
     */
    private QuestionController questionManager;
    /**
     * Coins the user already earned today, keyed by question id. It stays null until
     * onUserCoinsLoaded succeeds, and only the part branch of loadData requests it.
     */
    private Map<String, Integer> userCoinMap;
    /**
     * Upload queue for recordings. This activity is its task listener, so upload failures come
     * back to onTaskUpdated.
     */
    private ExerciseResultLoader audioManager;
    private ActionDialog exitDialog;
    private Runnable lastRun;

    /**
     * Set by onStudyIdLoaded for parts or by onUnitLoaded for unit tests, and sent as the study
     * record id on submit.
     */
    private String studyId;
    private CourseApi api;
    /**
     * Value of the param_value extra: 3 from startFromData, 4 from startById, 0 when absent. Only
     * 4 marks a unit test.
     */
    private int lessonType;

    private ProgressDialog2 loadingDialog;
    private ResourceLoader<CoursePart> resourceLoader;
    /**
     * Built in the loader's onSuccess and null before that, so applyUserCoins and onStudyIdLoaded
     * check it before use.
     */
    private Lesson lessonResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonType = getIntent().getIntExtra("param_value", 0);
        // Must be set before initViews and initLoader, because both branch on it.
        isUnitTest = lessonType == 4;
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_live_exercise);

        api = new CourseApi(this);
        // The order matters: initViews creates questionManager, and initLoader creates
        // loadingDialog and resourceLoader, which loadData and the loader callbacks use.
        initViews();
        initLoader();
        loadData();
        CoinTipDialog.showOnce(this);
    }

    private void showExitDialog() {
        // The flag blocks stacking the dialog. The continue choice, or the cancel on return from
        // the question tip, clears it.
        if (isExitTipShowing) {
            return;
        }
        isExitTipShowing = true;
        // Built once and reused, so onResume can later cancel this same instance.
        if (exitDialog == null) {
            exitDialog = new ActionDialog(this, this::onExitDialogChoice)
                    .setButtonTexts(R.string.exit_continue_btn, R.string.exit_save_btn, R.string.exit_now_btn);
        }
        exitDialog.show();
    }

    public static void startFromData(Context context, CoursePart data) {
        Intent intent;
        // A part with a non-empty second-version zip path opens BookLesson2Activity instead. Both
        // activities get type 3.
        if (!TextUtils.isEmpty(data.getZipPathV2())) {
            intent = new Intent(context, BookLesson2Activity.class);
        } else {
            intent = new Intent(context, BookLessonActivity.class);
        }
        intent.putExtra("param_data", data);
        intent.putExtra("param_value", 3);
        context.startActivity(intent);
    }

    public static void startById(Context context, String id) {
        // Type 4 makes onCreate set isUnitTest and makes loadData fetch the unit before
        // downloading.
        Intent intent = new Intent(context, BookLessonActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_value", 4);
        context.startActivity(intent);
    }

    /**
     * Action 1 comes from waitAndSubmit; actions 2 and 3 come from the exit dialog (see
     * onSubmitted). A dialog that is passed in is reused, so the poll's spinner stays up; null
     * gets a new non-cancelable one.
     */
    private void submitResult(final int action, ActivityProgressDialog dialog) {
        startTime = System.currentTimeMillis() - startTime;
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        final JsonObject body = new JsonObject();
        JsonObject studyInfo = new JsonObject();
        studyInfo.addProperty("id", studyId);
        body.add("userCoursePartStudy", studyInfo);

        JsonArray studyList = new JsonArray();
        body.add("userCoursePartStudyList", studyList);
        // Only questions the user spent time on are listed. spendTime is in whole seconds, so a
        // userTime of 12500 ms sends 12.
        for (Question question : questionManager.getQuestions()) {
            if (question.getUserTime() <= 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            studyList.add(item);
            item.addProperty("contentId", question.getQuestionId());
            item.addProperty("score", question.getScore());
            item.addProperty("spendTime", question.getUserTime() / 1000);
            if (question.isTimeout()) {
                item.addProperty("overtime", 1);
            }
            if (!TextUtils.isEmpty(question.getUserAnswer())) {
                item.addProperty("answer", question.getUserAnswer());
            }
            // An audio URL is sent only for uploads that succeeded. Pending or cancelled
            // recordings are left out.
            if (question.getUploadItem() != null && question.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
                item.addProperty("audio", question.getUploadItem().getResult().getUrl());
            }
        }
        final ActivityProgressDialog finalDialog = dialog;
        api.submitPartStudyExt(body.toString(), (status, response) -> onSubmitted(finalDialog, action, status, response));
    }

    /**
     * Sets the lesson's coin ceiling. For example, 8 questions of which 3 are lesson-type give 5 ×
     * 5 = 25.
     */
    private void updateCoinCount() {
        int coinCount = 0;
        for (Question question : questionManager.getQuestions()) {
            // 非理解题每题5金币
            if (!question.getQuestionTypeEnum().isLesson()) {
                coinCount += 5;
            }
        }
        lessonResult.setCoin(coinCount);
        refreshCoinView();
    }

    /**
     * 计算平均分后等待录音上传全部成功(最多10秒)再提交结果
     */
    private void waitAndSubmit() {
        // Lesson-type questions are left out of the average. Scores of 80, 90 and 75 give 245 / 3
        // = 81 by integer division, and with no counted question the score is 0.
        int score = 0;
        int count = 0;
        for (Question question : questionManager.getQuestions()) {
            if ( question.getQuestionTypeEnum().isLesson()) {
                continue;
            }
            score += question.getScore();
            count++;
        }
        score = count == 0 ? 0 : score / count;
        lessonResult.setScoreAndStar(score);

        // 每50毫秒检查一次录音上传结果,全部成功或超过10秒后提交.
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        // Once this is set, exit-dialog choices only close the dialog, so a second submission
        // cannot start.
        submitStarted = true;
        roundStartTime = System.currentTimeMillis();
        // The first check runs at once and later ones are reposted on topBar. If the activity is
        // finishing, polling stops and the spinner closes without a submit.
        new Runnable() {
            @Override
            public void run() {
                if (audioManager.allSucceeded() || System.currentTimeMillis() - roundStartTime > 10000) {
                    submitResult(1, dialog);
                } else if (!isFinishing()) {
                    topBar.postDelayed(this, 50);
                } else {
                    dialog.dismiss();
                }
            }
        }.run();
    }

    private boolean isUnitTest;

    private void initLoader() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setOnCancelListener(this::onCancelLoading);
        resourceLoader = new ResourceLoader<CoursePart>(this, new ResourceLoader.ResourceCallback<CoursePart>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int current, int max) {
                // Progress that arrives after the dialog has closed, or while the activity is
                // finishing, is dropped.
                if (!loadingDialog.isShowing() || isFinishing()) {
                    return;
                }
                // Multiplying as a long keeps large counts from overflowing. For example, 3 of 8
                // shows 37, and a zero max shows 0.
                int progress = max == 0 ? 0 : (int) ((current * 100L) / max);
                loadingDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(CoursePart value) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                // onStudyIdLoaded may not have answered yet; when it does, it copies the id in.
                lessonResult = new Lesson();
                lessonResult.setType(lessonType);
                lessonResult.setScore(value.getScore());
                lessonResult.setStudyId(studyId);
                lessonResult.setQuestions(value.getQuestionList());
                List<Question> questions = lessonResult.getQuestions();
                // An empty package is reported with the unit or part id, and the lesson closes.
                if (questions == null || questions.isEmpty()) {
                    showToastRes(R.string.tip_empty_question);
                    String tips = (isUnitTest ? "unitId:" + getIntent().getStringExtra("param_id") : "partId:" + value.getPartId()) + "\n";
                    BackgroundTasks.reportDevice("EMPTY QUESTION!\n" + tips);
                    finish();
                    return;
                }
                questionManager.addQuestions(questions);
                startTime = System.currentTimeMillis();
                // Starts the question flow through moveNext; if that returns false, the submit
                // begins at once.
                tryFinish();
                // Coins apply only to parts, which matches loadData requesting the coin map only
                // for them.
                if (!isUnitTest) {
                    updateCoinCount();
                    applyUserCoins();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                if (errorCode == -1) {
                    showToastRes(R.string.tip_file_corrupted);
                } else if (errorCode == -2) {
                    // 不提示
                } else {
                    showToastRes(R.string.tip_file_size_zero);
                }
                // Whatever the error code, the lesson closes.
                finish();
            }
        }, true) {
        }.setTag(isUnitTest ? "BookUnitTest" : "BookChapter");
        // Passing this as the listener routes upload status changes to onTaskUpdated.
        audioManager = new ExerciseResultLoader(this, this);
    }

    /**
     * Called from both onSuccess and onUserCoinsLoaded. The guard makes whichever of the two
     * arrives last do the merge.
     */
    private void applyUserCoins() {
        if (userCoinMap == null || lessonResult == null || lessonResult.getQuestions() == null) {
            return;
        }
        int totalUserCoin = 0;
        for (Question question : lessonResult.getQuestions()) {
            // 理解题的金币不计入总数
            boolean isLesson = question.getQuestionTypeEnum().isLesson();
            Integer coin = userCoinMap.get(question.getQuestionId());
            if (coin != null) {
                // Per-question coins are set even for lesson-type questions, because the 5-coin
                // cap in onScoreChanged reads them.
                question.setUserCoin(coin);
                if (!isLesson) {
                    totalUserCoin += coin;
                }
            }
        }
        lessonResult.setUserCoin(totalUserCoin);
        refreshCoinView();
    }

    private void initViews() {
        topBar.getDefaultLeftView().setOnClickListener(this::onBackClick);
        // Unit tests hide the center view. Parts start the coin bar at 0 of 0 until
        // updateCoinCount fills it in.
        if (isUnitTest) {
            topBar.setCenterViewVisible(false);
        } else {
            topBar.setProgressRange(0, 0);
        }
        questionManager = new QuestionController(this, this, isUnitTest ? 2 : 1).bindViews(viewAnimator, topBar, tipsView);
    }

    /**
     * Cancelling the loading dialog stops the download and leaves the lesson.
     */
    private void onCancelLoading(DialogInterface dialogInterface) {
        resourceLoader.cancelDownload();
        finish();
    }

    private void onBackClick(View v) {
        showExitDialog();
    }


    private void onUnitLoaded(String id, Boolean status, Chapter response) {
        // The unit reply carries both the package path and the study id, and the unit id keys the
        // loader. On failure the loading dialog closes and the lesson ends.
        if (status && response != null) {
            resourceLoader.start(id, response.getZipPath());
            studyId = response.getStudyId();
        } else {
            loadingDialog.dismiss();
            finish();
        }
    }

    private void onStudyIdLoaded(Boolean status, String response) {
        // For parts the download is already running, so a missing study id cancels it and closes
        // the lesson. If the package loaded first, lessonResult gets the id here.
        if (status && !TextUtils.isEmpty(response)) {
            studyId = response;
            if (lessonResult != null) {
                lessonResult.setStudyId(response);
            }
        } else {
            loadingDialog.dismiss();
            resourceLoader.cancelDownload();
            finish();
        }
    }

    private void onUserCoinsLoaded(Boolean status, Map response) {
        // A failed coin request is ignored, and the questions keep their own coin values.
        if (status && response != null) {
            userCoinMap = response;
            applyUserCoins();
        }
    }

    private void updateCoinAnimation(int height, ValueAnimator animation) {
        // value runs from 0 to 1 over 800 ms. At 0.5, alpha is 1 - 0.125 = 0.875 and the view has
        // risen halfway through its 80 dp.
        final float value = (float) animation.getAnimatedValue();
        coinView.setAlpha(1.0f - value * value * value);
        coinView.setTranslationY(height * value);
    }

    private void onExitDialogChoice(DialogInterface dialog, int which) {
        // Choice 0 closes the dialog and resumes any deferred step. Choice 1 submits with action
        // 2, which reopens this lesson. Any other choice submits with action 3, which only
        // finishes. Once the final submission has started, any choice just closes the dialog.
        if (which != 0 && !submitStarted) {
            submitResult(which == 1 ? 2 : 3, null);
            return;
        }
        isExitTipShowing = false;
        if (lastRun != null) {
            lastRun.run();
            lastRun = null;
        }
    }

    private void onSubmitted(ActivityProgressDialog dialog, int action, Boolean status, Integer response) {
        // The lesson closes before the next screen opens, and the event tells other screens to
        // refresh course data.
        dialog.dismiss();
        if (status && response != null && response > 0) {
            EventBus.getDefault().post(response, "event_spec_punch_reward");
        }
        finish();
        EventBus.getDefault().post("event_spec_course_update");
        if (action == 1) {
            // Types 0 and 1 go to the result screen. Types 3 and 4 go to the report screen with a
            // flag that marks unit tests.
            if (lessonType == 0 || lessonType == 1) {
                BookResultActivity.start(this, lessonResult, rewardCoins, lessonCount);
            } else {
                BookReportActivity.start(this, lessonResult, rewardCoins, lessonCount, isUnitTest ? 1 : 0);
            }
        } else if (action == 2) {
            // Reopens a fresh copy with the same extras, so the lesson starts again from loading.
            Intent intent = new Intent(BookLessonActivity.this, BookLessonActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    /**
     * Set when the questions load, then turned into elapsed milliseconds in submitResult.
     */
    private long startTime;
    /**
     * Start of the upload poll, measured against its 10-second limit.
     */
    private long roundStartTime;
    /**
     * Counts lesson-type answers that scored 70 or more while under the coin cap. It is passed to
     * the result screens.
     */
    private int lessonCount;
    /**
     * Coins won this session, 5 per qualifying answer. It is passed to the result screens.
     */
    private int rewardCoins;
    /**
     * Stays true from showExitDialog until a continue choice or onResume clears it; while set,
     * onFinished holds back advancing.
     */
    private boolean isExitTipShowing;
    private boolean submitStarted;

    private void loadData() {
        // Unit tests fetch the unit first and start the download from its reply. Parts start the
        // download, the study record and the coin request together, and the replies can arrive in
        // any order.
        loadingDialog.show();
        loadingDialog.setProgress(0);
        if (isUnitTest) {
            final String id = getIntent().getStringExtra("param_id");
            api.getUnitExamExt(id, (status, response) -> onUnitLoaded(id, status, response));
        } else {
            CoursePart data = (CoursePart) getIntent().getSerializableExtra("param_data");
            resourceLoader.start(data.getPartId(), data.getZipPath());
            api.initPartStudy(data.getPartId(), null, (status, response) -> onStudyIdLoaded(status, response));
            api.getUserTodayCoinItem(data.getPartId(), (status, response) -> onUserCoinsLoaded(status, response))
                    .disableSlowLog(true);
        }
    }

    @Override
    public void onFinished() {
        if (isExitTipShowing) {
            // While the exit dialog is open, advancing is deferred and run when the user picks
            // continue, or when the dialog is cancelled on return from the question tip. Only the
            // latest deferred step is kept.
            lastRun = () -> {
                tryFinish();
            };
        } else {
            tryFinish();
        }
    }

    private void tryFinish() {
        // A false result from moveNext means no question is left, which starts the submit.
        if (!questionManager.moveNext()) {
            waitAndSubmit();
        }
    }

    private void refreshCoinView() {
        // The bar shows coins earned against the lesson's ceiling.
        topBar.setProgressRange(lessonResult.getUserCoin(), lessonResult.getCoin());
    }


    @Override
    public void onScoreChanged(Question question, int score) {
        // Unit tests neither upload these recordings nor award coins.
        if (isUnitTest) {
            return;
        }
        boolean isLesson = question.getQuestionTypeEnum().isLesson();
        // Lesson-type recordings are queued on every score change, tagged with a clone of the
        // question as it was then. They are not set as the question's upload item, so submitResult
        // sends no URL for them.
        if (isLesson && !TextUtils.isEmpty(question.getUserSound())) {
            final UploadQueue.UploadTask task = audioManager.addFile(question.getUserSound());
            if (task != null) {
                task.setTag(question.clone());
            }
        }
        // Scores below 70 earn nothing. A passing score also stops the recorder if needed.
        if (score < 70) {
            return;
        }
        questionManager.stopRecorderIfNeeded();
        // A question already holding 5 coins, for example from today's coin map, earns no more.
        if (question.getUserCoin() >= 5) {
            return;
        }
        // Lesson-type questions gain 1 coin per pass up to the cap, and they count toward
        // lessonCount but not toward the bar total.
        if (isLesson) {
            lessonCount++;
            question.setUserCoin(question.getUserCoin() + 1);
            return;
        }
        // Other questions gain 5 at once, which reaches the cap in one pass. The +5 label floats
        // up and fades, and the bar updates when the animation ends.
        rewardCoins += 5;
        question.setUserCoin(question.getUserCoin() + 5);
        lessonResult.setUserCoin(lessonResult.getUserCoin() + 5);
        coinView.setAlpha(1f);
        coinView.setText(String.valueOf(5));
        final int height = -DensityUtil.dpToPx(80f);
        ValueAnimator animationSet = ValueAnimator.ofFloat(0, 1).setDuration(800);
        animationSet.addUpdateListener(animation -> updateCoinAnimation(height, animation));
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCoinView();
            }
        });
        animationSet.start();
    }

    @Override
    public void onQuestionCompleted(Question question, int dat1, double score) {
        final UploadQueue.UploadTask task;
        // Oral recordings are queued and attached to the question itself, which is how
        // submitResult finds their audio URL.
        if (question.getQuestionTypeEnum().isOral()
                && !TextUtils.isEmpty(question.getUserSound()) && (task = audioManager.addFile(question.getUserSound())) != null) {
            question.setUploadItem(task);
            task.setTag(question);
        }
        // Either way, the flow advances through onFinished, which may hold the step back.
        onFinished();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps its window from outliving the activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        resourceLoader.cancelDownload();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask item) {
        // The task's progress value serves as its retry count. A failure below 3 raises it and
        // retries; at 3 the task is cancelled, and waitAndSubmit's 10-second limit still ends the
        // wait.
        if (item.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // 失败后最多重试3次
            if (item.getProgress() < 3) {
                item.setProgress(item.getProgress() + 1);
                audioManager.retry(item);
            } else {
                audioManager.cancel(item);
            }
        }
    }

    /**
     * Set when the question tip returns, so that onResume removes the exit dialog its pause
     * raised.
     */
    private boolean pausedDialogPending;

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause while not finishing, such as leaving the app, raises the exit dialog.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The question tip (request 1) covered the quiz: the exit dialog its pause raised goes
        // when the quiz comes back, shown or still queued behind another dialog.
        if (requestCode == 1) pausedDialogPending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedDialogPending && exitDialog != null) {
            // Cancelling and then choosing 0 works the same as continue: it clears
            // isExitTipShowing and runs any step that was held back.
            exitDialog.cancel();
            pausedDialogPending = false;
            onExitDialogChoice(exitDialog, 0);
        }
    }
}

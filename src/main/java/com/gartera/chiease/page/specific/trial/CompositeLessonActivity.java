/*
 * Runs a timed lesson of mixed questions. It loads a chapter through ResourceLoader, turns the
 * chapter's test questions into a Lesson and hands them to QuestionController, which calls back
 * here as questions are scored and completed. In parallel it fetches the study id and the coins
 * the user already earned today; either reply may arrive before or after the chapter, so each is
 * stored and re-applied once the Lesson exists. Scores of 70 or more earn coins, shown as a
 * progress range in the top bar. When no question is left, audio uploads are awaited for up to 10
 * seconds, results are submitted as JSON, and the activity finishes and opens the report;
 * exitPending holds back question advances while the exit dialog or a submission is pending.
 */
package com.gartera.chiease.page.specific.trial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

public class CompositeLessonActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {
    private CourseApi api;
    private ResourceLoader<Chapter> loader;
    private String studyId;
    /**
     * Tracks uploads of recorded answers; this activity is its task listener, so upload status
     * changes arrive in onTaskUpdated.
     */
    private ExerciseResultLoader audioManager;

    @BindView(R.id.ac_test_top_bar)
    private TestTopBar topBar;
    @BindView(R.id.ac_test_coin_view)
    private TextView coinView;
    @BindView(R.id.list_question)
    private ViewAnimator viewAnimator;
    @BindView(R.id.ac_test_answer_tips)
    private TextView tipsView;
    /**
     * Created in initViews, before the loaders, because loader callbacks add questions to it.
     */
    private QuestionController questionManager;
    /**
     * Null until the chapter loads; the coin and study-id paths check for that.
     */
    private Lesson lessonData;
    private ProgressDialog2 loadingDialog;
    /**
     * Moment the upload wait began; the polling loop compares against it for the 10-second limit.
     */
    private long waitStartTime;
    private ActionDialog exitDialog;
    /**
     * Coins from non-lesson questions in this session, 5 per question; lessonCoin counts the
     * 1-coin rewards of lesson-type questions. Both are passed to the report.
     */
    private int earnedCoin;
    private int lessonCoin;
    private long startTime;
    /**
     * True while the exit dialog is open or results are being submitted; it blocks a second dialog
     * and defers advancing to the next question.
     */
    private boolean exitPending;
    private boolean dismissOnResume;
    /**
     * Advance deferred by onFinished while exitPending; it runs once when the user chooses to
     * continue.
     */
    private Runnable pendingAction;

    /**
     * Question id to coins already earned today, from the server; null until that request
     * succeeds.
     */
    private Map<String, Integer> questionCoins;

    /**
     * Sets the lesson's maximum at 5 coins per non-lesson question, e.g. 4 regular and 2
     * lesson-type questions give 20.
     */
    private void adjustCoin(){
        int coin = 0;
        for(Question question : questionManager.getQuestions()){
            if(!question.getQuestionTypeEnum().isLesson()){
                coin+=5;
            }
        }
        lessonData.setCoin(coin);
        refreshCoinDisplay();
    }

    /**
     * Averages scores over non-lesson questions only, with integer division: 80, 60 and 100 give
     * 80; with no such question the score is 0.
     */
    private void waitForUploadProgress(){
        int totalScore = 0;
        int count = 0;
        for (Question t : questionManager.getQuestions()){
            if(!t.getQuestionTypeEnum().isLesson()){
                totalScore+=t.getScore();
                count++;
            }
        }
        int score = count == 0 ? 0 : totalScore/ count;
        lessonData.setScoreAndStar(score);

        // The results are submitted from here, so the exit dialog must not offer a second submit.
        exitPending = true;
        // Non-cancelable so the user can't leave while results are pending.
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.setCancelable(false);
        progress.show();
        waitStartTime = System.currentTimeMillis();
        // poll until the audio uploads are done or 10 seconds have passed
        new Runnable(){
            @Override
            public void run() {
                // Polls every 50 ms through the top bar's handler and submits with type 1 (open
                // the report) once all uploads succeeded or 10 seconds passed, whichever comes
                // first; if the activity is finishing, polling stops and the dialog is dismissed.
                if(audioManager.allSucceeded() || System.currentTimeMillis() - waitStartTime > 10000){
                    submitResults(1, progress);
                }else {
                    if(isFinishing()){
                        progress.dismiss();
                    }else {
                        topBar.postDelayed(this, 50);
                    }
                }
            }
        }.run();
    }

    private void initDataLoaders(){
        loadingDialog = new ProgressDialog2(this);
        // Cancelling the loading dialog stops the download and closes the screen.
        loadingDialog.setOnCancelListener(this::onLoadingCancelled);

        loader = new ResourceLoader<Chapter>(this, new ResourceLoader.ResourceCallback<Chapter>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int current, int total) {
                if(loadingDialog.isShowing() && !isFinishing()){
                    // Multiplies as long so current*100 cannot overflow int; 30 of 120 gives 25,
                    // and a total of 0 shows 0.
                    int progress = total == 0 ? 0 : (int)(current * 100L/total);
                    loadingDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(Chapter chapter) {
                if(loadingDialog.isShowing() && !isFinishing()){
                    loadingDialog.dismiss();
                }
                lessonData = new Lesson();
                lessonData.setQuestions(chapter.getTestQuestionList());
                // The study id may have arrived before the chapter; if not, onStudyIdResult sets
                // it later.
                if(!TextUtils.isEmpty(studyId)){
                    lessonData.setStudyId(studyId);
                }
                List<Question> questions = lessonData.getQuestions();
                // An empty chapter can't run: show a toast, report the device with the chapter id,
                // and close.
                if(questions == null || questions.isEmpty()){
                    showToastRes(R.string.no_questions);
                    BackgroundTasks.reportDevice("EMPTY QUESTION!\nchapterId:"+chapter.getChapterId()+"\nchapterPartId:"+lessonData.getLessonId()+"\n");
                    finish();
                }else {
                    questionManager.addQuestions(questions);
                    startTime = System.currentTimeMillis();
                    // Here moveNext shows the first question; with nothing to show, the lesson
                    // would go straight to the upload wait and submission.
                    finishIfAllDone();
                    // Coin totals need the questions in the controller first; applyUserCoins then
                    // fills in coins if the server reply came earlier.
                    adjustCoin();
                    applyUserCoins();
                }
            }

            @Override
            public void onError(int errorCode) {
                if(loadingDialog.isShowing() && !isFinishing()){
                    loadingDialog.dismiss();
                }
                // -1 means loading failed, -2 closes without a toast, any other code shows the
                // settle error; the screen closes in every case.
                if(errorCode == -1){
                    showToastRes(R.string.loading_error);
                }else if(errorCode != -2){
                    showToastRes(R.string.settle_error);
                }
                finish();
            }
        }, true){

        }.setTag("SimpleTest");

        audioManager = new ExerciseResultLoader(this, this);
    }

    /**
     * Runs from both the chapter callback and the coin reply, and does nothing until both have
     * arrived. Each matched question gets its coins, but only non-lesson ones count towards the
     * lesson total: {q1: 5, q2: 3} with q2 lesson-type sets 5 and 3 on the questions and 5 on the
     * lesson.
     */
    private void applyUserCoins(){
        if(questionCoins == null || lessonData == null || lessonData.getQuestions() == null){
            return;
        }
        int totalCoin = 0;
        for(Question question : lessonData.getQuestions()){
            Integer coin = questionCoins.get(question.getQuestionId());
            if(coin != null){
                question.setUserCoin(coin);
                if(!question.getQuestionTypeEnum().isLesson()){
                    totalCoin += coin;
                }
            }
        }
        lessonData.setUserCoin(totalCoin);
        refreshCoinDisplay();
    }

    private void initViews(){
        topBar.getDefaultLeftView().setOnClickListener(this::onBackClicked);
        // Empty range until the lesson loads and refreshCoinDisplay sets it.
        topBar.setProgressRange(0, 0);

        questionManager  = new QuestionController(this, this, 1)
                .bindViews(viewAnimator, topBar, tipsView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_composite_lesson);
        api = new CourseApi(this);
        // initViews must precede initDataLoaders and loadData, since loader callbacks use
        // questionManager and loadData uses the loader and dialog.
        initViews();
        initDataLoaders();
        loadData();
    }

    private void onLoadingCancelled(DialogInterface dialog) {
        loader.cancelDownload();
        finish();
    }

    private void onBackClicked(View v){
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loader.cancelDownload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-lesson opens the exit dialog, so it is showing when the user
        // comes back; skipped while finishing.
        if(!isFinishing()){
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the exit dialog only if dismissOnResume was set.
        if(dismissOnResume && exitDialog != null && exitDialog.isShowing()){
            exitDialog.cancel();
            dismissOnResume = false;
        }
    }

    private void onUserCoinsResult(Boolean ok, Map map){
        if(ok && map != null){
            questionCoins = map;
            applyUserCoins();
        }
    }

    /**
     * A failed or empty study id stops the download and closes the screen, since submission sends
     * this id.
     */
    private void onStudyIdResult(Boolean ok, String studyId){
        if(ok && !TextUtils.isEmpty(studyId)){
            this.studyId = studyId;
            if(lessonData != null){
                lessonData.setStudyId(studyId);
            }
        }else {
            loadingDialog.dismiss();
            loader.cancelDownload();
            finish();
        }
    }

    private void loadData(){
        loadingDialog.show();
        loadingDialog.setProgress(0);
        // The same id keys the chapter download, the study record and the coin lookup; param_data
        // goes to the loader as given.
        String id = getIntent().getStringExtra("param_id");
        loader.start(id, getIntent().getStringExtra("param_data"));
        api.initSimpleCoursePartStudy(id, null, null, this::onStudyIdResult);
        // A failed coin lookup is ignored by onUserCoinsResult, so the lesson then runs without
        // earlier coins.
        api.getSimpleCourseUserTodayCoinItem(id, this::onUserCoinsResult).setSilent(true);
    }

    private void finishIfAllDone(){
        // Shows the next question; when none remains, the lesson moves to the upload wait and
        // submission.
        boolean hasNext = questionManager.moveNext();
        if(!hasNext){
            waitForUploadProgress();
        }
    }

    private void updateCoinAnimation(int dist, ValueAnimator animation){
        // The coin label fades as 1 - v³ and moves by dist*v; at v = 0.5 alpha is 0.875 and it
        // sits 40 dp up.
        float value = (Float) animation.getAnimatedValue();
        coinView.setAlpha(1 - value * value * value);
        coinView.setTranslationY(dist * value);
    }

    private void refreshCoinDisplay(){
        // Top bar progress shows coins earned against the lesson maximum.
        topBar.setProgressRange(lessonData.getUserCoin(), lessonData.getCoin());
    }

    @Override
    public void onFinished() {
        // While the exit dialog or a submission is pending, the advance is stored rather than
        // changing the question under the dialog.
        if(exitPending){
            pendingAction = () -> finishIfAllDone();
        }else {
            finishIfAllDone();
        }
    }

    @Override
    public void onScoreChanged(Question subject, int score) {

        // For lesson-type questions, a clone of the question is tagged on its audio upload task,
        // capturing its state at this score.
        if(subject.getQuestionTypeEnum().isLesson()){
            if(!TextUtils.isEmpty(subject.getUserSound())){
                UploadQueue.UploadTask task = audioManager.findTask(subject.getUserSound());
                if(task != null){
                    task.setTag(subject.clone());
                }
            }
        }

        // Below 70 earns nothing; at 70 or more the recorder stops, and a question already holding
        // 5 or more coins earns nothing further.
        if(score < 70){
            return;
        }
        questionManager.stopRecorderIfNeeded();
        if(subject.getUserCoin() >= 5){
            return;
        }

        // Lesson-type questions earn 1 coin per qualifying score, up to 5, counted only in
        // lessonCoin, with no animation and no change to the lesson total.
        if(subject.getQuestionTypeEnum().isLesson()){
            lessonCoin++;
            subject.setUserCoin(subject.getUserCoin() + 1);
            return;
        }

        // Other questions earn 5 at once, e.g. 0 to 5, and the lesson total rises by 5; the top
        // bar updates when the floating "5" animation ends.
        earnedCoin += 5;
        subject.setUserCoin(subject.getUserCoin() + 5);
        lessonData.setUserCoin(lessonData.getUserCoin() + 5);

        coinView.setAlpha(1);
        coinView.setText(String.valueOf(5));
        // Negative so the label moves up 80 dp.
        int dist = -DensityUtil.dpToPx(80);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(800);
        anim.addUpdateListener(animation -> updateCoinAnimation(dist, animation));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                refreshCoinDisplay();
            }
        });
        anim.start();
    }

    @Override
    public void onQuestionCompleted(Question q, int parentIndex, double seconds) {
        // Links an oral question and its audio upload both ways, so submitResults can read the
        // uploaded URL from the question.
        if(q.getQuestionTypeEnum().isOral()){
            if(!TextUtils.isEmpty(q.getUserSound())){
                UploadQueue.UploadTask task = audioManager.findTask(q.getUserSound());
                if(task != null){
                    q.setUploadItem(task);
                    task.setTag(q);
                }
            }
        }
        onFinished();
    }

    /**
     * Button 0 resumes the lesson and runs any deferred advance; button 1 submits and relaunches
     * this lesson (type 2); any other button submits and just closes (type 3).
     */
    private void onExitDialogClick(DialogInterface dialog, int which){
        if(which == 0){// continue
            exitPending = false;
            if(pendingAction != null){
                pendingAction.run();
                pendingAction = null;
            }
            return;
        }
        submitResults(which == 1 ? 2 : 3, null);
    }

    private void showExitDialog(){
        // Also true during final submission, so back presses then show nothing.
        if(exitPending){
            return;
        }
        exitPending = true;
        if(exitDialog == null){
            // Created once and reused.
            exitDialog = new ActionDialog(this, this::onExitDialogClick).setButtonTexts(R.string.cancel, R.string.continue_anyway, R.string.continue_txt);
        }
        exitDialog.show();
    }

    /**
     * The screen closes and the course-update event is posted whether or not the submit succeeded;
     * the reward event goes out only on success with a positive day count.
     */
    private void onSubmitResult(ActivityProgressDialog progress, int type, Boolean ok, Integer days){

        progress.dismiss();
        if(ok && days != null && days > 0){
            EventBus.getDefault().post(days, "event_spec_punch_reward");
        }
        finish();
        EventBus.getDefault().post("event_spec_course_update");

        if(type == 1){
            // Passes earnedCoin and lessonCoin as the report's two counts.
            CompositeReportActivity.start(this, lessonData, earnedCoin, lessonCoin);
        }else if(type == 2){
            // Relaunches with the same extras, so the same chapter loads again.
            Intent intent = new Intent(CompositeLessonActivity.this, CompositeLessonActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // retry a failed upload up to three times
        if(task.getStatus2() == UploadQueue.TaskStatus.FAILED){
            if(task.getProgress() < 3){
                task.setProgress(task.getProgress()+1);
                audioManager.retry(task);
            }else {
                audioManager.cancel(task);
            }
        }
    }

    private void submitResults(int type, ActivityProgressDialog progress){
        // Turns the start timestamp into elapsed milliseconds.
        startTime = System.currentTimeMillis() - startTime;
        // The upload wait passes its own dialog; submits from the exit dialog need a new one.
        if(progress == null){
            progress = new ActivityProgressDialog(this);
            progress.setCancelable(false);
            progress.show();
        }

        JsonObject object = new JsonObject();
        JsonObject userCourse = new JsonObject();
        userCourse.addProperty("id", studyId);
        object.add("userCoursePartStudy", userCourse);

        JsonArray scoreArray = new JsonArray();
        object.add("userCoursePartStudyList", scoreArray);

        for(Question t : questionManager.getQuestions()){
            // Questions with no recorded time are left out of the list.
            if(t.getUserTime() <= 0){
                continue;
            }
            JsonObject obj = new JsonObject();
            scoreArray.add(obj);
            obj.addProperty("contentId", t.getQuestionId());
            obj.addProperty("score", t.getScore());
            // Milliseconds to whole seconds: 12500 becomes 12.
            obj.addProperty("spendTime", t.getUserTime()/1000L);
            if(t.isTimeout()){
                obj.addProperty("overtime", 1);
            }

            if(!TextUtils.isEmpty(t.getUserAnswer())){
                obj.addProperty("answer", t.getUserAnswer());
            }

            // Only a succeeded upload contributes its URL; failed or cancelled ones add no audio
            // field.
            if(t.getUploadItem() != null && t.getUploadItem().getStatus2() == UploadQueue.TaskStatus.SUCCEEDED){
                obj.addProperty("audio", t.getUploadItem().getResult().getUrl());
            }
        }
        // Copied into an effectively final local so the lambda can capture it, since progress was
        // reassigned.
        ActivityProgressDialog progress2 = progress;
        api.submitSimpleCoursePartStudy(object.toString(), (ok, days) -> onSubmitResult(progress2, type, ok,days));
    }
}

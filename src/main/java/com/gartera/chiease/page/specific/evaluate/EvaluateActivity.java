/*
 * Runs an adaptive level test: a running ability estimate picks weighted difficulty levels for
 * each next question, low pools are refilled from the server, and each answer shifts the estimate
 * until it settles. Question data comes from examApi through questionLoader into questionsByLevel,
 * and pickNextQuestion hands one to questionController. That controller's callbacks,
 * onQuestionCompleted and onFinished, either pick again or submit through submitWhenUploadsDone
 * and submitExam. Oral recordings are queued on uploader so their links can go into the submit.
 * The exitDialogShowing flag pauses picking by parking it in pendingAction, and initLoaders has to
 * run before startExam because it creates the per-level lists.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ExamApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.localized.ResourceList;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.question.QuestionController;
import com.gartera.chiease.page.specific.question.QuestionHooks;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.DownloadTask;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActionDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TestTopBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @deprecated 水平测试
 */
@Deprecated
public class EvaluateActivity extends BaseActivity implements QuestionController.QuestionListener, UploadQueue.TaskListener {
    private ExamApi examApi;
    @BindView(R.id.topBar)
    private TestTopBar topBar;
    @BindView(R.id.viewAnimator)
    private ViewAnimator viewAnimator;
    @BindView(R.id.tipsView)
    private TextView tipsView;
    /**
     * 出题器和答题器
     */
    private QuestionController questionController;
    /**
     * 同时存在的所有题目
     */
    private ArrayList<Question> questions = new ArrayList<>();

    private static final int[] LEVELS = new int[]{1, 2, 3, 4, 5, 6};
    private static final int MIN_LEVEL = LEVELS[0];
    private static final int MAX_LEVEL = LEVELS[LEVELS.length - 1];
    /**
     * Abilities may reach 0.9 past each end level, so MIN_ABILITY is 0.1 and MAX_ABILITY is 6.9;
     * casting either to int gives 0 or 6.
     */
    private static final double MIN_ABILITY = MIN_LEVEL - .9d;
    private static final double MAX_ABILITY = MAX_LEVEL + .9d;
    /**
     * 按难度排列的题目
     */
    private SparseArray<List<Question>> questionsByLevel = new SparseArray<>();

    /**
     * 加载题目的请求和更新进度条
     */
    private ProgressDialog2 progressDialog;
    private ResourceLoader<ResourceList<Question>> questionLoader;
    /**
     * Set while one fetch-and-download round is in flight; requestQuestions ignores new requests
     * until onSuccess or onError clears it.
     */
    private boolean loadingQuestions;
    /**
     * Set only while the count-down page was launched for a start level; onResume then cancels the
     * exit dialog once.
     */
    private boolean awaitingLogin;
    private boolean tipReturned;
    /**
     * 已经开始下发题目了，其他下发前的动作要中断
     */
    private boolean questionShown;

    private double ability = 1f; //[MIN_ABILITY, MAX_ABILITY]
    /**
     * Every estimate after each answer, in order; onQuestionCompleted reads its tail to decide
     * when to stop.
     */
    private ArrayList<Double> abilityHistory = new ArrayList<>();

    /**
     * 正在显示离开的弹窗的时候，其他动作要中断
     */
    private boolean exitDialogShowing;
    private ActionDialog exitDialog;
    /**
     * Action deferred while the exit dialog is up: a pick of the next question, or startExam
     * before a start level is chosen; resumePendingAction runs it once.
     */
    private Runnable pendingAction;
    private String examId;
    private DownloadTask uploader;

    /**
     * Retries left for fetchExamId after an error response; shared by all attempts, so at most
     * four requests are made.
     */
    private int retryCount = 3;

    /**
     * 把题目加入到新列表
     * @param resourceList 从服务器下载到的
     */
    private void addQuestions(ResourceList<Question> resourceList) {
        // Skips questions already held and those whose level lies outside 1 to 6, which would have
        // no list in questionsByLevel.
        for (Question question : resourceList) {
            if (!questions.contains(question) && question.getLevel() >= MIN_LEVEL && question.getLevel() <= MAX_LEVEL) {
                questions.add(question);
                questionsByLevel.get(question.getLevel()).add(question);
            }
        }

        // Only starts a question when none is on screen, so a refill arriving mid-question just
        // fills the pools.
        if (!questionShown) {
            pickNextQuestion();
        }
    }

    /**
     * 均值
     * @param a 所有值
     */
    private double mean(List<Double> a) {
        double sum = 0;
        for (Double item : a) {
            sum += item;
        }

        // An empty list gives 0/0, which is NaN; the callers here pass at least ten values.
        return sum / a.size();
    }

    /**
     * 标准差
     * @param a 所有值
     * @param fix 是否修正
     */
    private double standardDeviation(List<Double> a, boolean fix) {
        double mean = mean(a);
        double sum = 0;

        for (Double item : a) {
            sum += (item - mean) * (item - mean);
        }

        int size = a.size();
        // With fix set the sum is divided by size - 1; for the ten values 3,3,3,3,3,4,4,4,4,4 the
        // sum is 2.5 and the result sqrt(2.5/9), about 0.53.
        return Math.sqrt(sum / (fix ? size - 1 : size));
    }

    /**
     * 有音频上传的时候，要等全部都上传完成后才能提交。但是不能无限制等待，不能因为一个题目上传不成功就等下去
     * @param level 最终评估的程度
     */
    private void submitWhenUploadsDone(int level) {
        // For example a level of 0 becomes 1 and 7 becomes 6.
        final int l = Math.min(Math.max(MIN_LEVEL, level), MAX_LEVEL);//修正成规范值
        // The results are submitted from here, so the exit dialog must not offer a second submit.
        exitDialogShowing = true;
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        // startTime is the field declared below the method, read by the polling runnable.
        startTime = System.currentTimeMillis();

        // Polls every 50 ms through topBar.postDelayed: submits once every upload succeeded or ten
        // seconds passed, and stops with the dialog dismissed if the activity is finishing.
        new Runnable() {
            @Override
            public void run() {
                if (uploader.allSucceeded() || System.currentTimeMillis() - startTime > 10000) {
                    // The progress dialog already showing is handed on so submitExam does not open
                    // a second one.
                    submitExam(l, 1, null, dialog);
                } else if (!isFinishing()) {
                    topBar.postDelayed(this, 50);
                } else {
                    dialog.dismiss();
                }
            }
        }.run();
    }

    private long startTime;

    /**
     * 初始化评价，获取评价ID
     */
    private void fetchExamId() {
        String data = getIntent().getStringExtra("param_data");
        examApi.initExam(data, new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // examId stays null until a call succeeds; submitExam sends whatever it holds at
                // that time.
                if (!response.hasError()) {
                    examId = response.getData();
                } else if (retryCount > 0) {
                    retryCount--;
                    fetchExamId();
                }
            }
        }).disableSlowLog(true);
    }

    private void initLoaders() {
        // One empty list per level; addQuestions and pickNextQuestion call get on these keys
        // without a null check, so this has to run first.
        for (int level : LEVELS) {
            questionsByLevel.put(level, new ArrayList<>());
        }

        progressDialog = new ProgressDialog2(this);
        progressDialog.setOnCancelListener(dialog -> onProgressCancelled(dialog));
        questionLoader = new ResourceLoader<ResourceList<Question>>(this, new ResourceLoader.ResourceCallback<ResourceList<Question>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int done, int total) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    // Multiplying as long keeps done * 100 from overflowing; 3 of 8 shows 37, and
                    // a total of 0 shows 0.
                    int progress = total == 0 ? 0 : (int) (done * 100L / total);
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(ResourceList<Question> data) {
                loadingQuestions = false;
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                // Clearing loadingQuestions before addQuestions lets the pick it triggers ask for
                // more levels straight away.
                addQuestions(data);
            }

            @Override
            public void onError(int errorCode) {
                loadingQuestions = false;
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }

                // Code -1 shows the network tip, -2 shows nothing and any other code shows the
                // data error tip.
                if (errorCode == -1) {
                    showToastRes(R.string.network_error_tips);
                } else if (errorCode != -2) {
                    showToastRes(R.string.data_error_tips);
                }
            }
        }, false) {

        }.setTag("Evaluate");

        // The activity itself is the upload listener, so onTaskUpdated receives each task's status
        // changes.
        uploader = new DownloadTask(this, this);
        uploader.setSavePath("test");
        uploader.setMode(2);
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        topBar.getDefaultLeftView().setOnClickListener(view -> onBackClicked(view));
        topBar.setCenterViewVisible(false);
    }

    /**
     * 点击加载进度条的取消按钮
     * @param dialog 弹窗
     */
    private void onProgressCancelled(DialogInterface dialog) {
        // Once a question is on screen, cancelling the progress dialog only hides it; before that
        // it stops the download and leaves the test.
        if (!questionShown) {
            questionLoader.cancelDownload();
            finish();
        }
    }

    /**
     * 点击了返回按钮
     * @param view 按钮
     */
    private void onBackClicked(View view) {
        showExitDialog();
    }

    private void startExam() {
        /**
         * 初始化答题控制器
         */
        questionController = new QuestionController(this, this, 0).bindViews(viewAnimator, topBar, tipsView);
        // The exam id is fetched alongside the first pick; neither waits for the other.
        fetchExamId();
        pickNextQuestion();
    }

    private void onInterruptChoice(Runnable nextAction, boolean which, String selectedType, String reason) {
        // A true choice ends the test as an interruption with level 0 and the given reason;
        // otherwise the test resumes through nextAction.
        if (which) {
            submitExam(0, 3, reason, null);
        } else {
            nextAction.run();
        }
    }

    private void resumePendingAction() {
        // The flag is cleared before running the parked action, since pickNextQuestion would
        // otherwise park itself again.
        exitDialogShowing = false;
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    private void onExitChoice(Runnable nextAction, DialogInterface dialog, int which) {
        if (which == 0) {
            //继续评估
            nextAction.run();
        } else if (which == 1) {
            // Restart path: the submit carries level 0 and reason "0", and on success submitExam
            // relaunches the test.
            submitExam(0, 2, "0", null);
        } else {
            //使用其他原因中断
            showInterruptDialog(nextAction);
        }
    }

    private void requestQuestions(Integer... levels) {
        // Returns early while a round is in flight, so levels found missing meanwhile are only
        // asked for on a later pick.
        if (loadingQuestions) {
            return;
        }

        loadingQuestions = true;
        HashMap<String, Integer> map = new HashMap<>();
        for (int level : levels) {
            if (level > 0) {
                // Asks for ten questions per level; levels of 0 or below are left out.
                map.put(String.valueOf(level), 10);
            }
        }

        // The blocking progress dialog appears only while no question is on screen.
        if (!questionShown) {
            progressDialog.show();
            progressDialog.setProgress(0);
        }

        examApi.fetchRandomQuestions(map, new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> data) {
                if (!data.hasError()) {
                    // The returned data goes to questionLoader, whose callbacks in initLoaders add
                    // the questions and clear loadingQuestions.
                    questionLoader.start(null, data.getData());
                } else {
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }

                    showToastRes(2131887236);
                    loadingQuestions = false;
                }
            }
        }).disableSlowLog(true);
    }

    /**
     * 父题已经做完，或者刚进入评估，这时要挑选下一个题目
     */
    private void pickNextQuestion() {
        // While the exit dialog is up the pick is parked and replayed by resumePendingAction.
        if (exitDialogShowing) {
            pendingAction = EvaluateActivity.this::pickNextQuestion;
            return;
        }

        // Truncation sets the centre level: 3.7 gives 3, and any estimate below 1 gives 0.
        int ability = (int) this.ability;

        int before = ability - 1;
        int after = ability + 1;
        // 每项为 {难度, 权重, 已有题目数}
        List<int[]> levels = new ArrayList<>();

        if (ability > MAX_LEVEL) {
            levels.add(new int[]{MAX_LEVEL, 100, 0});
        } else {
            // At level 6 the weights are 20/80 for levels 5 and 6; below 1 all go to level 1; at
            // level 1 it is 60/40 for levels 1 and 2; otherwise 20/40/40 for one below, the same
            // level and one above.
            if (after > MAX_LEVEL) {
                levels.add(new int[]{before, 20, 0});
                levels.add(new int[]{ability, 80, 0});
            } else if (ability < MIN_LEVEL) {
                levels.add(new int[]{MIN_LEVEL, 100, 0});
            } else {
                if (before < MIN_LEVEL) {
                    levels.add(new int[]{ability, 60, 0});
                    levels.add(new int[]{after, 40, 0});
                } else {
                    levels.add(new int[]{before, 20, 0});
                    levels.add(new int[]{ability, 40, 0});
                    levels.add(new int[]{after, 40, 0});
                }
            }
        }

        List<Integer> missing = new ArrayList<>();
        int index = levels.size();
        int count = 0;
        // Walks backwards so removing an empty level does not shift entries still to visit; empty
        // levels leave the draw and, like levels holding three or fewer, are queued for a refill.
        while (--index >= 0) {
            int[] item = levels.get(index);
            item[2] = questionsByLevel.get(item[0]).size();
            count += item[2];
            if (item[2] == 0) {
                missing.add(item[0]);
                levels.remove(index);
            } else if (item[2] <= 3) {
                missing.add(item[0]);
            }
        }

        if (count > 0) {
            // Turns weights into running totals: 20,40,40 becomes 20,60,100, and with the lower
            // level empty 40,40 becomes 40,80.
            for (index = 1; index < levels.size(); index++) {
                levels.get(index)[1] += levels.get(index - 1)[1];
            }

            // A draw in [0, last total) lands in the first level whose total exceeds it: with
            // 20,60,100 a draw of 45 picks the middle level.
            double rand = Math.random() * levels.get(levels.size() - 1)[1];
            for (int[] level : levels) {
                if (rand < level[1]) {
                    List<Question> a = questionsByLevel.get(level[0]);
                    // The question leaves its pool, and addQuestions will not add it back because
                    // questions still holds it.
                    questionController.addQuestion(a.remove(0));
                    questionController.moveNext();
                    questionShown = true;
                    break;
                }
            }
        }

        // Refills run even when a question was shown, so low pools are topped up ahead of need;
        // when count is 0 nothing is shown and the addQuestions after the download picks instead.
        if (missing.size() > 0) {
            Integer[] levelArray = new Integer[missing.size()];
            missing.toArray(levelArray);
            requestQuestions(levelArray);
        }
    }

    private void showInterruptDialog(Runnable nextAction) {
        new QuitReasonDialog(this, (which, selectedType, reason) -> onInterruptChoice(nextAction, which, selectedType, reason)).show();
    }

    private void showExitDialog() {
        if (exitDialogShowing) {
            return;
        }

        exitDialogShowing = true;

        // The dialog is built once and reused, including by submitExam after a failed submit.
        if (exitDialog == null) {
            Runnable nextAction = () -> resumePendingAction();
            exitDialog = new ActionDialog(this, (dialog, which) -> onExitChoice(nextAction, dialog, which));
            exitDialog.setButtonTexts(R.string.continue_eval, R.string.restart_test, R.string.quit_test);
        }
        exitDialog.show();
    }

    /**
     * The string travels as param_data, which fetchExamId sends to initExam and the report page
     * receives.
     */
    public static void startEvaluation(Context context, String examId) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("param_data", examId);
        context.startActivity(intent);
    }

    /**
     * @param type 1 结束，2 重新开始，3 中断
     */
    private void submitExam(int level, int type, String interruptReason, ActivityProgressDialog dialog) {
        // Callers without a progress dialog get a new non-cancellable one here.
        if (dialog == null) {
            dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
        }
        JsonObject param = new JsonObject();
        JsonObject exam = new JsonObject();
        exam.addProperty("level", level);
        exam.addProperty("id", examId);
        if (interruptReason != null) {
            exam.addProperty("interrupt", interruptReason);
        }
        param.add("userExam", exam);
        JsonArray questions = new JsonArray();
        param.add("userExamQuestionList", questions);
        // Sends every question the controller holds, with time in whole seconds (12500 ms becomes
        // 12) and optional fields only when set: overtime for timeouts, a non-empty answer, and
        // the audio link once its upload succeeded.
        for (Question question : questionController.getQuestions()) {
            JsonObject item = new JsonObject();
            questions.add(item);
            item.addProperty("questionId", question.getQuestionId());
            item.addProperty("fraction", question.getScore());
            item.addProperty("spendTime", question.getUserTime() / 1000L);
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

        ActivityProgressDialog finalDialog = dialog;
        examApi.submitExam(param.toString(), new JsonResultParser<String>() {
            @Override
            public void onSuccess(NetResponse<String> data) {
                finalDialog.dismiss();
                // On failure nothing is finished: restart and interrupt submits bring back the
                // exit dialog, which exitDialogShowing still marks as up.
                if (data.hasError()) {
                    showToastRes(R.string.data_error_tips);
                    if (type != 1) {
                        exitDialog.show();
                    } else {
                        // The final submit failed: the exit dialog may be offered again.
                        exitDialogShowing = false;
                    }
                    return;
                }
                // After success the page closes in every case; a restart launches a fresh test
                // with "retry" as its data and the final submit opens the report for the level.
                finish();
                if (type == 2) {
                    //restart
                    startEvaluation(EvaluateActivity.this, "retry");
                    AnalyticsUtil.logEvent("test_restart");
                } else if (type == 1) {
                    EvaluateReportActivity.start(EvaluateActivity.this, level, getIntent().getStringExtra("param_data"));
                }
            }
        });
    }

    @Override
    public void onFinished() {
        // Marks the screen empty before picking, so a later addQuestions may start a question if
        // the pools were empty.
        questionShown = false;
        pickNextQuestion();
    }

    @Override
    public void onScoreChanged(Question question, int score) {
        QuestionHooks.dispatchQuestion(this, question, score);
    }

    /**
     * 题目做完的时候，更新考察这一题的能力值，调整到能力等级
     * @param question 题目
     * @param score 题目分
     * @param time 时间
     */
    @Override
    public void onQuestionCompleted(Question question, int score, double time) {
        questionShown = false;
        // The level before this answer's change decides whether the question was above, at or
        // below the user.
        final int levelInt = (int) ability;
        double stage = 0d;
        if (question.getQuestionTypeEnum().isOral()) {
            if (!TextUtils.isEmpty(question.getUserSound())) {
                // Recordings are queued for upload and tagged with the question id; addFile may
                // return null, leaving the question without audio in the submit.
                UploadQueue.UploadTask item = uploader.addFile(question.getUserSound());
                if (item != null) {
                    question.setUploadItem(item);
                    item.setTag(question.getQuestionId());
                }
            }


            // Oral scores are measured against 70: 84 gives +0.2, 70 gives 0 and 35 gives -0.35.
            if (score >= 70) {
                stage = 1d * score / 70 - 1d;
            } else {
                stage = - .7d * (1d - 1d * score / 70);
            }

            // For a question above the user's level a gain grows and a loss shrinks (0.2 becomes
            // about 0.33); below it a gain shrinks and a loss grows.
            if (levelInt < question.getLevel()) {
                if (stage > 0) {
                    stage *= 1.6666666666666667;
                } else {
                    stage *= 0.7142857142857143;
                }
            } else if (levelInt > question.getLevel()) {
                if (stage > 0) {
                    stage *= 0.6666666666666667;
                } else {
                    stage *= 1.142857142857143;
                }
            }
        } else {
            // Other questions count only full marks as right: at the user's level +0.3 or -0.7,
            // above it +0.5 or -0.5, below it +0.2 or -0.8.
            if (levelInt == question.getLevel()) {
                stage = score == 100 ? 0.3d : -0.7d;
            } else if (levelInt < question.getLevel()) {
                //out of ability
                stage = score == 100 ? 0.5d : -0.5d;
            }  else {
                //within ability
                stage = score == 100 ? 0.2d : -0.8d;
            }

            // Quick correct answers gain more: time 0.4 multiplies by 1.2, anything under 0.25
            // counts as 0.25 for the largest factor 1.5, and 0.5 or more leaves the step
            // unchanged.
            if (stage > 0 && time < .5d) {
                if (time < .25d) {
                    time = .25d;
                }
                stage *= 2d - time * 2d;
            }
        }

        ability += stage;
        // Example: 6.5 plus 0.5 would give 7.0 and is held at 6.9.
        ability = Math.min(Math.max(ability, MIN_ABILITY), MAX_ABILITY);

        abilityHistory.add(ability);
        int size = abilityHistory.size();
        int minSize = 10;
        int maxSize = 30;
        double maxStdDevLimit = .55;
        List<Double> a;
        // Fewer than ten answers always continue; from ten to 29 the test ends once the last ten
        // estimates have a sample deviation under 0.55, a NaN also continuing; at 30 or more it
        // ends with the mean of all.
        if (size < maxSize) {
            if (size >= minSize) {
                a = abilityHistory.subList(size - minSize, size);
                if (!(standardDeviation(a, true) < maxStdDevLimit)) {
                    onFinished();
                    return;
                }
            } else {
                onFinished();
                return;
            }
        } else {
            a = abilityHistory;
        }

        //submit exam
        submitWhenUploadsDone((int) mean(a));
    }

    /**
     * 上传监听器更新状态的回调
     * @param task 上传任务
     */
    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // A finished upload's local file is deleted; a failed one is retried while its progress
        // value, used here as a retry count, is below 3, giving three retries before it is
        // cancelled.
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            task.getFile().delete();
        } else if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploader.retry(task);
            } else {
                uploader.cancel(task);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Count-down result: RESULT_CANCELED (0) closes the test, RESULT_FIRST_USER (1) sets the
        // starting ability from param_id, defaulting to 1; RESULT_OK changes nothing.
        if (requestCode == 101) {
            if (resultCode == 0) {
                finish();
            } else if (resultCode == 1) {
                int id = data.getIntExtra("param_id", 1);
                ability = id;
            }
        }
        // The question tip (request 1) covered the exam: the exit dialog its pause raised goes
        // when the exam comes back, shown or still queued behind another dialog.
        if (requestCode == 1) tipReturned = true;
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_evaluate);
        examApi = new ExamApi(this);
        initTopBar();
        initLoaders();
        Runnable nextAction = () -> startExam();

        // With a stored degree the test starts at that ability; otherwise startExam is parked and
        // the count-down page asks for a start level.
        if (MyApplication.hasDegree()) {
            ability = MyApplication.getUser().getStudyStatus().getDegree();
            nextAction.run();
        } else {
            pendingAction = nextAction;
            awaitingLogin = true;
            EvaluateCountDownActivity.startForResult(this, 101);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stops any download still running and asks the loader to clear its cache.
        questionLoader.cancelDownload();
        questionLoader.clearCacheAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause that is not a finish, such as opening the count-down or a tip page, raises the
        // exit dialog.
        if (!isFinishing()) {
            showExitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the exit dialog raised when the count-down page covered this one, only the first
        // time back.
        if (awaitingLogin && exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
            awaitingLogin = false;
        }
        if (tipReturned && exitDialog != null) {
            exitDialog.cancel();
            tipReturned = false;
        }
    }
}

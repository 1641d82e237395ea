/*
 * Runs one evaluation session: it walks a test paper's question sets and their questions, builds
 * an EvaluateHost for each question, and routes audio-player and speech-evaluation callbacks to
 * whichever host is current. Callers supply the paper with setPack and the views with bindViews.
 * They then advance with nextSet followed by nextQuestion. Each shown question starts its host and
 * timers 200 ms later through updateTask. The host ends the question through finishDelayed or
 * finishWithResult, which fills in the score and times on the question and reports them to
 * SessionListener.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.util.EvalCallbackHelper;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.SoundPlayer;
import com.gartera.chiease.util.SpeechEvalManager;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

public class AnswerSessionController {


    private ExerciseQuestion.TestPaper currentPack;
    BaseActivity activity;

    private Toast toast;
    private EvaluateHost currentMode;

    /**
     * startTime is set when a question begins and resumeTime by markResume; accumulateTimes turns
     * them into studyTime and userTime and zeroes them, so a second call leaves the measured
     * values unchanged.
     */
    private long startTime, studyTime, resumeTime, userTime;


    private ExoAudioPlayer audioPlayer;
    SpeechEvalManager recorder;
    private SoundPlayer soundPlayer;

    ViewAnimator questionContainer;
    TextView titleView;

    public AnswerSessionController(BaseActivity activity, SessionListener listener) {
        this.activity = activity;
        this.listener = listener;
        // After any activity result, a pending callback is re-posted with a 200 ms delay and
        // cleared so it runs once; on destroy, queued tasks are dropped so none touch a released
        // host.
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (pendingCallback != null) {
                    handler.postDelayed(pendingCallback, 200);
                    pendingCallback = null;
                }
            }

            @Override
            public void onDestroy() {
                handler.removeCallbacksAndMessages(null);
                if (currentMode != null) {
                    currentMode.release();
                }
            }
        });
        // The enter and exit animations are set on the container by nextQuestion; fadeIn and
        // fadeOut are loaded here as well.
        enterAnim = AnimationUtils.loadAnimation(activity, R.anim.p_enter_right_in);
        exitAnim = AnimationUtils.loadAnimation(activity, R.anim.p_enter_right_out);
        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        handler = new Handler();
        setupHelpers(activity);
    }

    ExerciseQuestion.QuestionSet currentSet;
    /**
     * Both indices start at -1 so the first nextSet or nextQuestion call yields index 0.
     */
    int setIndex = -1;
    int questionIndex = -1;

    private ExerciseQuestion currentItem;
    private final SessionListener listener;

    private final Animation enterAnim, exitAnim, fadeIn, fadeOut;

    private Runnable pendingCallback;

    final Handler handler;

    /**
     * Builds and displays the host for currentItem. index is passed to addView, where -1 appends.
     * Returns true once the question is shown, and false when host init throws. When no host type
     * fits the question, it skips ahead and returns nextQuestion's result.
     */
    private boolean showQuestion(int index) {
        final EvaluateHost previousMode = currentMode;
        if (previousMode != null) {
            // Locking the outgoing host makes its late clicks and confirms no-ops while the new
            // one is built.
            previousMode.locked = true;
        }
        handler.removeCallbacks(updateTask);
        audioPlayer.stopPlayback();
        recorder.cancelListening();
        // Progress is reported with the 0-based question index, e.g. the first of five questions
        // reports (0, 5).
        listener.onProgressChanged(questionIndex, currentSet.getQuestions().size());
        currentMode = EvaluateHost.create(currentItem);

        if (currentMode == null) {
            Toast.makeText(activity, R.string.a_error_5, Toast.LENGTH_SHORT).show();
            // Recursion skips any number of unsupported questions and ends with false once the set
            // runs out.
            return nextQuestion();
        }
        try {
            currentMode.init(this, currentItem, questionContainer);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Question error:" + currentItem.getQuestionDesc().getValue());
            // The failure is posted rather than called so the listener runs after this call has
            // returned false.
            handler.post(listener::onLoadFailed);
            return false;
        }

        questionContainer.addView(currentMode.getRootView(), index);
        if (previousMode != null) {
            // The previous host is released only after the new view is in the container, so there
            // is never an empty container.
            previousMode.release();
        }

        // Walking backwards keeps the indices of unvisited children stable while views are
        // removed, leaving only the new root view.
        for (int i = questionContainer.getChildCount(); --i >= 0; ) {
            if (questionContainer.getChildAt(i) != currentMode.getRootView()) {
                questionContainer.removeViewAt(i);
            }
        }
        // updateTask was removed at the start of this method, so only the latest question's start
        // is pending.
        handler.postDelayed(updateTask, 200);
        return true;
    }


    private void setupHelpers(BaseActivity activity) {
        audioPlayer = new ExoAudioPlayer(activity, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (currentMode != null && !activity.isFinishing()) {
                    currentMode.resume();
                }
            }

            @Override
            public void onPrepared(long duration) {
                if (currentMode != null) {
                    currentMode.seek(duration);
                }
            }

            @Override
            public void onError(int what, int extra) {
                showToast("Audio error");
                if (currentMode != null) {
                    currentMode.resume();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }
        });

        recorder = new SpeechEvalManager(activity, new SpeechEvalManager.EvalCallback() {

            // item captures currentItem when speech begins, so results and files land on the
            // question that was recorded even if the current question changes meanwhile.
            private ExerciseQuestion item;
            private long recordTime;


            // The host is stopped only when both the score result and the recorded file are
            // present; onResult and onFileReady can arrive in either order and whichever comes
            // second triggers it.
            private void saveIfComplete() {
                if (item.getResult() != null && !TextUtils.isEmpty(item.getUserSound())) {
                    currentMode.stop();
                }
            }

            @Override
            public void onRecording(boolean isFinish) {
                // The recordTime guard makes the duration be stored once per recording, e.g.
                // speech starting at 1000 and finishing at 4500 stores 3500 ms, and later calls
                // see 0 and skip it.
                if (recordTime > 0) {
                    if (isFinish) {
                        item.setUserDuration(System.currentTimeMillis() - recordTime);
                    }
                    recordTime = 0;
                }
                if (currentMode != null && !activity.isFinishing()) {
                    currentMode.setInteractive(isFinish);
                }
            }

            @Override
            public void onResult(boolean success, String filePath, Result result) {
                item.setResult(result);
                // The total score is truncated to an int, so 87.9 becomes 87.
                item.setScore(((int) result.total_score));
                if (success) {
                    onRecording(true);
                    saveIfComplete();
                }
                // The host gets the result whether or not evaluation succeeded.
                currentMode.onResult(result, success);
            }

            @Override
            public void onFileReady(boolean success, String filePath) {
                if (success) {
                    item.setUserSound(filePath);
                    saveIfComplete();
                }
                onRecording(true);
            }

            @Override
            public void onVolume(int volume, boolean intermediate) {
                currentMode.setPosition(volume);
            }

            @Override
            public void onSpeechBegin(String session) {
                recordTime = System.currentTimeMillis();
                item = currentItem;
                item.setUserSound(null);
                item.setUserDuration(0);
                item.setResult(null);
                if (currentMode != null) {
                    currentMode.reset();
                }
            }

            @Override
            public void onError(SpeechError se) {
                onRecording(true);
            }

            @Override
            public void onEvalStart(String speechText) {
                EvalCallbackHelper.handleCallback(this, speechText);
            }

        }, SpeechEvalManager.MODE_LOCAL);

        // canRetry returns false here, so the reward feature is set disabled.
        recorder.setRewardEnabled(canRetry());
        soundPlayer = new SoundPlayer(activity);
    }


    private final Runnable updateTask = this::beginTiming;


    /**
     * Resets the timers for a fresh question and starts the host.
     */
    private void beginTiming() {
        studyTime = 0;
        resumeTime = 0;
        startTime = System.currentTimeMillis();
        currentMode.start();
    }

    private void playAudio(String path) {
        audioPlayer.play(path);
    }

    private void finishWithScore(int score) {
        submitScore(score);
    }

    /**
     * Called only through finishWithScore after the finish delay. accumulateTimes was already run
     * by finishDelayed, so this call keeps those values. userTime falls back to the host delay
     * only in timed mode; isTimed returns false here, so the fallback is 0.
     */
    private void submitScore(int score) {
        accumulateTimes();
        currentItem.setScore(score);
        currentItem.setStudyTime(studyTime);
        currentItem.setUserTime(userTime > 0 ? userTime : (isTimed() ? currentMode.getDelay() : 0));
        listener.onQuestionScored(currentItem, score, currentMode.getProgressRatio());
    }

    public void stopAudio() {
        audioPlayer.stopPlayback();
    }

    /**
     * 累计时间
     */
    public void accumulateTimes() {
        // startTime > 0 means timing is running. The elapsed value is taken once and the start is
        // zeroed.
        if (startTime > 0) {
            studyTime = System.currentTimeMillis() - startTime;
            startTime = 0;
        }
        if (resumeTime > 0) {
            userTime = System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
        }
    }

    public boolean hasNextSet() {
        return setIndex + 1 < currentPack.getSets().size();
    }

    public boolean isAudioPlaying() {
        return this.audioPlayer.isPlaying();
    }

    public boolean canRetry() {
        return false;
    }

    public boolean isTimed() {
        return false;
    }

    /**
     * When audio is playing, it is stopped first and the new path starts 50 ms later, giving the
     * player time to stop.
     */
    public void playSound(String filePath) {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
            handler.postDelayed(() -> playAudio(filePath), 50);
        } else {
            audioPlayer.play(filePath);
        }
    }

    /**
     * Times are captured now so the feedback delay is not counted in study or user time.
     */
    public void finishDelayed(int score, long delay) {
        accumulateTimes();
        handler.postDelayed(() -> finishWithScore(score), delay);
    }

    public void finishWithResult(boolean success, long delay) {
        // Success maps to a score of 100 and failure to 0.
        finishDelayed(success ? 100 : 0, delay);
    }


    public void setPack(ExerciseQuestion.TestPaper pack) {
        this.currentPack = pack;
    }

    public AnswerSessionController bindViews(ViewAnimator q, TextView label) {
        this.questionContainer = q;
        this.titleView = label;
        return this;
    }

    /**
     * 加载下一个问题
     */
    public boolean nextQuestion() {
        // Returns false when there is no set, the set has no question list, or the last question
        // was already shown; questionIndex is then left unchanged.
        int qIndex = this.questionIndex + 1;
        if (this.currentSet != null && this.currentSet.getQuestions() != null && qIndex < this.currentSet.getQuestions().size()) {
            this.questionIndex = qIndex;
            currentItem = this.currentSet.getQuestions().get(qIndex);
            questionContainer.setInAnimation(enterAnim);
            questionContainer.setOutAnimation(exitAnim);
            return showQuestion(-1);
        }
        return false;
    }

    /**
     * 加载下一个配套
     */
    public ExerciseQuestion.QuestionSet nextSet() {
        // Moving to a new set resets questionIndex to -1, so the next nextQuestion shows that
        // set's first question.
        final int index = setIndex + 1;
        if (currentPack != null && currentPack.getSets() != null && index < currentPack.getSets().size()) {
            setIndex = index;
            currentSet = currentPack.getSets().get(setIndex);
            questionIndex = -1;
            return currentSet;
        }
        return null;
    }


    @SuppressLint("ShowToast")
    public void showToast(String msg) {
        // One Toast is reused, so a new message replaces the text of one still on screen instead
        // of queueing behind it.
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Marks when the user's answering time starts; accumulateTimes turns it into userTime.
     */
    public void markResume() {
        this.resumeTime = System.currentTimeMillis();
    }

    public interface SessionListener {
        void onQuestionScored(ExerciseQuestion q, int score, double progress);

        void onProgressChanged(int itemIndex, int itemSize);

        void onLoadFailed();
    }
}

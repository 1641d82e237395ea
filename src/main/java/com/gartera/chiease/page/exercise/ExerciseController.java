/*
 * Presents a list of Question objects one at a time inside a ViewAnimator. For each question it
 * builds a BaseQuestionPage, slides it in and starts the page after a short delay. Audio-player
 * and speech-recorder callbacks go to whichever page is current, and the recorder writes the
 * recording, its duration and the evaluation onto the question being answered. Timing starts in
 * startQuestion and is frozen by captureTimings; a score then travels through scheduleScoreAfter
 * and recordResult to the ExerciseListener. setViewAnimator must be called before nextQuestion,
 * because nextQuestion sets animations on the animator directly.
 */
package com.gartera.chiease.page.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.util.EvalCallbackHelper;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.SoundPlayer;
import com.gartera.chiease.util.SpeechEvalManager;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExerciseController {
    private final ExerciseListener listener;
    private final Animation nextInAnimation;
    private final Animation nextOutAnimation;
    private final Animation prevInAnimation;
    private final Animation prevOutAnimation;
    SpeechEvalManager recorder;
    BaseActivity activity;
    ViewAnimator viewAnimator;
    private final Handler handler;
    private final List<Question> questions = new ArrayList<>();
    /**
     * -1 means no question has been shown yet, so the first nextQuestion call moves to index 0.
     */
    private int currentIndex = -1;
    private SoundPlayer soundPlayer;
    private ExoAudioPlayer audioPlayer;
    /**
     * 0 is learning mode, which is also timed. 1 is test mode, which enables the recorder reward.
     * 2 is timed only. Any other value matches none of the three checks.
     */
    private final int mode;
    /**
     * All four values are in milliseconds. A start time of 0 means the timer is not running, which
     * lets captureTimings convert each timer once.
     */
    private long studyTime, pausedTime, questionStartTime, pauseStartTime;
    private BaseQuestionPage currentQuestion;
    /**
     * When non-null, it runs 200 ms after the activity receives any activity result and is then
     * cleared, so it fires at most once.
     */
    private Runnable pendingAction;
    /**
     * A single shared instance, so showQuestion can cancel a start that is still pending for the
     * previous question with removeCallbacks.
     */
    private final Runnable startQuestionTask = this::startQuestion;
    /**
     * The toast is reused so each new message replaces the visible text instead of queueing
     * another toast.
     */
    private Toast toast;

    public ExerciseController(BaseActivity activity, ExerciseListener listener, int mode) {
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (pendingAction != null) {
                    handler.postDelayed(pendingAction, 200);
                    pendingAction = null;
                }

            }

            @Override
            public void onDestroy() {
                // Dropping every pending message stops a delayed startQuestion or submitScore from
                // running against a page that is released here.
                handler.removeCallbacksAndMessages(null);
                if (null != currentQuestion) {
                    currentQuestion.release();
                }
            }
        });
        // Forward navigation pairs slide-right-in with slide-left-out.
        nextInAnimation = AnimationUtils.loadAnimation(activity, R.anim.activity_slide_right_in);
        nextOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.activity_slide_left_out);
        prevInAnimation = AnimationUtils.loadAnimation(activity, R.anim.activity_slide_left_in);
        prevOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.activity_slide_right_out);
        // Created on the constructing thread, so every posted task runs on that thread's looper.
        handler = new Handler();
        initHelpers(activity);
    }

    /**
     * position indexes questions, and index is the ViewAnimator insertion slot (-1 appends).
     * Returns true only when the page was bound and shown.
     */
    private boolean showQuestion(int position, int index) {
        Question question = questions.get(position);
        // Cancels anything the previous page left running before the new page replaces it.
        handler.removeCallbacks(startQuestionTask);
        audioPlayer.stopPlayback();
        recorder.cancelListening();
        if (!isLearningMode()) {
            // nextQuestion has already advanced currentIndex, so the first question reports (0,
            // total).
            listener.onProgress(currentIndex, questions.size());
        }

        BaseQuestionPage lastQuestion = currentQuestion;
        currentQuestion = BaseQuestionPage.createForType(question);
        // Unknown question type: the previous page stays current and the method recurses to the
        // next index. This returns false once the list is exhausted, and the skipped index is
        // never revisited.
        if (null == currentQuestion) {
            Toast.makeText(activity, R.string.tip_invalid_question, Toast.LENGTH_SHORT).show();
            currentQuestion = lastQuestion;
            return nextQuestion();
        }
        try {
            currentQuestion.bind(this, question);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Question error:" + question.getTitle());
            currentQuestion = lastQuestion;
            handler.post(listener::onLoadFailed);
            return false;
        }


        // The new view is added before the old page is released. The loop walks backwards so that
        // removing a child does not shift the indices still to be visited, and it leaves only the
        // new root.
        viewAnimator.addView(currentQuestion.getRootView(), index);
        if (null != lastQuestion) {
            lastQuestion.release();
        }
        int childCount = viewAnimator.getChildCount();
        while (--childCount >= 0) {
            if (viewAnimator.getChildAt(childCount) != currentQuestion.getRootView()) {
                viewAnimator.removeViewAt(childCount);
            }
        }
        // Gives the slide animation time to run before the page's onEnter and its timers start.
        handler.postDelayed(startQuestionTask, 200);
        return true;
    }

    private void initHelpers(BaseActivity activity) {
        audioPlayer = new ExoAudioPlayer(activity, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Skipping the page callback once the activity is finishing keeps events from
                // reaching a page that is being torn down.
                if (null != currentQuestion && !activity.isFinishing()) {
                    currentQuestion.onPause();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long currentPosition) {
                if (null != currentQuestion) {
                    currentQuestion.onTick(currentPosition);
                }

            }

            @Override
            public void onError(int what, int extra) {
                showToast("Audio error");
                if (null != currentQuestion) {
                    currentQuestion.onPause();
                }
            }
        });
        // The question is captured in onSpeechBegin. Later callbacks of the same recording
        // therefore write to that question even if currentIndex moves on.
        recorder = new SpeechEvalManager(activity, new SpeechEvalManager.EvalCallback() {
            private long startTime;
            private Question question;

            @Override
            public void onFileReady(boolean isOk, String file) {
                // The file is stored only on success. onRecording(true) still runs in either case
                // to end the recording state.
                if (isOk) {
                    question.setUserSound(file);
                    notifyIfAnswered();
                }
                onRecording(true);

            }

            @Override
            public void onVolume(int result, boolean isStop) {
                currentQuestion.onVolumeChanged(result);
            }

            @Override
            public void onSpeechBegin(String speechText) {
                // Any previous attempt's sound, duration and result are cleared, so
                // notifyIfAnswered waits for both parts of this attempt.
                startTime = System.currentTimeMillis();
                question = questions.get(currentIndex);
                question.setUserSound(null);
                question.setUserDuration(0);
                question.setResult(null);

                if (null != currentQuestion) {
                    currentQuestion.onRecordingStart();
                }
            }

            @Override
            public void onEvalStart(String speechText) {
                EvalCallbackHelper.handleCallback(this, speechText);
            }

            @Override
            public void onError(SpeechError error) {
                onRecording(true);
            }


            @Override
            public void onRecording(boolean isFileReady) {
                // onFileReady, onError and onResult can each call onRecording(true); the startTime
                // guard records the duration only once. Example: speech begins at 1000 ms and the
                // file is ready at 4200 ms, so the duration is 3200; later calls see startTime 0.
                if (startTime > 0) {
                    if (isFileReady) {
                        question.setUserDuration(System.currentTimeMillis() - startTime);
                    }
                    startTime = 0;
                }

                if (null != currentQuestion && !activity.isFinishing()) {
                    currentQuestion.onMicStateChanged(isFileReady);
                }

            }

            @Override
            public void onResult(boolean isError, String speechText, Result result) {
                question.setResult(result);
                // The total score is truncated, so 87.6 becomes 87.
                question.setScore((int) result.total_score);

                if (isError) {
                    onRecording(true);
                    notifyIfAnswered();
                }

                currentQuestion.onEvaluated(result, isError);
            }


            private void notifyIfAnswered(){
                // The page resumes only when both the result and the recorded file exist.
                // Whichever of onFileReady or onResult arrives second triggers it.
                if (null != question.getResult() && !TextUtils.isEmpty(question.getUserSound())) {
                    currentQuestion.onResume();
                }
            }

        }, SpeechEvalManager.MODE_LOCAL);
        recorder.setRewardEnabled(isTestMode());
        soundPlayer = new SoundPlayer(activity);
    }

    /**
     * Resets the timers for the new page; the recorded start time becomes the base of studyTime in
     * captureTimings.
     */
    private void startQuestion() {
        studyTime = 0;
        pausedTime = 0;
        pauseStartTime = 0;
        questionStartTime = System.currentTimeMillis();
        currentQuestion.onEnter();
    }

    private void speak(String text) {
        audioPlayer.play(text);
    }

    private void submitScore(int score) {
        recordResult(score);
    }

    private void recordResult(int score) {
        // scheduleScoreAfter has usually run captureTimings already. Its start times are now zero,
        // so studyTime and pausedTime keep the values captured then.
        captureTimings();
        Question question = questions.get(currentIndex);
        question.setScore(score);
        question.setStudyTime(studyTime);
        long displayTime = pausedTime;

        // Shown time is the measured pause if there is one; otherwise it is the page's time limit
        // in timed modes, else 0. Example: in mode 2 with no markPauseStart call, pausedTime is 0,
        // so the limit is used.
        if (displayTime <= 0) {
            if (isTimed()) {
                displayTime = currentQuestion.getTimeLimit();
            } else {
                displayTime = 0;
            }
        }

        question.setUserTime(displayTime);
        listener.onScored(question, score, currentQuestion.getScoreWeight());
    }

    public void scheduleScore(boolean success, long delayMs) {
        // Success maps to a score of 100 and failure to 0.
        scheduleScoreAfter(success ? 100 : 0, delayMs);
    }

    public ExerciseController setViewAnimator(ViewAnimator viewAnimator) {
        this.viewAnimator = viewAnimator;
        return this;
    }


    /**
     * At the end of the list this returns false and leaves currentIndex unchanged.
     */
    public boolean nextQuestion() {
        int newIndex = currentIndex + 1;
        if (newIndex < questions.size()) {
            currentIndex = newIndex;
            viewAnimator.setInAnimation(nextInAnimation);
            viewAnimator.setOutAnimation(nextOutAnimation);
            return showQuestion(newIndex, -1);
        } else {
            return false;
        }
    }

    @SuppressLint("ShowToast")
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void markPauseStart() {
        pauseStartTime = System.currentTimeMillis();
    }

    public void stopAudio() {
        audioPlayer.stopPlayback();
    }

    /**
     * Each running timer is converted to an elapsed value once and then zeroed. Example: a start
     * at 10000 ms and a call at 25000 ms give studyTime 15000.
     */
    public void captureTimings() {
        if (questionStartTime > 0) {
            studyTime = System.currentTimeMillis() - questionStartTime;
            questionStartTime = 0;
        }
        if (pauseStartTime > 0) {
            pausedTime = System.currentTimeMillis() - pauseStartTime;
            pauseStartTime = 0;
        }
        currentQuestion.onExit();

    }


    public void addQuestions(Collection<Question> qs) {
        questions.addAll(qs);
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void reportAnswer(int answerIndex) {
        listener.onAnswer(questions.get(currentIndex), answerIndex);
    }

    public boolean isLearningMode() {
        return mode == 0;
    }

    public boolean isTestMode() {
        return mode == 1;
    }

    public boolean isTimed() {
        return mode == 0 || mode == 2;
    }

    public void speakQuestion(String qPath) {
        // While audio is playing, playback is stopped first and the new clip starts 50 ms later,
        // giving the player time to stop.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
            handler.postDelayed(() -> speak(qPath), 50);
        } else {
            audioPlayer.play(qPath);
        }
    }

    public void releaseResources() {
        soundPlayer.playBeepStart();
    }

    public void stopRecordingIfNeeded() {
        if (!(currentQuestion instanceof SpeakingPage)) {
            recorder.showReward();
        }
    }

    public void scheduleScoreDefault(int score) {
        scheduleScoreAfter(score, 1500);
    }

    public void scheduleScoreAfter(int score, long delay) {
        // Timings are frozen now, so the delay before submission is not counted as study time. The
        // posted submit is dropped if the activity is destroyed first.
        captureTimings();
        handler.postDelayed(() -> submitScore(score), delay);
    }



    public interface ExerciseListener {

        void onProgress(int index, int total);

        void onLoadFailed();

        void onAnswer(Question question, int answerIndex);

        void onScored(Question question, int score, double weight);
    }


}

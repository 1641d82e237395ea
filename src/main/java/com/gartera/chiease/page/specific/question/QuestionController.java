package com.gartera.chiease.page.specific.question;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.TestTopBar;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows the questions of a lesson, test or evaluation one page at a time in a ViewAnimator,
 * sharing one audio player and one speech evaluator. Mode 0 is the evaluation and mode 2 the
 * exam: both are timed, answers are only recorded. Mode 1 is practice: answers are marked, a wrong
 * one may be retried, and speech scores are shown.
 */
public class QuestionController {
    public final BaseActivity activity;
    public final ExoAudioPlayer audioPlayer;
    public final SpeechEvalManager speech;
    ViewAnimator questionSwitcher;
    private TestTopBar topBar;
    private TextView tipsView;
    private final QuestionListener listener;
    private final int mode;
    private final Handler handler = new Handler();
    private final List<Question> questions = new ArrayList<>();
    private int currentIndex = -1;
    private BaseQuestion currentQuestion;
    private Runnable pendingAction;
    private long startTime;
    private boolean recorded;

    public QuestionController(BaseActivity activity, QuestionListener listener, int mode) {
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The question waits for the tip page; it starts once that page returns.
                if (null != pendingAction) {
                    handler.postDelayed(pendingAction, 200);
                    pendingAction = null;
                }
            }

            @Override
            public void onDestroy() {
                handler.removeCallbacksAndMessages(null);
                if (null != currentQuestion) {
                    currentQuestion.release();
                }
            }
        });
        audioPlayer = new ExoAudioPlayer(activity, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(long duration) {
                if (null != currentQuestion) {
                    currentQuestion.startTrumpetAnimation();
                }
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Called when a clip ends or is stopped: the page goes on from there.
                if (null != currentQuestion && !activity.isFinishing()) {
                    currentQuestion.enterPage();
                }
            }

            @Override
            public void onError(int code, int extra) {
                onPlayingChanged(false);
            }

            @Override
            public void onSeekProcessed() {
            }
        });
        speech = new SpeechEvalManager(activity, new SpeechEvalManager.EvalCallback() {
            @Override
            public void onRecording(boolean started) {
                if (null != currentQuestion) {
                    currentQuestion.onAnswerChecked(started);
                }
            }

            @Override
            public void onResult(boolean last, String text, Result data) {
                Question question = currentQuestion();
                if (null == question || null == data) {
                    return;
                }
                question.setResult(data);
                if (last) {
                    question.setScore((int) data.total_score);
                    listener.onScoreChanged(question, question.getScore());
                }
                currentQuestion.onSpeechResult(data, last);
            }

            @Override
            public void onFileReady(boolean success, String mp3Path) {
                Question question = currentQuestion();
                if (success && null != question) {
                    question.setUserSound(mp3Path);
                }
            }

            @Override
            public void onVolume(int volume, boolean quiet) {
                if (null != currentQuestion) {
                    currentQuestion.onProgress(volume);
                }
            }

            @Override
            public void onSpeechBegin(String text) {
                if (null != currentQuestion) {
                    currentQuestion.onSpeechEnd();
                }
            }

            @Override
            public void onEvalStart(String text) {
            }

            @Override
            public void onError(SpeechError error) {
                Toast.makeText(activity, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                onRecording(false);
            }
        }, SpeechEvalManager.MODE_LOCAL);
        speech.setRewardEnabled(isTestMode());
    }

    public QuestionController bindViews(ViewAnimator switcher, TestTopBar topBar, TextView tipsView) {
        this.questionSwitcher = switcher;
        this.topBar = topBar;
        this.tipsView = tipsView;
        switcher.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_slide_right_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_slide_left_out));
        topBar.setShouldCountdown(isExamMode());
        return this;
    }

    public void addQuestion(Question question) {
        questions.add(question);
    }

    public void addQuestions(Collection<Question> list) {
        questions.addAll(list);
    }

    public List<Question> getQuestions() {
        return questions;
    }

    private Question currentQuestion() {
        return currentIndex >= 0 && currentIndex < questions.size() ? questions.get(currentIndex) : null;
    }

    /**
     * Shows the next question. Past the last one this returns false and changes nothing. A type's
     * tip page opens the first time the type shows; its question starts when the tip closes.
     */
    public boolean moveNext() {
        if (currentIndex + 1 >= questions.size()) {
            return false;
        }
        currentIndex++;
        Question question = questions.get(currentIndex);
        handler.removeCallbacksAndMessages(null);
        audioPlayer.stopPlayback();
        speech.cancelListening();
        topBar.reset();
        tipsView.setVisibility(View.GONE);
        recorded = false;
        startTime = 0;
        if (mode != 0) {
            topBar.setNumberText(currentIndex + 1, questions.size());
            topBar.setTotalProgress(1f * currentIndex / questions.size());
        }

        BaseQuestion last = currentQuestion;
        try {
            BaseQuestion page = question.getQuestionTypeEnum().getCls().newInstance();
            page.bind(this, question);
            currentQuestion = page;
        } catch (Exception e) {
            // A question that cannot be shown is skipped.
            e.printStackTrace();
            Toast.makeText(activity, R.string.tip_invalid_question, Toast.LENGTH_SHORT).show();
            handler.post(listener::onFinished);
            return true;
        }
        questionSwitcher.addView(currentQuestion.getRootView());
        questionSwitcher.setDisplayedChild(questionSwitcher.getChildCount() - 1);
        if (null != last) {
            last.release();
        }
        for (int i = questionSwitcher.getChildCount() - 1; i >= 0; i--) {
            if (questionSwitcher.getChildAt(i) != currentQuestion.getRootView()) {
                questionSwitcher.removeViewAt(i);
            }
        }

        BaseQuestion page = currentQuestion;
        Runnable start = () -> {
            if (page == currentQuestion) {
                page.onQuestionStart();
            }
        };
        if (QuestionTipActivity.showIfNeeded(activity, question.getQuestionTypeEnum())) {
            pendingAction = start;
        } else {
            handler.postDelayed(start, 200);
        }
        return true;
    }

    /**
     * Evaluation and exam: answers are recorded without marking or retry, and each question has
     * its time limit.
     */
    public boolean isExamMode() {
        return mode != 1;
    }

    /**
     * Practice: answers are marked, repeat audio plays and speech scores are shown.
     */
    public boolean isTestMode() {
        return mode == 1;
    }

    /**
     * The question is ready for an answer: its time starts, and in the exam its countdown.
     */
    public void startTimeoutTimer() {
        if (startTime > 0) {
            return;
        }
        startTime = System.currentTimeMillis();
        Question question = currentQuestion();
        long timeout = null == question ? 0 : question.getTimeout();
        if (isExamMode() && timeout > 0) {
            topBar.startCountdown(timeout, this::onTimeout);
        }
    }

    private void onTimeout() {
        Question question = currentQuestion();
        if (null == question || recorded) {
            return;
        }
        question.setTimeout(true);
        recordResultAfter(false, 0);
    }

    /**
     * The answer is in: the countdown stops and the time spent is kept.
     */
    public void pauseTimers() {
        topBar.cancelAnimation();
        Question question = currentQuestion();
        if (null != question && startTime > 0 && question.getUserTime() <= 0) {
            question.setUserTime(Math.max(1, System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Shows whether the answer was right under the question.
     */
    public void markAnswer(boolean right) {
        showTips(activity.getString(right ? R.string.question_answer_right : R.string.question_answer_wrong));
    }

    public void showSimpleScore(int score) {
        pauseTimers();
        showTips(activity.getString(R.string.question_answer_score, score));
    }

    private void showTips(String text) {
        tipsView.setText(text);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setAlpha(1);
        tipsView.animate().alpha(0).setStartDelay(1200).setDuration(300).start();
    }

    /**
     * Draws the given frame over the view, in the question's root, and returns it.
     */
    public View createHighlight(View view, int drawableRes) {
        ViewGroup root = (ViewGroup) currentQuestion.getRootView();
        View frame = new View(activity);
        frame.setBackgroundResource(drawableRes);
        root.addView(frame, new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));
        float x = 0, y = 0;
        for (View v = view; v != root && null != v; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        frame.setTranslationX(x);
        frame.setTranslationY(y);
        return frame;
    }

    public void recordResultDefault(boolean success) {
        recordResultDefault(success ? 100 : 0);
    }

    public void recordResultDefault(int score) {
        recordResultAfter(score, 1500);
    }

    public void recordResultAfter(boolean success, long delay) {
        recordResultAfter(success ? 100 : 0, delay);
    }

    /**
     * Records the score of the question on screen after the delay, once per question, and tells
     * the listener, which moves on.
     */
    public void recordResultAfter(int score, long delay) {
        Question question = currentQuestion();
        if (null == question || recorded) {
            return;
        }
        recorded = true;
        pauseTimers();
        handler.postDelayed(() -> {
            question.setScore(score);
            listener.onScoreChanged(question, score);
            long timeout = question.getTimeout();
            // The share of the time limit used; 1 when the question has none.
            double used = timeout > 0 ? Math.min(1d, 1d * question.getUserTime() / timeout) : 1d;
            listener.onQuestionCompleted(question, score, used);
        }, delay);
    }

    /**
     * Plays the reward on every page but the speaking page.
     */
    public void stopRecorderIfNeeded() {
        if (!(currentQuestion instanceof SpeakingQuestionPage)) {
            speech.showReward();
        }
    }

    public interface QuestionListener {
        void onFinished();

        void onScoreChanged(Question question, int score);

        /**
         * @param used the share of the question's time limit that was used (0 to 1)
         */
        void onQuestionCompleted(Question question, int score, double used);
    }
}

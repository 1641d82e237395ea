/*
 * Shared base for a single question page. bind stores the controller and question and has the
 * subclass build rootView. onQuestionStart and enterPage then activate the question, start the
 * controller's timeout timer and drive the trumpet icon, which replays the question audio through
 * the controller's player. After an answer, playFeedbackAudio and tryRunIdle share repeatCount and
 * ready, so the idle task runs at most once and only after the counted playbacks are used up.
 * Tracked animators and handler posts let release stop pending work when the page is dropped.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.view.RippleBackgroundDrawable;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题的基类
 */
public abstract class BaseQuestion {
    @BindView(R.id.image_group)
    protected ImageGroup imageGroup;

    @BindView(R.id.trumpet)
    protected ImageView trumpet;

    @BindView(R.id.trumpet_mask)
    protected View trumpetMask;

    /**
     * 沉默计数结束后执行一次
     */
    protected Runnable idleTask = () -> showIdleHint();

    /**
     * Bound to the looper of the thread that creates the question; release clears every pending
     * post, including the fill-blank retry that is posted with a delay.
     */
    protected final Handler handler = new Handler();
    /**
     * Holds each animator passed to trackAnimator, so release can cancel the ones still running.
     */
    private List<Animator> animators = new ArrayList<>();

    /**
     * 沉默时间到,显示提示
     */
    private void showIdleHint() {
        // Asks the controller to record a result with flag true after a 1500 ms delay.
        host.recordResultAfter(true, 1500);
    }

    protected void trackAnimator(Animator animator) {
        // Null is ignored, so callers can pass the result of imageGroup.animateImages straight in.
        if (null != animator) {
            animators.add(animator);
        }
    }

    /**
     * 尝试开始沉默倒计时
     */
    protected void tryRunIdle() {
        // Because && stops early, the decrement only happens once ready is set and the task is
        // still pending. For example, repeatCount 2 needs two calls after ready to reach 0, and
        // only then does the task fire.
        if (ready && null != idleTask && --repeatCount <= 0) {
            idleTask.run();
            idleTask = null;
        }
    }

    /**
     * 隐藏喇叭
     */
    protected void hideTrumpet() {
        if (null != trumpet) {
            trumpet.setVisibility(View.GONE);
        }
        if (null != trumpetAnimator) {
            trumpetAnimator.reset();
        }
    }

    /**
     * 重读音频资源
     */
    @OnViewClick(R.id.trumpet)
    protected void clickTrumpet() {
        // Taps before activation do nothing; otherwise a tap stops the current playback or replays
        // the question audio.
        if (!active) {
            return;
        }
        if (host.audioPlayer.isPlaying()) {
            host.audioPlayer.stopPlayback();
        } else {
            host.audioPlayer.play(question.getAudio());
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Set by bind; every method that reaches the controller or the question assumes bind has
     * already run.
     */
    protected QuestionController host;
    protected Question question;
    protected LayoutInflater inflater;
    protected ViewGroup parent;
    protected View rootView;
    protected boolean active;
    protected boolean answered;
    /**
     * Stays false until playFeedbackAudio runs, which keeps tryRunIdle from counting down before
     * the feedback playback has been counted.
     */
    private boolean ready;

    /**
     * 为真时答错不再重答
     */
    protected boolean canRepeat;

    /**
     * Incremented by playFeedbackAudio and by a correct fill-blank submit, decremented by
     * tryRunIdle; the idle task waits until it drops to 0 or below.
     */
    protected int repeatCount;


    protected RippleBackgroundDrawable trumpetAnimator;

    protected abstract void createContentView();


    /**
     * 开始显示音频有关的动画
     */
    public void startTrumpetAnimation() {
        if (null != trumpet && trumpet.getVisibility() == View.VISIBLE) {

            // Created lazily on first use; the ripple draws on trumpetMask, not on the trumpet
            // icon itself.
            if (null == trumpetAnimator) {
                trumpetAnimator = new RippleBackgroundDrawable(trumpetMask, Integer.MAX_VALUE);
            }

            trumpetAnimator.start();
        }
    }

    /**
     * 进入页面
     */
    public void enterPage() {
        if (null != trumpetAnimator) {
            trumpetAnimator.stop();
        }
        // Only the first entry activates the question and starts the timer; later entries just
        // stop the ripple and retry the idle task.
        if (!active && !answered) {
            active = true;
            // 倒计时
            host.startTimeoutTimer();
            if (null != trumpet) {
                // In exam mode the trumpet is hidden and its ripple cleared, so the audio cannot
                // be replayed from it.
                if (host.isExamMode()) {
                    trumpet.setVisibility(View.GONE);
                    if (null != trumpetAnimator) {
                        trumpetAnimator.reset();
                    }
                } else {
                    trumpet.setImageResource(R.mipmap.ic_trumpet);
                }
            }
        }

        tryRunIdle();
    }

    /**
     * 离开当前题目
     */
    public void onPause() {

    }

    public void onAnswerChecked(boolean flag) {

    }

    public void onProgress(int progress) {
    }

    /**
     * 语音测评结果返回
     */
    public void onSpeechResult(Result result, boolean autoEnd){}

    /**
     * 语音测评结束
     */
    public void onSpeechEnd(){

    }


    /**
     * 播放题目音频
     */
    protected void playQuestionAudio() {
        if (TextUtils.isEmpty(question.getAudio())) {
            return;
        }
        // Stops any current playback first, so the question audio always starts from the
        // beginning.
        if (host.audioPlayer.isPlaying()) {
            host.audioPlayer.stopPlayback();
        }
        host.audioPlayer.play(question.getAudio());
    }

    /**
     * 答题音频播放,或者音频播放终止后该干嘛.
     */
    protected void playFeedbackAudio() {

        // Only counts after an answer in test mode. Repeat audio, when present, restarts the
        // player and adds one; without it, a playback still running adds one instead.
        if (active && answered && host.isTestMode()) {

            if (!TextUtils.isEmpty(question.getRepeatAudio())) {

                if (host.audioPlayer.isPlaying()) {
                    host.audioPlayer.stopPlayback();
                }

                host.audioPlayer.play(question.getRepeatAudio());
                repeatCount++;
            } else if (host.audioPlayer.isPlaying()) {
                repeatCount++;
            }
        }
        //必须最后执行,否则前面的播放无法叠加计数.
        ready = true;
    }

    /**
     * 选项洗牌
     */
    protected List<QuestionChoice> shuffled(List<QuestionChoice> source) {
        // Works on a copy, so the caller's list is left unchanged. Each round removes one random
        // element, so every option appears exactly once; an empty source gives an empty list.
        List<QuestionChoice> ch = new ArrayList<>(source);
        List<QuestionChoice> ret = new ArrayList<>();

        while (true) {
            int len = ch.size();
            if (len <= 0) {
                return ret;
            }
            int i = (int) (Math.random() * len);
            // Clamps the index to the last element, so it can never equal len.
            i = Math.min(i, len - 1);
            ret.add(ch.remove(i));
        }
    }


    /**
     * 结束当前题目
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            if (animator.isRunning()) {
                // Listeners are removed before cancel, so onAnimationEnd handlers such as the
                // fill-blank result logic do not run on a released page.
                animator.removeAllListeners();
                animator.cancel();
            }
        }
        if (null != trumpetAnimator) {
            trumpetAnimator.reset();
        }
        if (null != imageGroup) {
            imageGroup.recycle();
        }
    }

    public void bind(QuestionController controller, Question question) {
        this.host = controller;
        this.question = question;
        parent = controller.questionSwitcher;
        // The inflater and parent must be set before createContentView, which uses both; canRepeat
        // starts true only in exam mode.
        inflater = LayoutInflater.from(parent.getContext());
        canRepeat = controller.isExamMode();
        createContentView();
    }


    /**
     * 使指定的控件左右抖动(幅度逐渐变小)
     */
    protected void shakeView(View view, int space, long fp) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(fp);
        animator.addUpdateListener(animation -> {
            float p = (float) animation.getAnimatedValue();
            // The offset is space·(1−p)·sin(6πp): three full swings whose amplitude shrinks
            // linearly. For example, p = 1/12 gives 11/12 of space and p = 1 gives 0.
            float offsetX = space * (1 - p) * (float) Math.sin(6.0F * p * Math.PI);
            view.setTranslationX(offsetX);
        });
        animator.start();
        trackAnimator(animator);
    }


    /**
     * 启动问题
     */
    public void onQuestionStart() {
        if (null != imageGroup) {
            trackAnimator(imageGroup.animateImages());
        }

        // Pre-audio question types that have audio play it first, leaving active and the timer
        // unset here; all other types hide the trumpet and start at once.
        if (question.getQuestionTypeEnum().isPreAudio() && !TextUtils.isEmpty(question.getAudio())) {
            // 先播放音频
            host.audioPlayer.play(question.getAudio());
        } else {
            if (null != trumpet) {
                trumpet.setVisibility(View.GONE);
            }
            active = true;
            host.startTimeoutTimer();
        }
    }

}

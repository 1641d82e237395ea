/*
 * Builds and coordinates one evaluation question screen. create picks a mode handler (typeHandler)
 * from the question type and, for some types, an answer controller (stateHandler). init then
 * inflates the shared two-pane layout, and the mode handler fills the bottom pane while the
 * controller fills the top. Later playback and lifecycle calls are forwarded to one of the two
 * handlers, and controllers read host state such as locked, binding and inflater. release cancels
 * registered animators and resets both handlers.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.animation.Animator;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.Transformer;

import com.common.lib.util.ViewUtils;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.binding.TwoScrollBinding;
import com.gartera.chiease.page.exercise.BaseQuestionPage;
import com.gartera.chiease.view.LabelSpan;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.List;

public class EvaluateHost {
    /**
     * Types 3 and 4 get a fixed controller. Types 0, 1 and 2 choose one from the first option's
     * type and get no controller when there are no options. Any other type gives null.
     */
    public static EvaluateHost create(ExerciseQuestion q) {
        var h = new EvaluateHost();
        boolean bindOpt;
        switch (q.getQuestionType()) {
            case 4:
                h.typeHandler = new StemHeaderController(h, false);
                h.stateHandler = new DragMatchPanel(h);
                bindOpt = false;
                break;
            case 1:
                h.typeHandler = new AudioPlayController(h, false);
                bindOpt = true;
                break;
            case 2:
                h.typeHandler = new RepeatDialogueView(h, false);
                bindOpt = true;
                break;
            case 3:
                h.typeHandler = new StemHeaderController(h, false);
                h.stateHandler = new ChipSortController(h);
                bindOpt = false;
                break;
            case 0:
                h.typeHandler = new StemHeaderController(h);
                bindOpt = true;
                break;
            default:
                return null;
        }
        if (bindOpt) {
            if (q.getOptions() != null && !q.getOptions().isEmpty()) {
                switch (q.getOptions().get(0).getOptionType()) {
                    // Only "image" maps to ChoiceModeQuestion (pictures); "audio", "video" and any
                    // other type share SingleChoiceController (text).
                    case "image":
                        h.stateHandler = new ChoiceModeQuestion(h);
                        break;
                    case "audio":
                    case "video":
                    default:
                        h.stateHandler = new SingleChoiceController(h);
                        break;
                }
            }
        }
        return h;
    }

    public static SpannableStringBuilder bindOptionText(TextView view, ExerciseQuestion.MediaOption opt, Transformer<LabelSpan, LabelSpan> callback) {
        return bindRubyText(view, opt.getContext(), null, opt.getPinyin(), callback);
    }

    public static SpannableStringBuilder bindMatchupText(TextView view, ExerciseQuestion.Stem stem, Transformer<LabelSpan, LabelSpan> callback) {
        return bindRubyText(view, stem.getText(), null, stem.getPinyin(), callback);
    }

    public static SpannableStringBuilder bindRubyText(TextView view, String content, String spellType, String pinyin, Transformer<LabelSpan, LabelSpan> callback) {
        return BaseQuestionPage.highlightText(view, content, spellType, pinyin, callback);
    }

    /**
     * Moves a random remaining element from a copy into the result until the copy is empty,
     * leaving the input list unchanged; with three left, a random value of 0.7 picks index 2. The
     * Math.min clamp keeps the index at or below the copy's last element.
     */
    public static <T> ArrayList<T> shuffle(List<T> list) {
        var temp = new ArrayList<>(list);
        var fin = new ArrayList<T>();
        while (temp.size() > 0) {
            var n = (int) (Math.random() * temp.size());
            fin.add(temp.remove(Math.min(n, temp.size() - 1)));
        }
        return fin;
    }

    /**
     * Animators still running are cancelled by release() after their listeners are removed, so
     * their end callbacks don't run.
     */
    private final List<Animator> animators = new ArrayList<>();
    /**
     * Each is run once during release() and then discarded.
     */
    private final List<Runnable> pendingActions = new ArrayList<>();
    protected AnswerSessionController presenter;
    protected ExerciseQuestion question;
    protected Handler handler;
    protected TwoScrollBinding binding;
    protected LayoutInflater inflater;
    /**
     * locked is set by DragMatchPanel on confirm and makes its tap and drag handlers refuse input.
     */
    protected boolean active, locked;
    private QuestionModeBase typeHandler;
    private BaseQuestionController stateHandler;
    /**
     * Set by load(); chooses whether resume() and seek() go to the mode handler or to the answer
     * controller.
     */
    private boolean usesTypeHandler;

    ////////////////////////////////////////////////////////////////////////////////////////////////

    protected void trackAnimator(Animator animator) {
        if (animator != null) animators.add(animator);
    }

    protected void untrackAnimator(Animator animator) {
        if (animator != null) animators.remove(animator);
    }

    /**
     * Wired to the title view's click in init.
     */
    protected void onItemClick(View view) {
        if (stateHandler != null) stateHandler.onViewAttached(view);
    }

    /**
     * Wired to the subtitle view's click in init; DragMatchPanel treats this as its confirm action
     * and enables or disables the subtitle view to match.
     */
    protected void onItemLongClick(View view) {
        if (stateHandler != null) stateHandler.onConfirm(view);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void init(AnswerSessionController context, ExerciseQuestion question, ViewGroup owner) {
        this.presenter = context;
        this.question = question;
        handler = context.handler;
        inflater = LayoutInflater.from(owner.getContext());
        binding = TwoScrollBinding.inflate(inflater, owner, false);
        binding.titleText.setOnClickListener(this::onItemClick);
        binding.subtitleText.setOnClickListener(this::onItemLongClick);
        // The bottom pane is capped at 35% of the screen height, e.g. 700 px on a 2000 px tall
        // display.
        final int max = owner.getResources().getDisplayMetrics().heightPixels * 35 / 100;
        ((ConstraintLayout.LayoutParams) binding.bottomScroll.getLayoutParams()).matchConstraintMaxHeight = max;
        // typeHandler is set for every host that create returns, so this runs unconditionally;
        // each handler binds its fields before inflating its views.
        typeHandler.bindFields();
        typeHandler.inflateView(inflater, binding.bottomLayout);
        if (stateHandler != null) {
            stateHandler.refreshFields();
            stateHandler.inflateContent(inflater, binding.topLayout);
        }
        // Once the bottom content has a nonzero height, the scroll view is sized to it but no
        // taller than the cap; at height 0 the waiter reports not ready.
        ViewUtils.attachLayoutListener(binding.bottomLayout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View v) {
                if (v.getHeight() > 0) {
                    binding.bottomScroll.getLayoutParams().height = Math.min(v.getHeight(), max);
                    binding.bottomScroll.requestLayout();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void start() {
        presenter.markResume();
        typeHandler.onRelease();
    }

    /**
     * Drops queued handler messages first, then cancels running animators without their listeners,
     * so those callbacks don't run after the handlers are reset below.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        for (var ani : animators) {
            if (ani.isRunning()) {
                ani.removeAllListeners();
                ani.cancel();
            }
        }
        animators.clear();
        for (var runnable : pendingActions) {
            runnable.run();
        }
        pendingActions.clear();
        if (typeHandler != null) typeHandler.onHide();
        if (stateHandler != null) stateHandler.onReset();
    }

    /**
     * flag is kept for resume() and seek(); true routes them to the mode handler.
     */
    public void load(String url, boolean flag) {
        usesTypeHandler = flag;
        presenter.playSound(url);
    }

    public void setPosition(int pos) {
        if (stateHandler != null) stateHandler.onProgress(pos);
    }

    public void setInteractive(boolean buffering) {
        if (stateHandler != null) stateHandler.onFocusChanged(buffering);
    }

    public void reset() {
        if (stateHandler != null) stateHandler.onPause();
    }

    public void onResult(Result result, boolean b) {
        if (stateHandler != null) stateHandler.onScored(result, b);
    }

    public void stop() {
        if (stateHandler != null) stateHandler.onReplay();
    }

    public void resume() {
        if (usesTypeHandler) {
            typeHandler.onShow();
        } else {
            if (stateHandler != null) stateHandler.onResume();
        }
    }

    public void seek(long time) {
        if (usesTypeHandler) {
            typeHandler.onTimeout(time);
        } else {
            if (stateHandler != null) stateHandler.onDelay(time);
        }
    }

    public boolean isReady() {
        return presenter.isAudioPlaying();
    }

    /**
     * Always 0 here, as is getProgressRatio.
     */
    public long getDelay() {
        return 0;
    }

    public double getProgressRatio() {
        return 0;
    }

    public View getRootView() {
        return binding.getRoot();
    }
}

/*
 * Builds a single-choice question page that gives each shuffled option its own lettered button. It
 * plays the question audio and then each option's audio, enabling each button as its audio is
 * reached. enterPage moves this audio chain forward using audioUrls and pendingAudio. When the
 * chain runs out, enterPage marks the page active and starts the host's timeout timer.
 * onOptionClicked stores the chosen code: exam mode reports at once, a right practice answer flies
 * a copy of the button to the centre, and a wrong one shakes and either sets up one retry or
 * reports failure.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.app.BaseActivity;
import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice question with lettered buttons. Each button is enabled only after its own audio
 * has been queued to play, or all at once when the question has no audio.
 */
public class ChoicePage extends BaseQuestion {

    @BindView(R.id.ll_options)
    private LinearLayout optionsContainer;

    /**
     * Holds the question audio at index 0, then one entry per option in button order. Options
     * without audio get the "error" entry, so slot i+1 still belongs to button i.
     */
    private ArrayList<String> audioUrls = new ArrayList<>();
    /**
     * Number of audio entries not yet finished in the chain. It is set to audioUrls.size() when a
     * chain starts and lowered by one on each enterPage call; zero means no chain is advancing.
     */
    private int pendingAudio;

    private void createOptionViews() {
        List<QuestionChoice> options = question.getOptions();
        if (null == options || options.isEmpty()) {
            return;
        }

        // The shuffled list is written back to the question so that button i, option i and audio
        // slot i+1 in queueAudio all refer to the same choice.
        options = shuffled(options);
        question.setOptions(options);
        int size = DensityUtil.dpToPx(70);
        BaseActivity context = host.activity;
        View.OnClickListener listener = this::onOptionClicked;

        LinearLayout.LayoutParams lp;
        TextView view;
        for (int i = 0; i < options.size(); i++) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // Button i is labelled Question.OPTIONS[i], so the option count must not exceed that
            // array's length.
            view.setText(Question.OPTIONS[i]);
            view.setTextColor(Color.WHITE);
            view.setTextSize(22);
            view.setBackgroundResource(R.drawable.question_bg_option);
            // Stays disabled until playOptionAudio reaches this button, or until onQuestionStart
            // when the question has no audio.
            view.setEnabled(false);

            lp = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = DensityUtil.dpToPx(20);
            }
            // The tag carries the option code, which onOptionClicked reads back and compares with
            // the question's answer.
            view.setTag(options.get(i).getOptionCode());
            view.setOnClickListener(listener);
            optionsContainer.addView(view, lp);
        }
    }

    @Override
    protected void createContentView() {
        rootView = inflater.inflate(R.layout.question_choice, parent, false);
        ViewBinder.bindView(this, rootView);

        imageGroup.setImages(question.getImages());

        createOptionViews();
    }

    @Override
    public void onQuestionStart() {
        if (null != imageGroup) {
            trackAnimator(imageGroup.animateImages());
        }
        // With no question audio there is no chain to wait for, so every button is enabled and the
        // page becomes active at once.
        if (TextUtils.isEmpty(question.getAudio())) {
            trumpet.setVisibility(View.GONE);
            for (int i = 0; i < optionsContainer.getChildCount(); i++) {
                optionsContainer.getChildAt(i).setEnabled(true);
            }
            active = true;
            host.startTimeoutTimer();
        } else {
            queueAudio();
        }
    }

    private void queueAudio() {
        audioUrls.add(question.getAudio());
        for (QuestionChoice choice : question.getOptions()) {
            if (!TextUtils.isEmpty(choice.getAudio())) {
                audioUrls.add(choice.getAudio());
            } else {
                audioUrls.add("error");
            }
        }
        // With three options the list holds four entries, so pendingAudio starts at 4. Successive
        // enterPage calls then play slots 1 to 3 before reaching the finishing branch.
        pendingAudio = audioUrls.size();
        host.audioPlayer.play(audioUrls.get(0));
    }

    private void onOptionClicked(View view) {
        // Taps are ignored until active is set (by onQuestionStart when there is no audio, or when
        // enterPage ends the chain), and after an answer until onAudioDone grants a retry.
        if (!active || answered) {
            return;
        }
        answered = true;
        // Stopping the chain first keeps a delayed option audio from starting after the choice is
        // made.
        stopAudio();

        String code = (String) view.getTag();
        question.setUserAnswer(code);
        boolean correct = question.getAnswer().equals(code);

        // In exam mode the chosen button is highlighted even when it is wrong, so no right or
        // wrong is shown.
        if (correct || host.isExamMode()) {
            view.setBackgroundResource(R.drawable.question_bg_option_right);
        }

        if (host.isExamMode()) {
            host.recordResultDefault(correct);
        } else if (correct) {
            host.pauseTimers();
            host.markAnswer(true);
            scaleOption(view);
            hideTrumpet();
        } else {
            // On a first wrong answer canRepeat is still false, so the timers keep running while
            // the retry is prepared. On the second wrong answer the timers are paused before
            // failure is recorded.
            if (canRepeat) {
                host.pauseTimers();
            }
            host.markAnswer(false);
            shakeWrongOption(view);
        }
    }

    private void stopAudio() {
        // Zeroing the count sends later enterPage calls to the branch that only stops the trumpet
        // animation. Removing callbacks also cancels any playOptionAudio already posted with its
        // one-second delay.
        pendingAudio = 0;
        host.audioPlayer.stopPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    private void scaleOption(View view) {
        // Pops the button from 0.8 back to full size over 300 ms, overshooting slightly past 1
        // before settling.
        ValueAnimator animator = ValueAnimator.ofFloat(0.8f, 1).setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            view.setScaleX(fraction);
            view.setScaleY(fraction);
        });
        animator.start();
        trackAnimator(animator);

        // The other buttons fade to 0.2 over 1200 ms, and the flight starts only when that fade
        // ends.
        animateOptionsFade(view, false, () -> afterFlight(view));
    }

    private void afterFlight(View view) {
        flyOptionToAnswer(view);
    }

    private void flyOptionToAnswer(View view) {

        TextView optionView = (TextView) view;
        // Adding the container's offset to the button's offset gives the start point as left and
        // top margins inside the root ConstraintLayout.
        int l = view.getLeft() + optionsContainer.getLeft();
        int t = view.getTop() + optionsContainer.getTop();

        TextView answerView = new TextView(view.getContext());
        // The copy needs an id so that the ConstraintSet calls and OptionFlyListener can address
        // it.
        answerView.setId(R.id.tv_float_text);
        answerView.setGravity(Gravity.CENTER);
        answerView.setText(optionView.getText());
        answerView.setTextColor(Color.WHITE);
        answerView.setTextSize(22);
        answerView.setBackgroundResource(R.drawable.question_bg_option_right);

        ConstraintLayout cv = (ConstraintLayout) rootView;
        cv.addView(answerView, new ConstraintLayout.LayoutParams(view.getWidth(), view.getHeight()));
        ConstraintSet set = new ConstraintSet();
        set.clone(cv);
        set.connect(answerView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, l);
        set.connect(answerView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, t);
        set.applyTo(cv);

        // Target is centred horizontally and placed 24 dp below the image group.
        int targetL = (rootView.getWidth() - view.getWidth()) / 2;
        int targetT = imageGroup.getBottom() + DensityUtil.dpToPx(24);

        int fromLeft = l;
        int fromTop = t;
        int targetLeft = targetL;
        int targetTop = targetT;
        int offsetLeft = targetLeft - fromLeft;
        int offsetTop = targetTop - fromTop;

        // Duration is the straight-line distance in pixels used as milliseconds, with a floor of
        // 500. Offsets of 300 and 400 give 500 ms; offsets of 600 and 800 give 1000 ms.
        long duration = (long) Math.sqrt(offsetLeft * offsetLeft + offsetTop * offsetTop);
        ValueAnimator flyAnimator = ValueAnimator.ofFloat(0, 1)
                .setDuration(Math.max(duration, 500));
        flyAnimator.setInterpolator(new LinearInterpolator());
        // OptionFlyListener adds its fourth and sixth arguments scaled by the animated value, so
        // it receives the offsets rather than the target coordinates.
        flyAnimator.addUpdateListener(new OptionFlyListener(set, cv,
                answerView.getId(), fromLeft, offsetLeft, fromTop, offsetTop));
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.recordResultAfter(true, 2000);
            }
        });
        flyAnimator.start();
        trackAnimator(flyAnimator);

        // The original button is hidden so only the copy is seen moving. The remaining buttons
        // then fade from 0.2 to 0 over 500 ms.
        view.setVisibility(View.INVISIBLE);
        ValueAnimator removeAnimator = ValueAnimator.ofFloat(0.2f, 0)
                .setDuration(500);
        removeAnimator.addUpdateListener(animation -> fadeTrumpet(animation));
        removeAnimator.start();
        trackAnimator(removeAnimator);
    }

    private void fadeTrumpet(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            optionsContainer.getChildAt(i).setAlpha(fraction);
        }
        // Taking the minimum only ever lowers the trumpet's alpha, so a trumpet that is already
        // more transparent stays as it is.
        trumpet.setAlpha(Math.min(fraction, trumpet.getAlpha()));
    }

    private void shakeWrongOption(View view) {
        shakeView(view, DensityUtil.dpToPx(15), 500);
        // On a first wrong answer the others pulse and return to full opacity, ready for the
        // retry. On a second wrong answer they fade to 0.2 and stay there.
        animateOptionsFade(view, !canRepeat, ChoicePage.this::onAudioDone);
    }

    private void onAudioDone() {
        if (canRepeat) {
            host.recordResultAfter(false, 2000);
            hideTrumpet();
        } else {
            canRepeat = true;
            // Resetting answered lets clickTrumpet pass its guard and replay the chain from the
            // question audio. A chain is not playing at this point, because stopAudio ran on the
            // click.
            answered = false;
            clickTrumpet();
        }
    }

    @Override
    public void enterPage() {
        // Each call finishes one entry. With four entries, pendingAudio goes 3, 2, 1, giving
        // positions 1, 2, 3, which are played after a second. At 0 the position equals the size,
        // which ends the chain.
        if (pendingAudio > 0) {
            pendingAudio--;
            int position = audioUrls.size() - pendingAudio;
            if (position < audioUrls.size()) {
                handler.postDelayed(() -> playOptionAudio(position), 1000);
            } else {
                if (null != trumpetAnimator) {
                    trumpetAnimator.stop();
                }
                // A chain replayed from the trumpet or for a retry finds active already true, so
                // the timeout timer is not started a second time.
                if (!active && !answered) {
                    active = true;
                    host.startTimeoutTimer();
                    if (host.isExamMode()) {
                        trumpet.setVisibility(View.GONE);
                        if (null != trumpetAnimator) {
                            trumpetAnimator.reset();
                        }
                    } else {
                        trumpet.setImageResource(R.drawable.icon_trumpet_closed);
                    }
                }
            }
        } else if (null != trumpetAnimator) {
            trumpetAnimator.stop();
        }
    }

    private void playOptionAudio(int position) {
        host.audioPlayer.play(audioUrls.get(position));
        // Slot 0 is the question audio, so slot position belongs to button position - 1.
        optionsContainer.getChildAt(position - 1).setEnabled(true);
    }

    private void animateOptionsFade(View usedView, boolean desc, Runnable endAction) {
        // The wrong-answer pulse dips and returns to 1 over 1500 ms; otherwise the other buttons
        // fade from 1 to 0.2 over 1200 ms.
        float[] values = desc ?
                new float[]{1f, 0.4f, 0.2f, 0.3f, 1f} :
                new float[]{1f, 0.2f};
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(values)
                .setDuration(desc ? 1500 : 1200);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(animation -> fadeOtherOptions(usedView, animation));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != endAction) {
                    endAction.run();
                }
            }
        });
        fadeAnimator.start();
        trackAnimator(fadeAnimator);
    }

    private void fadeOtherOptions(View usedView, ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            if (optionsContainer.getChildAt(i) != usedView) {
                optionsContainer.getChildAt(i).setAlpha(fraction);
            }
        }
    }

    @Override
    @OnViewClick(R.id.trumpet)
    protected void clickTrumpet() {
        if (!active || answered) {
            return;
        }
        // The trumpet toggles: while audio plays it stops the chain, otherwise it restarts the
        // chain from the question audio. Buttons already enabled stay enabled.
        if (host.audioPlayer.isPlaying()) {
            stopAudio();
        } else {
            handler.removeCallbacksAndMessages(null);
            pendingAudio = audioUrls.size();
            host.audioPlayer.play(audioUrls.get(0));
        }
    }

}

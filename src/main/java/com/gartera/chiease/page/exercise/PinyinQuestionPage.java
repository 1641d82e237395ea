/*
 * A question page that speaks the question audio on tap, or one second after onEnter if not yet
 * played, shows the content with pinyin labels in the ring view's label, and hands submission to
 * an ImageOptionsPresenter. Each onTick, unless stopped, starts the icon's frame animation and
 * sweeps the ring from 0° to 360° over the given duration; onPause stops the frames, resets to the
 * first frame and hides the ring.
 */
package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.RingProgressBinding3;

public class PinyinQuestionPage extends BaseQuestionPage {
    private ImageOptionsPresenter submitter;
    private RingProgressBinding3 animationBinding;
    private AnimationDrawable frameAnimation;
    private ValueAnimator ringAnimator;

    private void onAngleUpdate(ValueAnimator animation) {
        float angle = (float) animation.getAnimatedValue();
        animationBinding.progress.setAngle(angle);
    }

    private void autoPlay() {
        if (!played) {
            clickPlay(animationBinding.icon);
        }
    }

    private void clickPlay(View view) {
        played = true;
        if (!stopped) {
            controller.speakQuestion(question.getAudio());
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        handler.postDelayed(this::autoPlay, 1000);
    }

    @Override
    protected void clickSubmit() {
        submitter.submit();
    }

    @Override
    public String getPhonetic() {
        return question.getPinyin();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.subtitleText.setText(R.string.word_choose_right_character);
        animationBinding = RingProgressBinding3.inflateInto(inflater, binding.rightPanel);
        animationBinding.icon.setOnClickListener(this::clickPlay);
        // The icon drawable must be an AnimationDrawable; any other drawable makes this cast
        // throw.
        frameAnimation = (AnimationDrawable) animationBinding.icon.getDrawable();
        int textSize = DensityUtil.spToPx(13);
        // Pinyin labels are styled at 13 sp in the theme colour through the spanOps hook.
        highlightText(animationBinding.label, question.getContent(), question.getParticiple(), question.getPinyin(), ops -> ops.setLabelStyle(textSize, AppConstants.themeColorSeven));
        submitter = new ImageOptionsPresenter(this);
    }

    @Override
    public void onTick(long progress) {
        if (stopped) {
            return;
        }
        frameAnimation.start();
        animationBinding.progress.setVisibility(View.VISIBLE);
        // Only one sweep runs at a time: cancelling the old one also ends it, so its end listener
        // untracks it before the new one starts.
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        animationBinding.progress.setAngle(0f);
        ValueAnimator ani = ValueAnimator.ofFloat(0f, 360f);
        // The duration is the tick value in ms with a linear interpolator, so 10000 turns the ring
        // at a steady 36° per second.
        ani.setDuration(progress);
        ani.setInterpolator(new LinearInterpolator());
        ani.addUpdateListener(this::onAngleUpdate);
        ani.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                untrackAnimator(animation);
            }
        });
        ani.start();
        ringAnimator = ani;
        trackAnimator(ani);
    }

    @Override
    public void onPause() {
        frameAnimation.stop();
        // stop() leaves the current frame showing; selecting frame 0 resets the icon.
        frameAnimation.selectDrawable(0);
        animationBinding.progress.setVisibility(View.GONE);
    }
}

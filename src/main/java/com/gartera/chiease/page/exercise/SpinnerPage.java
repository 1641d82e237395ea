/*
 * Speaks the question audio once, a second after entry or on an avatar tap, and shows it playing
 * as a frame animation on the avatar plus a progress ring swept from 0 to 360 degrees. Other
 * ticks, and submitting, go to an OptionListController. A tap sets spinQueued, and the next onTick
 * consumes it to pick the ring over the option list; wasSpinning lets onPause undo the same
 * choice.
 */
package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.AvatarProgressBinding;

import app.res.image.loader.ImageLoader2;

public class SpinnerPage extends BaseQuestionPage {
    private AvatarProgressBinding views;
    private AnimationDrawable spinDrawable;
    private OptionListController textHelper;
    private boolean spinQueued;
    private boolean wasSpinning;
    private ValueAnimator spinAnimator;

    private void onSpinUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        views.progress.setAngle(value);
    }

    private void autoSpin() {
        if (!played) clickPlay(views.avatar);
    }

    private void clickPlay(View view) {
        // played is set before the stopped check, so a tap after stopping still cancels the
        // pending autoSpin.
        played = true;
        if (stopped) return;
        spinQueued = true;
        controller.speakQuestion(question.getAudio());
    }

    @Override
    public void onEnter() {
        super.onEnter();
        handler.postDelayed(this::autoSpin, 1000);
    }

    @Override
    protected void clickSubmit() {
        textHelper.submit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.subtitleText.setText(R.string.choose_spin_wheel);
        (views = AvatarProgressBinding.inflate(inflater, binding.leftPanel)).avatar.setOnClickListener(view -> clickPlay(view));
        // The avatar's drawable must be an AnimationDrawable, since it is cast here and started on
        // each spoken tick.
        spinDrawable = (AnimationDrawable) views.avatar.getDrawable();
        // Wraps the localized prompt in full-width parentheses.
        views.title.setText(String.format("（ %s ）", inflater.getContext().getString(R.string.choose_please_select)));
        String avatar = MyApplication.getUser().getAvatar();
        ImageLoader2.load(avatar, views.thumbnail, R.drawable.default_user_avatar);
        views.getRoot().setPadding(0, 0, 0, DensityUtil.dpToPx(16));
        textHelper = new OptionListController(this);
    }

    @Override
    public void onTick(long progress) {
        if (stopped) return;
        wasSpinning = spinQueued;
        spinQueued = false;
        if (wasSpinning) {
            spinDrawable.start();
            views.progress.setVisibility(View.VISIBLE);
            // Any earlier ring animator is cancelled and the angle reset, so each sweep starts at
            // 0 and lasts progress ms; with progress 3000, the ring reaches 180 degrees after 1500
            // ms.
            if (spinAnimator != null) spinAnimator.cancel();
            views.progress.setAngle(0);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 360f);
            animator.setDuration(progress);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> onSpinUpdate(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This also runs after a cancel, since ValueAnimator calls onAnimationEnd
                    // after onAnimationCancel.
                    untrackAnimator(animation);
                }
            });
            animator.start();
            spinAnimator = animator;
            trackAnimator(animator);
        } else textHelper.startSpin(progress);
    }

    @Override
    public void onPause() {
        if (wasSpinning) {
            spinDrawable.stop();
            // Rewinds to the first frame, so the avatar is left on its resting image.
            spinDrawable.selectDrawable(0);
            views.progress.setVisibility(View.GONE);
        } else textHelper.hideSelected();
        wasSpinning = false;
    }
}

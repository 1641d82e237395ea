/*
 * Top bar holding a number label, a total progress bar and a ring timer. startCountdown resets the
 * ring, then runs a linear 0-to-360 animator for the given duration, and its updates drive the
 * ring angle. When the run finishes on its own, the bar records the elapsed time and runs the
 * supplied task; a cancel also records the time but skips the task. Child views are bound in
 * onFinishInflate, so the setters depend on inflation having finished.
 */
package com.gartera.chiease.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.lib.bind.BindView;
import com.common.lib.bind.ViewBinder;
import com.gartera.chiease.R;

public class TestTopBar extends ConstraintLayout {
    private long spendTime;

    @BindView(R.id.defaultCenterView)
    protected TextView defaultCenterView;

    @BindView(R.id.number)
    protected TextView numberView;

    @BindView(R.id.defaultLeftView)
    protected ImageView defaultLeftView;

    @BindView(R.id.defaultRightView)
    protected TextView defaultRightView;

    @BindView(R.id.progressBar)
    protected ProgressBar totalProgressBar;

    @BindView(R.id.timer)
    protected RingProgressView questionProgressView;

    public TestTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public TestTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private boolean countdownEnabled;

    private ValueAnimator progressAnimator;

    private int currentAngle = 0;

    private long startTime;

    private void updateAngle(ValueAnimator a) {
        currentAngle = (int) a.getAnimatedValue();
        // The ring shows the remaining part: as the animated value goes from 0 to 360 the drawn
        // sweep shrinks from 360 to 0; e.g. a value of 90 draws 270 degrees.
        questionProgressView.setAngle(360 - currentAngle);
    }

    /**
     * 取消定时器
     */
    public void cancelAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning())
            progressAnimator.cancel();
    }


    public TextView getDefaultCenterView() {
        return defaultCenterView;
    }

    public ImageView getDefaultLeftView() {
        return defaultLeftView;
    }

    public TextView getDefaultRightView() {
        return defaultRightView;
    }

    public double getQuestionProgress() {
        // Returns the elapsed fraction of the countdown, from 0 to 1; e.g. an angle of 180 returns
        // 0.5.
        return currentAngle / 360.0;
    }

    public long getSpendTime() {
        return spendTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running timer on detach stops further ring updates, and the cancel flag in
        // the end listener keeps the task from running.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewBinder.bindView(this, this);
    }


    /**
     * 重置计时器
     */
    public void reset() {
        cancelAnimation();
        currentAngle = 0;
        // After a reset the ring is full when countdown is enabled and empty otherwise, while the
        // stored angle goes back to 0 either way.
        questionProgressView.setAngle(countdownEnabled ? 360 : 0);
    }


    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(2131559063, this, true);
    }

    public void setShouldCountdown(boolean f) {
        countdownEnabled = f;
    }

    /**
     * 总进度条显示
     */
    public void setTotalProgress(float progress) {
        // The fraction is scaled by 10000, so 0.25 sets 2500 on the bar.
        int value = (int) (progress * 10000);
        totalProgressBar.setProgress(value);

    }

    public TestTopBar setProgressRange(int min, int max) {
        return this;
    }

    /**
     * 设置进度数字
     */
    public TestTopBar setNumberText(int num, int max) {
        // The EXCLUSIVE_EXCLUSIVE span covers only the number, so the slash and max appended after
        // it keep the normal color; e.g. 3 and 10 show "3/10" with only "3" in orange.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(num));
        builder.setSpan(new ForegroundColorSpan(0xFFFF8A35), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append('/').append(String.valueOf(max));
        numberView.setText(builder, TextView.BufferType.SPANNABLE);
        return this;
    }


    public TestTopBar setCenterViewVisible(boolean visible) {
        defaultCenterView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TestTopBar setNumberVisible(boolean visible) {
        numberView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(long countdown, Runnable work) {
        reset();

        progressAnimator = ValueAnimator.ofInt(0, 360).setDuration(countdown);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(a -> updateAngle(a));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancel also leads to onAnimationEnd, so this flag tells the end handling to skip
            // the task and is then cleared.
            private boolean cancel;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                spendTime = System.currentTimeMillis() - startTime;
                if (cancel) {
                    cancel = false;
                } else {
                    work.run();
                }

            }
        });
        progressAnimator.start();
        // The start time is taken right after the animator starts, and spendTime is measured from
        // it whether the run completes or is cancelled.
        startTime = System.currentTimeMillis();
    }


}

/*
 * Builds the audio-stem header of an evaluation question: a description line, a stem image or
 * text, a play badge with a frame animation, a playing gif, a circular progress view and a footer
 * of play-count segments. Clicks on the badge and on the divider both go to playAudioStem, which
 * asks the host to load the stem audio, counts each play against question.getRepeatTimes() and
 * then redraws the footer. onTimeout starts the playing animations and sweeps the progress ring
 * over the given time, onShow stops and resets them, and onRelease plays once when autoPlay is
 * set. inflateView must run first, since the other methods read binding and frameAnimation.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.LoadingOverlayBinding;

/**
 * 音频播放题干控制器
 * <p>
 * 展示题型说明、题干图片或文本、音频播放按钮以及播放次数指示条：
 * 1. 用户点击播放按钮 → 调用 playAudioStem() 播放题干音频
 * 2. 每播放一次计数一次，最多播放 question.getRepeatTimes() 次
 * 3. 指示条按已播放次数高亮
 * <p>
 * autoPlay 为 true 时，onRelease 中自动播放一次
 */
public class AudioPlayController extends QuestionModeBase {


    /**
     * 音频播放布局绑定
     */
    private LoadingOverlayBinding binding;
    /**
     * 已播放次数计数
     * 每次播放判断 repeatCount < question.getRepeatTimes() 来决定是否还能继续播放
     */
    private int repeatCount = 0;
    /**
     * Set only from the constructor; when false, onRelease does nothing and audio plays only on a
     * click.
     */
    private boolean autoPlay = true;

    /**
     * Taken from the badge's drawable in inflateView, so the badge image must be an
     * AnimationDrawable; onTimeout starts it and onShow stops it and shows frame 0.
     */
    private AnimationDrawable frameAnimation;


    public AudioPlayController(EvaluateHost host, boolean autoPlay) {
        super(host);
        this.autoPlay = autoPlay;
    }

    /**
     * 播放按钮点击事件
     */
    private void onPlayClick(View view) {

        playAudioStem();
    }

    /**
     * 重新播放按钮点击事件
     */
    private void onReplayClick(View view) {
        //直接再次播放音频
        playAudioStem();
    }

    /**
     * 根据动画值更新进度角度
     *
     * @param animation 当前动画对象
     */
    private void onAngleUpdate(ValueAnimator animation) {
        // The value runs linearly from 0 to 360 on the animator built in onTimeout; e.g. with
        // updateTime 3000 ms, at 1500 ms the ring is drawn at 180 degrees.
        float value = (Float) animation.getAnimatedValue();
        binding.progressView.setAngle(value);
    }

    /**
     * 播放题干音频，并更新播放计数
     * <p>
     * 可播放条件：
     * 1. 页面未锁定（!host.locked）
     * 2. 有音频题干（question.getStem().getAudio()）
     * 3. host.isReady() 为 false
     * 4. 已播放次数 < 最大重复次数（repeatCount < question.getRepeatTimes()）
     */
    private void playAudioStem() {
        // Without a stem or with an empty audio path nothing plays and the count stays unchanged.
        if (host.locked || question.getStem() == null || TextUtils.isEmpty(question.getStem().getAudio())) {
            return;
        }
        // Plays stop once the count reaches the limit: with getRepeatTimes() 2, the first two
        // clicks play and raise repeatCount to 1 and then 2, and the third returns here. A limit
        // of 0 or less blocks every play, since repeatCount starts at 0.
        if (host.isReady() || repeatCount >= question.getRepeatTimes()) {
            return;
        }
        // 播放题干音频
        host.load(question.getStem().getAudio(), true);
        // 播放次数累计加1（用于重复播放次数控制）
        repeatCount += 1;
        // The count is raised before the refresh so the segment for this play lights up at once.
        updateRepeatIndicators();
    }

    /**
     * 更新重复标识显示
     * 根据 repeatCount 更新播放次数指示条
     * 已播放的次数对应的 ITEM 会被选中高亮
     */
    private void updateRepeatIndicators() {
        if (question.getRepeatTimes() <= 0) {
            return;
        }
        if (repeatCount > question.getRepeatTimes()) {
            return;
        }
        // 遍历 ITEM，根据已播放次数更新选中状态
        for (int i = 0; i < binding.footer.getChildCount(); i++) {
            // Segment i is lit while i is below the count: after the first play only segment 0 is
            // selected, after the second segments 0 and 1.
            binding.footer.getChildAt(i).setSelected(i < repeatCount);
        }
    }

    // ========== 绘制视图 ==========

    @Override
    public void inflateView(LayoutInflater inflater, ConstraintLayout rootView) {
        // 加载布局
        binding = LoadingOverlayBinding.inflate(inflater, rootView);
        frameAnimation = (AnimationDrawable) binding.badge.getDrawable();
        binding.gifView.setMovieResource(R.mipmap.player_playing);
        binding.gifView.setPaused(true);

        // 设置题型描述
        if (TextUtils.isEmpty(question.getQuestionDesc().getValue())) {
            // An empty description is removed from layout with GONE instead of leaving a blank
            // line.
            binding.subtitleView.setVisibility(View.GONE);
        } else {
            binding.subtitleView.setText(question.getQuestionDesc().getValue());
        }

        // The image takes precedence; stem text is shown only when there is no image, and neither
        // is shown when there is no stem.
        if (question.getStem() != null) {
            // 设置题干图片
            if (!TextUtils.isEmpty(question.getStem().getImage())) {
                binding.icon.setVisibility(View.VISIBLE);
                ImageLoader2.load(question.getStem().getImage(), binding.icon);
            } else if (!TextUtils.isEmpty(question.getStem().getText())) {
                // 设置题干文本
                binding.titleView.setVisibility(View.VISIBLE);
                EvaluateHost.bindMatchupText(binding.titleView, question.getStem(), null);
            }
        }

        // 设置播放次数指示条
        if (question.getRepeatTimes() > 0) {
            // One segment per allowed play; zero width with weight 1 makes all segments share the
            // footer width equally, with a 2 dp gap before each one after the first.
            for (int i = 0; i < question.getRepeatTimes(); i++) {
                View v = new View(inflater.getContext());
                v.setBackgroundResource(R.drawable.ps_evaluate_shape3);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                // 多个标识之间的间距
                if (i > 0) {
                    params.leftMargin = DensityUtil.dpToPx(2);
                }
                binding.footer.addView(v, params);
            }
        }

        // 设置点击事件
        binding.badge.setOnClickListener(this::onPlayClick);
        // The divider acts as a replay button and goes through the same checks and the same
        // counter as the badge.
        binding.divider.setOnClickListener(this::onReplayClick);
    }

    @Override
    public void onTimeout(long updateTime) {
        // Starts both playing animations and shows the progress ring reset to 0 before the sweep
        // begins.
        frameAnimation.start();
        binding.gifView.setPaused(false);
        binding.progressView.setVisibility(View.VISIBLE);
        binding.progressView.setAngle(0);
        // 进度动画（0→360 度，时长为 updateTime）
        ValueAnimator countdownAnimator = ValueAnimator.ofFloat(0, 360).setDuration(updateTime);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addUpdateListener(this::onAngleUpdate);
        countdownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator removes itself from the host's tracking when it ends, pairing with
                // the trackAnimator call made right after start.
                host.untrackAnimator(countdownAnimator);
            }
        });
        countdownAnimator.start();
        host.trackAnimator(countdownAnimator);
    }

    @Override
    public void onShow() {
        // Rewinding to frame 0 leaves the badge on its idle image; the gif is paused and the ring
        // hidden.
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);
        binding.gifView.setPaused(true);
        binding.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onRelease() {
        // autoPlay 时自动播放一次
        if (autoPlay) {
            // Goes through the same guards as a click, so an automatic play also uses one of the
            // allowed repeats.
            playAudioStem();
        }
    }
}

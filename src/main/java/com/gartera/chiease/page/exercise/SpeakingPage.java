package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.VoiceWaveBinding;
import com.iflytek.ise.result.Result;
import com.lib.image.util.ImageLoader2;

/**
 * 跟读
 */
public class SpeakingPage extends BaseQuestionPage {

    private VoiceWaveBinding speakingBinding;
    private SpeechEvalPresenter recorder;

    private boolean playRequested;
    private boolean wasPlaying;

    private void onAngleUpdate(ValueAnimator animation) {
        float angle = (Float) animation.getAnimatedValue();
        speakingBinding.progressView.setAngle(angle);
    }

    /**
     * Posted 1 s after entering. Skipped if the user already pressed play or mic in the meantime.
     */
    private void autoPlay() {
        if (!played) {
            clickPlay(recorder.binding.btnPlay);
        }
    }

    private void bindViews() {
        speakingBinding = VoiceWaveBinding.inflate(inflater, binding.contentLayout);
        ViewBinder.bindView(this, speakingBinding.getRoot());

        if (MyApplication.getUser() != null && !TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
            ImageLoader2.loadImage(MyApplication.getUser().getAvatar(), speakingBinding.ivAvatar, R.drawable.widget_avatar);
        }

        // Compact layout threshold is 223 dp of content area height. This runs only after the
        // content layout has a height.
        if (binding.contentArea.getHeight() < DensityUtil.dpToPx(223)) {
            // 空间不足时缩小布局
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) speakingBinding.ivResult.getLayoutParams();
            lp.width = DensityUtil.dpToPx(62);
            lp.height = DensityUtil.dpToPx(66);
            lp = (ConstraintLayout.LayoutParams) speakingBinding.layoutScore.getLayoutParams();
            lp.topMargin = DensityUtil.dpToPx(27);

            speakingBinding.tvScore.setTextSize(13);
            lp = (ConstraintLayout.LayoutParams) speakingBinding.ivAvatar.getLayoutParams();
            lp.topMargin = DensityUtil.dpToPx(16);

            speakingBinding.layoutActions.setPadding(0, 0, 0, DensityUtil.dpToPx(6));
        }
    }

    private void showScore(Result result) {
        binding.btnSubmit.setVisibility(View.VISIBLE);
        binding.btnRetry.setVisibility(View.VISIBLE);
        speakingBinding.btnMic.setVisibility(View.GONE);
        speakingBinding.waveView.setVisibility(View.GONE);
        speakingBinding.tvMicHint.setVisibility(View.GONE);
        speakingBinding.layoutResult.setVisibility(View.VISIBLE);
        speakingBinding.tvScore.setText(String.valueOf(question.getScore()));
        // Shown percentage is score - 1, floored at 0. Score 85 gives "84%"; score 0 gives "0%".
        speakingBinding.tvExceed.setText(StringUtils.replacePlaceholders(controller.activity.getString(R.string.speaking_exceed), Math.max(question.getScore() - 1, 0) + "%"));
        // A score of 70 or more counts as good here. onEvaluated's auto-stop instead needs
        // total_score above 70.
        speakingBinding.ivResult.setImageResource(question.getScore() >= 70 ? R.drawable.result_play_good : R.drawable.result_play_bad);
        recorder.showResult(result);
    }

    @OnViewClick(R.id.btn_mic)
    private void clickMic(View v) {
        if (stopped) {
            return;
        }

        // Unlike clickPlay, played is set only when not stopped.
        played = true;
        // Playback is stopped first so it is not picked up by the recording. The mic button
        // toggles recording.
        controller.stopAudio();
        if (controller.evaluator.isRecording()) {
            controller.evaluator.stopRecording();
        } else {
            speakingBinding.waveView.clear();
            // One file per question id under the cache "rec" folder, so a retry overwrites it.
            String cacheFile = controller.activity.getCacheDir() + "/rec/" + question.getQuestionId() + ".wav";
            controller.evaluator.startRecording(question.getContent(), question.getAudio(), cacheFile);
        }
    }

    @OnViewClick(R.id.btn_play)
    private void clickPlay(View v) {
        // Set before the stopped check, so any tap cancels the pending autoPlay.
        played = true;
        if (stopped) {
            return;
        }

        if (controller.evaluator.isRecording()) {
            // Cancelled rather than stopped, so the interrupted take is not evaluated.
            controller.evaluator.cancelRecording();
        }

        // Marks the next onTick as reference audio. clickReplay clears it so the user's own
        // recording drives the play-button ring.
        playRequested = true;

        controller.playAudio(question.getAudio());
    }

    @OnViewClick(R.id.btn_replay)
    private void clickReplay() {
        playRequested = false;

        controller.playAudio(question.getUserSound());
    }

    @OnViewClick(R.id.wave_view)
    private void clickWave() {
        controller.evaluator.stopRecording();
        speakingBinding.waveView.stopWave();
    }

    @Override
    public void onEnter() {
        super.onEnter();

        handler.postDelayed(this::autoPlay, 1000);
    }

    @Override
    protected void clickRetry() {
        binding.btnSubmit.setVisibility(View.GONE);
        binding.btnRetry.setVisibility(View.GONE);
        speakingBinding.btnMic.setVisibility(View.VISIBLE);
        speakingBinding.tvMicHint.setVisibility(View.VISIBLE);
        speakingBinding.layoutResult.setVisibility(View.GONE);
        // No recording is active after a result, so this starts a new take right away.
        clickMic(null);
    }

    @Override
    protected void clickSubmit() {
        binding.btnSubmit.setEnabled(false);

        controller.submitScore(question.getScore(), 1000);
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.tvTitle.setText(R.string.exercise_speaking);
        binding.btnSubmit.setVisibility(View.GONE);
        recorder = new SpeechEvalPresenter(this);

        // bindViews reads the content area height, so it waits until layout gives a non-zero
        // height.
        ViewUtils.attachLayoutListener(binding.contentLayout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                if (view.getHeight() > 0) {
                    bindViews();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onTick(long time) {
        if (stopped) {
            return;
        }

        // onTick consumes the request flag. wasPlaying tells onPause which progress UI to reset.
        wasPlaying = playRequested;
        playRequested = false;

        if (wasPlaying) {
            recorder.startSpinner(time);
        } else {
            speakingBinding.ivPlay.setVisibility(View.GONE);
            speakingBinding.progressView.setVisibility(View.VISIBLE);
            speakingBinding.progressView.setAngle(0);
            // One full turn over the clip length in ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 360).setDuration(time);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this::onAngleUpdate);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    untrackAnimator(animation);
                }
            });
            animator.start();

            trackAnimator(animator);
        }
    }

    @Override
    public void onPause() {
        if (wasPlaying) {
            recorder.stopSpinner();
        } else {
            speakingBinding.ivPlay.setVisibility(View.VISIBLE);
            speakingBinding.progressView.setVisibility(View.GONE);
        }
        wasPlaying = false;
    }

    @Override
    public void onResume() {
        binding.btnSubmit.setEnabled(true);
        speakingBinding.ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvaluated(Result result, boolean upload) {
        if (upload) {
            loaded = true;

            if (controller.isAutoSubmit()) {
                controller.submitScoreNow(question.getScore());
            } else {
                controller.saveScore(question.getScore());
                showScore(result);
            }
        } else if (result.total_score > 70) {
            speakingBinding.btnMic.performClick();
        }
    }

    @Override
    public void onRecordingStart() {
        binding.btnSubmit.setVisibility(View.GONE);
        binding.btnRetry.setVisibility(View.GONE);
        speakingBinding.btnMic.setVisibility(View.GONE);
        speakingBinding.waveView.setVisibility(View.VISIBLE);
        speakingBinding.waveView.clear();
        speakingBinding.waveView.startWave();
        speakingBinding.tvMicHint.setText(R.string.speaking_stop);
        speakingBinding.ivPlay.setVisibility(View.GONE);
    }

    @Override
    public void onMicStateChanged(boolean on) {
        // Both mic states restore the idle mic UI; the flag is not used.
        speakingBinding.waveView.stopWave();
        speakingBinding.waveView.setVisibility(View.GONE);
        speakingBinding.btnMic.setVisibility(View.VISIBLE);
        speakingBinding.tvMicHint.setText(R.string.speaking_start);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Volume is scaled by 1/30; volume 15 gives 0.5.
        speakingBinding.waveView.setVolume(volume * 1f / 30);
    }

    @Override
    public void release() {
        super.release();
        speakingBinding.waveView.clear();
    }
}

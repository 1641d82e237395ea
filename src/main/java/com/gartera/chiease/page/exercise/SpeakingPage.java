/*
 * Repeat-after-me speaking exercise: the user plays reference audio, records through
 * controller.recorder, and gets a score from the speech evaluation result. The view binding is
 * built only after the content layout has a height, because its compact mode depends on the
 * available space. Controller ticks drive progress: a tick right after a clickPlay request goes to
 * SpeechEvalPresenter's spinner, and any other tick spins the local ring. onPause undoes whichever
 * one was started. onEvaluated either schedules the score straight away in timed mode or shows it
 * with retry and submit buttons.
 */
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
import app.res.image.loader.ImageLoader2;

/**
 * 跟读
 */
public class SpeakingPage extends BaseQuestionPage {

    /**
     * Null until bindViews runs after the first layout with a nonzero height. Handlers that use it
     * rely on that having happened.
     */
    private VoiceWaveBinding speakingBinding;
    private SpeechEvalPresenter recorder;

    /**
     * Set by clickPlay and cleared by clickReplay. The next onTick consumes it to choose which
     * progress indicator to run.
     */
    private boolean playRequested;
    /**
     * Remembers which indicator the last tick started, so onPause hides that one.
     */
    private boolean wasPlaying;
    /**
     * Kept so a new tick can cancel the previous ring animation. Otherwise two animators would set
     * the angle at once.
     */
    private ValueAnimator ringAnimator;

    private void onAngleUpdate(ValueAnimator animation) {
        float angle = (Float) animation.getAnimatedValue();
        speakingBinding.progress.setAngle(angle);
    }

    /**
     * Plays the reference audio automatically only if the user has not already interacted.
     */
    private void autoPlay() {
        if (!played) {
            clickPlay(recorder.binding.image);
        }
    }

    /**
     * Binds click handlers to the inflated view and loads the avatar when the user has one.
     */
    private void bindViews() {
        speakingBinding = VoiceWaveBinding.inflate(inflater, binding.contentLayout);
        ViewBinder.bindView(this, speakingBinding.getRoot());

        if (MyApplication.getUser() != null && !TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
            ImageLoader2.load(MyApplication.getUser().getAvatar(), speakingBinding.avatar, R.drawable.widget_avatar);
        }

        // Uses 223 dp of scroll height as the threshold for the compact sizes below.
        if (binding.bodyScroll.getHeight() < DensityUtil.dpToPx(223)) {
            // 空间不足时缩小布局
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) speakingBinding.imgReceive.getLayoutParams();
            lp.width = DensityUtil.dpToPx(62);
            lp.height = DensityUtil.dpToPx(66);
            lp = (ConstraintLayout.LayoutParams) speakingBinding.txtStarSend.getLayoutParams();
            lp.topMargin = DensityUtil.dpToPx(27);

            speakingBinding.txtAudioTime.setTextSize(13);
            lp = (ConstraintLayout.LayoutParams) speakingBinding.avatar.getLayoutParams();
            lp.topMargin = DensityUtil.dpToPx(16);

            speakingBinding.v.setPadding(0, 0, 0, DensityUtil.dpToPx(6));
        }
    }

    /**
     * Switches from the recording UI to the result UI and passes the result to the presenter.
     */
    private void showScore(Result result) {
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.VISIBLE);
        speakingBinding.img.setVisibility(View.GONE);
        speakingBinding.voiceWave.setVisibility(View.GONE);
        speakingBinding.txtTime.setVisibility(View.GONE);
        speakingBinding.waveContent.setVisibility(View.VISIBLE);
        speakingBinding.txtAudioTime.setText(String.valueOf(question.getScore()));
        // The percentage is the score minus one, never below zero. For example, 85 gives "84%" and
        // 0 gives "0%".
        speakingBinding.txtDate.setText(StringUtils.replacePlaceholders(controller.activity.getString(R.string.speaking_exceed), Math.max(question.getScore() - 1, 0) + "%"));
        // Scores of 70 or more get the good-result image.
        speakingBinding.imgReceive.setImageResource(question.getScore() >= 70 ? R.drawable.result_play_good : R.drawable.result_play_bad);
        recorder.showResult(result);
    }

    /**
     * Works as a toggle: while listening it stops recording, and otherwise it starts a new
     * evaluation against the question text and reference audio.
     */
    @OnViewClick(R.id.like_button)
    private void clickMic(View v) {
        if (stopped) {
            return;
        }

        played = true;
        controller.stopAudio();
        if (controller.recorder.isListening()) {
            controller.recorder.stopListening();
        } else {
            speakingBinding.voiceWave.postReset();
            // The recording is saved as rec/<questionId>.wav under the app cache directory, so
            // retrying the same question writes to the same file.
            String cacheFile = controller.activity.getCacheDir() + "/rec/" + question.getQuestionId() + ".wav";
            controller.recorder.startEvaluationWithPath(question.getContent(), question.getAudio(), cacheFile);
        }
    }

    /**
     * Cancels any recording in progress before playing the reference audio.
     */
    @OnViewClick(R.id.btn_play)
    private void clickPlay(View v) {
        played = true;
        if (stopped) {
            return;
        }

        if (controller.recorder.isListening()) {
            controller.recorder.cancelListening();
        }

        // Marks the coming tick as coming from the reference playback.
        playRequested = true;

        controller.speakQuestion(question.getAudio());
    }

    /**
     * Plays the user's own recording. Clearing playRequested makes its ticks spin the local ring
     * instead of the presenter's spinner.
     */
    @OnViewClick(R.id.click_consult)
    private void clickReplay() {
        playRequested = false;

        controller.speakQuestion(question.getUserSound());
    }

    /**
     * Stops recording and the waveform animation together.
     */
    @OnViewClick(R.id.click_wave)
    private void clickWave() {
        controller.recorder.stopListening();
        speakingBinding.voiceWave.postStop();
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // Gives the user 1000 ms to act before autoPlay starts the reference audio.
        handler.postDelayed(this::autoPlay, 1000);
    }

    /**
     * Restores the recording UI, then starts a new recording through the same path as the mic
     * button.
     */
    @Override
    protected void clickRetry() {
        binding.submitButton.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.GONE);
        speakingBinding.img.setVisibility(View.VISIBLE);
        speakingBinding.txtTime.setVisibility(View.VISIBLE);
        speakingBinding.waveContent.setVisibility(View.GONE);
        clickMic(null);
    }

    /**
     * Reports the already computed score after 1000 ms and disables submit so it cannot be sent
     * twice.
     */
    @Override
    protected void clickSubmit() {
        binding.submitButton.setEnabled(false);

        controller.scheduleScoreAfter(question.getScore(), 1000);
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.titleText.setText(R.string.exercise_speaking);
        binding.submitButton.setVisibility(View.GONE);
        recorder = new SpeechEvalPresenter(this);

        // Waits for a measured height, because bindViews reads the scroll height to pick the
        // compact layout.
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

    /**
     * Ignored after stopping. Otherwise it spins either the presenter's spinner or the local ring
     * for the given time.
     */
    @Override
    public void onTick(long time) {
        if (stopped) {
            return;
        }

        // playRequested is consumed here, so only the first tick after clickPlay counts as
        // playback.
        wasPlaying = playRequested;
        playRequested = false;

        if (wasPlaying) {
            recorder.startSpinner(time);
        } else {
            speakingBinding.voiceIcon.setVisibility(View.GONE);
            speakingBinding.progress.setVisibility(View.VISIBLE);
            if (ringAnimator != null) ringAnimator.cancel();
            speakingBinding.progress.setAngle(0);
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
            ringAnimator = animator;

            trackAnimator(animator);
        }
    }

    /**
     * Undoes what the last tick started, then clears the flag so a second pause changes nothing.
     */
    @Override
    public void onPause() {
        if (wasPlaying) {
            recorder.stopSpinner();
        } else {
            speakingBinding.voiceIcon.setVisibility(View.VISIBLE);
            speakingBinding.progress.setVisibility(View.GONE);
        }
        wasPlaying = false;
    }

    @Override
    public void onResume() {
        binding.submitButton.setEnabled(true);
        speakingBinding.voiceIcon.setVisibility(View.VISIBLE);
    }

    /**
     * With upload set, the page is marked loaded and the score is either scheduled right away in
     * timed mode or shown after capturing timings. Without upload, a total score above 70 triggers
     * a click on the img view.
     */
    @Override
    public void onEvaluated(Result result, boolean upload) {
        if (upload) {
            loaded = true;

            if (controller.isTimed()) {
                controller.scheduleScoreAfter(question.getScore(), 0);
            } else {
                controller.captureTimings();
                showScore(result);
            }
        } else if (result.total_score > 70) {
            speakingBinding.img.performClick();
        }
    }

    /**
     * Hides the result and action buttons and starts the waveform from a reset state while
     * recording.
     */
    @Override
    public void onRecordingStart() {
        binding.submitButton.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.GONE);
        speakingBinding.img.setVisibility(View.GONE);
        speakingBinding.voiceWave.setVisibility(View.VISIBLE);
        speakingBinding.voiceWave.postReset();
        speakingBinding.voiceWave.postStart();
        speakingBinding.txtTime.setText(R.string.speaking_stop);
        speakingBinding.voiceIcon.setVisibility(View.GONE);
    }

    /**
     * Returns to the idle mic UI whatever the value of on.
     */
    @Override
    public void onMicStateChanged(boolean on) {
        speakingBinding.voiceWave.postStop();
        speakingBinding.voiceWave.setVisibility(View.GONE);
        speakingBinding.img.setVisibility(View.VISIBLE);
        speakingBinding.txtTime.setText(R.string.speaking_start);
    }

    /**
     * Scales the volume by 1/30 before passing it to the waveform, so a volume of 15 becomes 0.5.
     */
    @Override
    public void onVolumeChanged(int volume) {
        speakingBinding.voiceWave.postAmplitude(volume * 1f / 30);
    }

    /**
     * Resets the waveform after the base page releases its resources.
     */
    @Override
    public void release() {
        super.release();
        speakingBinding.voiceWave.postReset();
    }
}

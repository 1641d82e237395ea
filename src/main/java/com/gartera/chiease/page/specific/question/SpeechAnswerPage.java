/*
 * Runs a spoken-answer question: the user records an answer, a speech evaluator scores it, and the
 * page shows the highlighted transcript. Entering the page schedules beginAnswering, which starts
 * the timeout and clicks the mic to begin evaluation. Volume callbacks drive the wave view, and
 * swapping between the mic and wave views follows the speech end and check callbacks. A final
 * result either records the score directly in exam mode, or shows feedback and queues a delayed
 * record as the idle task.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.VoiceWaveView;
import com.iflytek.ise.result.Result;

/**
 * 听录音回答问题
 */
public class SpeechAnswerPage extends BaseQuestion {

    @BindView(R.id.course2_image)
    private RoundRectImageView imageView;
    @BindView(R.id.course2_speech_answer_mic)
    private ImageView mic;
    @BindView(R.id.course2_speech_answer_text)
    private TextView textView;
    @BindView(R.id.course2_speech_answer_score_view)
    private TextView scoreView;
    @BindView(R.id.course2_speech_answer_wave)
    private VoiceWaveView waveView;
    @BindView(R.id.course2_speech_answer_tip)
    private TextView tipView;

    @Override
    protected void createContentView() {
        rootView = inflater.inflate(R.layout.course2_page_speech_answer,parent,false);
        ViewBinder.bindView(this,rootView);
        // The image is kept nearly invisible until onQuestionStart pops it in.
        if(question.getImages().size() > 0){
            imageView.setAlpha(0.01f);
            ImageLoader2.load(question.getImages().get(0),imageView);
        }
    }

    @Override
    public void enterPage(){
        if(trumpetAnimator != null) trumpetAnimator.stop();
        // Only the first entry schedules answering. tryRunIdle runs on every entry.
        if(!active){
            handler.postDelayed(this::beginAnswering,1000);
        }
        tryRunIdle();
    }

    /**
     * Setting active before performClick matters, because clickMic ignores clicks while the page
     * is inactive.
     */
    private void beginAnswering() {
        active = true;
        host.startTimeoutTimer();
        if(host.isExamMode()){
            trumpet.setVisibility(View.GONE);
            if(trumpetAnimator != null) trumpetAnimator.reset();
        }else{
            trumpet.setImageResource(R.drawable.course2_speech);
        }
        mic.setImageResource(R.drawable.course2_mic);
        mic.performClick();
    }

    @Override
    public void onProgress(int vol){
        // Scales raw volume for the wave view; a volume of 15 becomes 0.5.
        waveView.postAmplitude(vol / 30f);
    }

    @Override
    public void onSpeechResult(Result result,boolean end){
        if(end){
            answered = true;
            if(host.isExamMode()){
                host.recordResultDefault(question.getScore());
                return;
            }
            host.showSimpleScore(question.getScore());
            hideTrumpet();
            playFeedbackAudio();
            repeatCount++;
            showResult(result);
        }else{
            // performClick goes to clickMic. While listening, that stops recording, so a partial
            // score above 70 ends the attempt early.
            if(result.total_score > 70){
                mic.performClick();
            }
        }
    }

    @Override
    public void onSpeechEnd(){
        mic.setVisibility(View.GONE);
        waveView.setVisibility(View.VISIBLE);
        waveView.postReset();
        waveView.postStart();
        tipView.setText(R.string.course2_speech_tip2);
    }

    @Override
    public void onAnswerChecked(boolean success){
        waveView.postStop();
        waveView.setVisibility(View.GONE);
        mic.setVisibility(View.VISIBLE);
        tipView.setText(R.string.course2_speech_tip1);
    }

    private void showResult(Result result){
        imageView.setCorners(true,true, false, false);
        textView.setVisibility(View.VISIBLE);
        textView.setText(SpeechEvalManager.highlightResult(question.getAnswer(),result));
        // The slide needs the measured text height, so the animation starts only once the view
        // reports a height above zero. The returned flag tells the waiter whether that happened.
        ViewUtils.attachLayoutListener(textView, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                boolean ok = view.getHeight() > 0;
                if(ok){
                    Animator anim = ObjectAnimator.ofFloat(textView,"translationY",-view.getHeight(), 0).setDuration(500);
                    anim.start();
                    trackAnimator(anim);
                }
                return ok;
            }
        });

        if(host.isTestMode()){
            // The cast truncates, so 69.9 shows as 69 with the red background.
            int score = (int)result.total_score;
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(String.valueOf(score));
            scoreView.setBackgroundResource(score >= 70 ? R.drawable.course2_green : R.drawable.course2_red);
            ValueAnimator animator = ValueAnimator.ofFloat(0,1).setDuration(500);
            animator.addUpdateListener(this::scaleScore);
            animator.start();
            trackAnimator(animator);
        }

        // Disabling the mic blocks further recording. The result is recorded 2000 ms after the
        // idle task runs, which is tried 1000 ms from now.
        mic.setEnabled(false);
        idleTask = () -> host.recordResultAfter(question.getScore(),2000);
        handler.postDelayed(this::tryRunIdle,1000);
    }

    private void scaleScore(ValueAnimator animator){
        float v = (float) animator.getAnimatedValue();
        scoreView.setScaleX(v);
        scoreView.setScaleY(v);
    }

    @Override
    @OnViewClick(R.id.trumpet)
    protected void clickTrumpet(){
        super.clickTrumpet();
        // Tapping the trumpet also cancels any recording in progress.
        host.speech.cancelListening();
    }

    @OnViewClick(R.id.course2_speech_answer_mic)
    private void clickMic() {
        // Ignored before beginAnswering and after a final result.
        if(!active || answered) return;
        host.audioPlayer.stopPlayback();
        if (host.speech.isListening()){
            host.speech.stopListening();
        }else {
            waveView.postReset();
            // Each question records to its own file named by question id under the cache's rec
            // folder, replacing any earlier take.
            host.speech.startEvaluationWithPath(question.getAnswer(),question.getAudio(),host.activity.getCacheDir() + "/rec/" + question.getQuestionId() + ".wav");
        }
    }

    @OnViewClick(R.id.course2_speech_answer_wave)
    private void clickWave(){
        // Tapping the wave ends recording, as the mic does while listening.
        host.speech.stopListening();
        waveView.postStop();
    }


    @Override
    public void release(){
        super.release();
        waveView.postReset();
    }


    @Override
    public void onQuestionStart() {
        super.onQuestionStart();
        // Without an image there is nothing to pop in.
        if(question.getImages().isEmpty()) return;
        imageView.setAlpha(1);
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0,1).setDuration(300);
        scaleAnim.setInterpolator(new OvershootInterpolator(1.5f));
        scaleAnim.addUpdateListener(this::scaleImage);
        scaleAnim.start();
        trackAnimator(scaleAnim);
    }

    private void scaleImage(ValueAnimator animator) {
        float v = (float) animator.getAnimatedValue();
        imageView.setScaleX(v);
        imageView.setScaleY(v);
    }
}

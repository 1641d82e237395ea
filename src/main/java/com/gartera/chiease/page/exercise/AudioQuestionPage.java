/*
 * Plays the question's audio when the play image is tapped, or on its own one second after onEnter
 * if it has not played yet, and hands submission to a TextOptionsPresenter. Each timer tick
 * restarts the player's spinner with the time left unless the page is stopped, and onPause stops
 * the spinner.
 */
package com.gartera.chiease.page.exercise;

import android.view.View;

import com.gartera.chiease.R;

//音频题
public class AudioQuestionPage extends BaseQuestionPage {
    private TextOptionsPresenter submitter;
    private SpeechEvalPresenter playerHelper;


    private void autoPlay() {
        if (!played) {
            clickPlay(playerHelper.binding.image);
        }
    }

    private void clickPlay(View view) {
        // played is set even when stopped, so a pending autoPlay will not speak later.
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
    protected void initViews() {
        super.initViews();
        binding.subtitleText.setText("23".equals(question.getQuestionType()) ? R.string.word_click_blank_options : R.string.word_play_and_click);
        playerHelper = new SpeechEvalPresenter(this);
        playerHelper.binding.image.setOnClickListener(this::clickPlay);

        submitter = new TextOptionsPresenter(this);
    }

    @Override
    public void onTick(long timeLEft) {
        if (stopped) {
            return;
        }
        playerHelper.startSpinner(timeLEft);
    }

    @Override
    public void onPause() {
        playerHelper.stopSpinner();
    }
}

/*
 * Speaks the question audio once, either a second after the page is entered or when the
 * presenter's image is tapped, and hands answering and submitting to an OptionListController. A
 * tap sets audioQueued, and the next onTick consumes it, so that tick's progress drives the audio
 * spinner instead of the option list; onPause then undoes whichever of the two was started.
 */
package com.gartera.chiease.page.exercise;

import android.text.TextUtils;
import android.view.View;

import com.gartera.chiease.R;

public class AudioPage extends BaseQuestionPage {
    private SpeechEvalPresenter audioHelper;
    private OptionListController textHelper;
    private boolean audioQueued;
    private boolean wasAudioQueued;

    private void autoPlay() {
        if (!played) clickPlay(audioHelper.binding.image);
    }

    private void clickPlay(View view) {
        // played is set before the stopped check, so a tap after stopping still cancels the
        // pending autoPlay.
        played = true;
        if (stopped) return;
        audioQueued = true;
        controller.speakQuestion(question.getAudio());
    }

    @Override
    public void onEnter() {
        super.onEnter();
        handler.postDelayed(this::autoPlay, 1000);
    }

    @Override
    protected void clickSubmit() {
        textHelper.submit();
    }

    @Override
    public String getPhonetic() {
        return TextUtils.isEmpty(question.getContent()) ? question.getPinyin() : null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.subtitleText.setText("13".equals(question.getQuestionType()) ? R.string.choose_listen_pinyin : R.string.choose_all_correct);
        (audioHelper = new SpeechEvalPresenter(this)).binding.image.setOnClickListener(view -> clickPlay(view));
        textHelper = new OptionListController(this);
    }

    @Override
    public void onTick(long progress) {
        if (stopped) return;
        // Only the first tick after a play request drives the audio spinner, and wasAudioQueued
        // keeps that choice for onPause.
        wasAudioQueued = audioQueued;
        audioQueued = false;
        if (wasAudioQueued) audioHelper.startSpinner(progress);
        else textHelper.startSpin(progress);
    }

    @Override
    public void onPause() {
        if (wasAudioQueued) audioHelper.stopSpinner();
        else textHelper.hideSelected();
        wasAudioQueued = false;
    }
}

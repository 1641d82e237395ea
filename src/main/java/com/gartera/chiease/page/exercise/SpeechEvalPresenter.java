/*
 * Drives the speech-evaluation panel inside the page's left panel. It shows the prompt text, runs
 * recording indicators during a timed evaluation, and recolors the prompt with per-character
 * results. The constructor fills the prompt from the question type. Types "18" and "23" get
 * annotated text, plus a translation when one exists, kept in contentText. Type "15" shows the
 * plain content in the secondary view. startSpinner and stopSpinner bracket a recording.
 * showResult reuses contentText, which is set only for types 18 and 23.
 */
package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.binding.ProgressBinding;
import com.gartera.chiease.util.SpeechEvalManager;
import com.iflytek.ise.result.Result;

public class SpeechEvalPresenter {
    private final BaseQuestionPage page;
    private final Question question;
    ProgressBinding binding;
    private final AnimationDrawable spinner;
    private SpannableStringBuilder contentText;
    private ValueAnimator spinnerAnimator;

    public SpeechEvalPresenter(BaseQuestionPage page) {
        this.page = page;
        this.question = page.question;
        binding = ProgressBinding.inflate(page.inflater, page.binding.leftPanel);
        spinner = (AnimationDrawable) binding.image.getDrawable();
        binding.gifView.setMovieResource(R.raw.voiceline);
        // The voice-line animation is loaded but held paused until startSpinner, so it only moves
        // while recording.
        binding.gifView.setPaused(true);
        // With empty content, neither text view is changed and contentText stays null.
        if (TextUtils.isEmpty(question.getContent())) return;
        if (question.getQuestionType().equals("18") || question.getQuestionType().equals("23")) {
            binding.textSecondary.setVisibility(View.GONE);
            binding.textPrimary.setVisibility(View.VISIBLE);
            contentText = BaseQuestionPage.highlightText(binding.textPrimary, question.getContent(), question.getParticiple(), question.getPinyin(), b -> b.setLabelStyle(DensityUtil.spToPx(10), AppConstants.themeColorSeven));
            if (!TextUtils.isEmpty(question.getContentMulti().getValueOrEn())) {
                // The spacer is a single space plus a newline at 70% size, giving a smaller gap
                // than a full blank line. Example: if the text is 10 characters long, the first
                // newline brings it to 11. The spacer then spans indexes 11–12, and the
                // translation starts at index 13 with 93% size and the given color.
                contentText.append('\n');
                int index = contentText.length();
                contentText.append(" \n").append(question.getContentMulti().getValueOrEn());
                contentText.setSpan(new RelativeSizeSpan(0.7f), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setSpan(new RelativeSizeSpan(0.93f), index + 2, contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setSpan(new ForegroundColorSpan(0xFF596FFF), index + 2, contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.textPrimary.setText(contentText, TextView.BufferType.SPANNABLE);
            }
        }
        else if (question.getQuestionType().equals("15")) {
            binding.textSecondary.setText(question.getContent());
            binding.textSecondary.setTextColor(0xFF596FFF);
        }
    }

    private void onSpinnerUpdate(ValueAnimator a) {
        float value = (float) a.getAnimatedValue();
        binding.progressRing.setAngle(value);
    }

    public void showResult(Result result) {
        // The annotated prompt is recolored from the evaluation result. The extra colors are
        // passed to SpeechEvalManager, which chooses which applies to each part of the result.
        SpannableStringBuilder text = SpeechEvalManager.highlightResult(contentText, result, AppConstants.themeColorSeven, 0xFFF06262, 0xFFF06262, 0xFF5DC890, 0xFFF06262);
        binding.textPrimary.setText(text, TextView.BufferType.SPANNABLE);
    }

    public void startSpinner(long total) {
        spinner.start();
        binding.gifView.setPaused(false);
        binding.progressRing.setVisibility(View.VISIBLE);
        // Only one animator may drive the ring. A previous run is cancelled, and the angle is
        // reset so the new sweep starts from zero.
        if (spinnerAnimator != null) spinnerAnimator.cancel();
        binding.progressRing.setAngle(0);
        // The sweep goes from 0 to 360 degrees linearly over total ms. Example: total 5000 ms
        // gives 72 degrees per second.
        ValueAnimator a = ValueAnimator.ofFloat(0, 360);
        a.setDuration(total);
        a.setInterpolator(new LinearInterpolator());
        a.addUpdateListener(this::onSpinnerUpdate);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel(), so a cancelled sweep is removed from
                // the page's tracked animators too.
                page.untrackAnimator(animation);
            }
        });
        a.start();
        spinnerAnimator = a;
        page.trackAnimator(a);
    }

    public void stopSpinner() {
        spinner.stop();
        // The frame animation is reset to its first frame, so the idle image looks the same each
        // time.
        spinner.selectDrawable(0);
        binding.gifView.setPaused(true);
        // The ring animator is not cancelled here. It keeps updating the hidden ring until its
        // duration ends or the next startSpinner cancels it.
        binding.progressRing.setVisibility(View.GONE);
    }
}

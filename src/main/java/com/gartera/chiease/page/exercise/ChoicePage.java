/*
 * Turns a fill-in-the-blank sentence into a single-choice exercise, with each underscore run in
 * the question text filled by one option's text. initViews builds three texts. The question line
 * has one clickable span per blank. A reference line keeps only the answer's text. The left panel
 * shows the answer alone. A click on a span goes to selectOption, which records the index,
 * restyles every span and enables submit. clickSubmit then scores that index, blocks further picks
 * through the shared stopped flag and, after 1500 ms, cross-fades from the question line to the
 * reference line.
 */
package com.gartera.chiease.page.exercise;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ChoiceBinding;
import com.gartera.chiease.binding.ItemTitleBinding;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.view.LabelSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChoicePage extends BaseQuestionPage {

    /**
     * One match covers a whole run of underscores, so "___" and "_" each count as a single blank.
     */
    private static final Pattern BLANK_PATTERN = Pattern.compile("_+");

    /**
     * Holds the spans in blank order, so entry i belongs to option i of question.getOptions() and
     * is the position that its click passes to selectOption.
     */
    private final ArrayList<PinyinSpan> optionViews = new ArrayList<>();
    /**
     * Stays -1 until selectOption runs. clickSubmit uses it to index both the options and these
     * spans.
     */
    private int selectedIndex = -1;

    private ChoiceBinding choiceBinding;

    /**
     * Depends on selectOption having set selectedIndex first. In this class that is also the only
     * place that enables the submit button.
     */
    @Override
    protected void clickSubmit() {
        // Setting stopped makes selectOption return early, so the result can no longer be changed
        // after submitting.
        stopped = true;
        binding.submitButton.setEnabled(false);
        QuestionChoice selected = question.getOptions().get(selectedIndex);
        String chosenCode = selected.getOptionCode();
        question.setUserAnswer(chosenCode);
        boolean correct = chosenCode.equals(question.getAnswer());
        if (correct) {
            // Box style 3 is applied to the chosen span on a correct answer and style 4 on a wrong
            // one.
            optionViews.get(selectedIndex).setBoxStyle(3);
            controller.stopRecordingIfNeeded();
        } else {
            optionViews.get(selectedIndex).setBoxStyle(4);
            controller.releaseResources();
        }
        // Only span styling changed and the text stayed the same, so the TextView has to be
        // redrawn by hand.
        choiceBinding.tvQuestion.invalidate();

        // The fade starts 1500 ms after submit, and the score is scheduled for 5000 ms with the
        // correctness flag.
        handler.postDelayed(this::startFade, 1500);
        controller.scheduleScore(correct, 5000);
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.titleText.setText(R.string.exercise_choice);

        // Collapses each blank and the whitespace around it into one space, so "wo __ he" becomes
        // "wo he" and the pinyin no longer has a slot where an option is inserted.
        String contentPinyin = StringUtils.nullToEmpty(question.getPinyin()).replaceAll("\\s*_+\\s*", " ");
        choiceBinding = ChoiceBinding.inflate(inflater, binding.contentLayout);
        SpannableStringBuilder contentSpan = highlightText(
                choiceBinding.tvQuestion, question.getContent(), question.getParticiple(), contentPinyin,
                this::styleLeftText);

        // Runs over the spanned text that highlightText returned, so blanks are found after any
        // highlighting has been applied.
        Matcher blankMatcher = BLANK_PATTERN.matcher(contentSpan);
        String correctLabel = null;
        String correctDefinition = "";
        int optionIdx = 0;
        // Fills blanks left to right, one option per blank. Option index 0 becomes letter A, 1
        // becomes B and so on, and the loop ends at whichever runs out first, blanks or options.
        while (blankMatcher.find() && optionIdx < question.getOptions().size()) {
            String letter = "ABCDEFG".substring(optionIdx, optionIdx + 1);
            String definition = question.getOptions().get(optionIdx).getContent();
            String label = question.getOptions().get(optionIdx).getPinyin();
            // The letter is compared with the answer so the correct option's text and pinyin can
            // be kept for the left panel.
            if (question.getAnswer().equals(letter)) {
                correctDefinition = definition;
                correctLabel = label;
            }
            contentSpan.replace(blankMatcher.start(), blankMatcher.end(), definition);
            final int position = optionIdx;
            PinyinSpan option = new PinyinSpan(choiceBinding.tvQuestion, letter + ".", label) {
                @Override
                public void onClick(View widget) {
                    selectOption(position);
                }
            }.setAnnotationStyle(DensityUtil.spToPx(13), choiceBinding.tvQuestion.getCurrentTextColor());
            // The span covers exactly the inserted option text. Its start is the blank's start,
            // which stays valid right after the replace.
            contentSpan.setSpan(option, blankMatcher.start(),
                    blankMatcher.start() + definition.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            optionViews.add(option);

            optionIdx++;
            // The replace shifted every later offset, so the matcher is recreated and searches
            // again from the start. Filled blanks no longer match.
            blankMatcher = BLANK_PATTERN.matcher(contentSpan);
        }
        choiceBinding.tvQuestion.setText(contentSpan, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder referenceSpan = highlightText(
                choiceBinding.tvAnswer, question.getContent(), question.getParticiple(), contentPinyin,
                this::styleRightText);
        // Second pass over a fresh copy for the reference line. Only the correct letter's blank
        // gets text and a pinyin label, and every other blank is deleted.
        blankMatcher = BLANK_PATTERN.matcher(referenceSpan);
        optionIdx = 0;
        while (blankMatcher.find() && optionIdx < question.getOptions().size()) {
            String letter = "ABCDEFG".substring(optionIdx, optionIdx + 1);
            String definition = question.getOptions().get(optionIdx).getContent();
            String label = question.getOptions().get(optionIdx).getPinyin();
            if (question.getAnswer().equals(letter)) {
                referenceSpan.replace(blankMatcher.start(), blankMatcher.end(), definition);
                referenceSpan.setSpan(new LabelSpan(choiceBinding.tvAnswer, label).setLabelStyle(DensityUtil.spToPx(13), choiceBinding.tvAnswer.getCurrentTextColor()),
                        blankMatcher.start(), blankMatcher.start() + definition.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                referenceSpan.replace(blankMatcher.start(), blankMatcher.end(), "");
            }

            blankMatcher = BLANK_PATTERN.matcher(referenceSpan);
            optionIdx++;
        }
        choiceBinding.tvAnswer.setText(referenceSpan, TextView.BufferType.SPANNABLE);
        // The left panel shows the correct option's text alone, labelled with its pinyin. If no
        // letter matched the answer, the text is empty and the label is null.
        ItemTitleBinding correctBinding = ItemTitleBinding.inflate(inflater, binding.leftPanel);
        SpannableStringBuilder correctSpan = new SpannableStringBuilder(correctDefinition);
        correctSpan.setSpan(
                new LabelSpan(correctBinding.text, correctLabel).setLabelStyle(DensityUtil.spToPx(13), correctBinding.text.getCurrentTextColor()),
                0, correctSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        correctBinding.text.setText(correctSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Ignored after submitting. Otherwise style 2 marks the picked span and every other span goes
     * back to style 0.
     */
    private void selectOption(int index) {
        if (stopped) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setBoxStyle(i == index ? 2 : 0);
        }
        choiceBinding.tvQuestion.invalidate();
        binding.submitButton.setEnabled(true);
    }

    private LabelSpan styleLeftText(LabelSpan span) {
        return span.setLabelStyle(DensityUtil.spToPx(13), choiceBinding.tvQuestion.getCurrentTextColor());
    }

    private LabelSpan styleRightText(LabelSpan span) {
        return span.setLabelStyle(DensityUtil.spToPx(13), choiceBinding.tvAnswer.getCurrentTextColor());
    }

    /**
     * The animated value runs from 1 down to 0, so the question line fades out while the reference
     * line fades in by the same amount.
     */
    private void onFadeUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        choiceBinding.tvQuestion.setAlpha(progress);
        choiceBinding.tvAnswer.setAlpha(1 - progress);
    }

    /**
     * The reference line is made visible at alpha 0 before animating, so it appears gradually
     * instead of jumping in. The animator is registered with trackAnimator.
     */
    private void startFade() {
        binding.submitButton.setVisibility(View.GONE);
        choiceBinding.tvAnswer.setAlpha(0);
        choiceBinding.tvAnswer.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onFadeUpdate);
        animator.start();
        trackAnimator(animator);
    }
}

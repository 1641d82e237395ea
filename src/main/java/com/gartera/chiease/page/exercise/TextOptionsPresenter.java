/*
 * Lays out up to nine text choices as a chained column once the root layout has a height, lets the
 * user pick one, and on submit plays timed feedback before scoring. Each row keeps its choice as a
 * tag so refreshText can rebuild the annotated label after every state change. The answer text
 * view is built with the rows and filled in advance, then only faded in. A correct pick marks the
 * row; 1000 ms later the rows fade over 300 ms, and at 500 ms the answer fades in over 500 ms. A
 * wrong pick is marked and shaken first, and the same sequence starts 700 ms later.
 */
package com.gartera.chiease.page.exercise;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.binding.ListRowBinding;
import com.gartera.chiease.binding.TextPairBinding;
import com.gartera.chiease.view.MaskOverlayHelper;
import com.gartera.chiease.view.TouchableTextSpan;

import java.util.ArrayList;
import java.util.List;

public class TextOptionsPresenter {
    private static final int smallMargin = DensityUtil.dpToPx(9);
    private static final int largeMargin = DensityUtil.dpToPx(15);
    private final BaseQuestionPage page;
    private final Question question;
    private final ArrayList<ListRowBinding> optionViews = new ArrayList<>();
    private ListRowBinding selectedOption;
    private ListRowBinding correctOption;
    private QuestionChoice correctAnswer;
    private TextView answerText;

    public TextOptionsPresenter(BaseQuestionPage page) {
        this.page = page;
        this.question = page.question;
        ConstraintLayout layout = page.binding.getRoot();
        List<QuestionChoice> options = question.getOptions();
        // Nine is the cap because labels come from the nine letters "ABCDEFGHI" and the index also
        // selects MaskOverlayHelper.maskIds[i].
        if (options == null || options.isEmpty() || options.size() > 9) {
            return;
        }
        ViewUtils.attachLayoutListener(layout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                if (view.getHeight() > 0) {
                    buildOptions(layout, options);
                    return true;
                }
                return false;
            }
        });
    }

    private void selectOption(ListRowBinding row, QuestionChoice choice) {
        // Selection is refused after submit and while TouchableTextSpan.touchActive is set, so a
        // tap handled by a text span does not also select the row. page.played is set only on an
        // accepted selection.
        if (page.stopped || TouchableTextSpan.touchActive) return;
        page.played = true;
        if (selectedOption != null) {
            // The previous row returns to the normal background and unselected state before the
            // new row is highlighted.
            resetOption(selectedOption);
        }
        selectedOption = row;
        highlightSelected(row);
        page.binding.submitButton.setEnabled(true);
    }

    private void onTextClick(ListRowBinding row, QuestionChoice choice, View view) {
        selectOption(row, choice);
    }

    private void onRowClick(ListRowBinding row, QuestionChoice choice, View view) {
        selectOption(row, choice);
    }

    private void onFadeUpdate(ValueAnimator a) {
        float alpha = (float) a.getAnimatedValue();
        // Every row gets the same alpha, so the column fades as one.
        for (ListRowBinding row : optionViews) {
            row.getRoot().setAlpha(alpha);
        }
    }

    private void buildOptions(ConstraintLayout layout, List<QuestionChoice> options) {
        int sideMargin = DensityUtil.dpToPx(22);
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        List<QuestionChoice> shuffledOptions = BaseQuestionPage.shuffle(options);
        for (int i = 0; i < shuffledOptions.size(); i++) {
            QuestionChoice choice = shuffledOptions.get(i);
            int id = MaskOverlayHelper.maskIds[i];
            ListRowBinding row = ListRowBinding.inflate(inflater, layout, true);
            row.getRoot().setId(id);
            ConstraintSet c = new ConstraintSet();
            c.clone(layout);
            // The first row is placed 24 dp (9 + 15) below the parent top. Each later row hangs 15
            // dp below the previous row's bottom through that row's mask id, so rows stack by
            // their own measured heights.
            c.connect(id, ConstraintSet.TOP, (i == 0) ? ConstraintSet.PARENT_ID : MaskOverlayHelper.maskIds[i - 1], (i == 0) ? ConstraintSet.TOP : ConstraintSet.BOTTOM, (i == 0) ? smallMargin + largeMargin : largeMargin);
            c.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, sideMargin);
            c.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, sideMargin);
            c.applyTo(layout);
            row.titleText.setText(String.format("%s.", "ABCDEFGHI".substring(i, i + 1)));
            // The tag lets refreshText find the choice from the row alone.
            row.subtitleText.setTag(choice);
            refreshText(row);
            row.iconImage.setVisibility(View.GONE);
            row.subtitleText.setOnClickListener(view -> onTextClick(row, choice, view));
            row.getRoot().setOnClickListener(view -> onRowClick(row, choice, view));
            optionViews.add(row);
            // The correct row is matched by option code, so the shuffle does not affect grading.
            // If several rows match, the last one wins.
            if (question.getAnswer().equals(choice.getOptionCode())) {
                correctAnswer = choice;
                correctOption = row;
            }
        }
        // The answer text is built here, after the correct choice is known, and is made visible
        // only in fadeInAnswer.
        answerText = TextPairBinding.inflate(inflater, layout, true).getRoot();
        // The choice's content and pinyin are used, falling back to the page's display text and
        // phonetic when null. No participle is passed, and the annotation style is white at 13 sp.
        SpannableStringBuilder text = BaseQuestionPage.highlightText(answerText,
                StringUtils.nullToDefault(correctAnswer.getContent(), page.getDisplayText()), null,
                StringUtils.nullToDefault(correctAnswer.getPinyin(), page.getPhonetic()), b -> b.setLabelStyle(DensityUtil.spToPx(13), Color.WHITE));
        // A non-empty translation is added after a blank line at 60% size in white.
        if (correctAnswer.getContentMulti() != null && !TextUtils.isEmpty(correctAnswer.getContentMulti().getValueOrEn())) {
            text.append("\n\n");
            int index = text.length();
            text.append(correctAnswer.getContentMulti().getValueOrEn());
            text.setSpan(new RelativeSizeSpan(0.6f), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        answerText.setText(text, TextView.BufferType.SPANNABLE);
    }

    private void resetOption(ListRowBinding row) {
        row.iconImage.setVisibility(View.GONE);
        row.getRoot().setBackgroundResource(R.drawable.bg_option_normal);
        row.getRoot().setSelected(false);
        refreshText(row);
    }

    private void showCorrectOption(ListRowBinding row) {
        row.iconImage.setVisibility(View.VISIBLE);
        row.iconImage.setImageResource(R.drawable.icon_check_white);
        row.getRoot().setBackgroundResource(R.drawable.bg_option_correct);
        row.getRoot().setSelected(true);
        refreshText(row);
    }

    private void highlightSelected(ListRowBinding row) {
        row.iconImage.setVisibility(View.GONE);
        row.getRoot().setBackgroundResource(R.drawable.bg_option_highlight);
        row.getRoot().setSelected(true);
        refreshText(row);
    }

    private void showWrongOption(ListRowBinding row) {
        row.iconImage.setVisibility(View.VISIBLE);
        row.iconImage.setImageResource(R.drawable.icon_remove_white);
        row.getRoot().setBackgroundResource(R.drawable.bg_option_wrong);
        row.getRoot().setSelected(true);
        refreshText(row);
    }

    private void refreshText(ListRowBinding row) {
        QuestionChoice option = (QuestionChoice) row.subtitleText.getTag();
        // When the multilingual content exists, its value is shown instead of the plain content.
        String content = option.getContentMulti() == null ? option.getContent() : option.getContentMulti().getValue();
        // Called after every background or selection-state change, so the annotated label is
        // rebuilt to match the row's current state.
        BaseQuestionPage.highlightText(row.subtitleText, content, option.getParticiple(), option.getPinyin(), null);
    }

    private void showCorrectFeedback() {
        showCorrectOption(correctOption);
        page.handler.postDelayed(this::fadeOutOptions, 1000);
        page.binding.submitButton.setVisibility(View.GONE);
    }

    private void fadeOutOptions() {
        // The rows fade over 300 ms, but the answer is scheduled at 500 ms, leaving a 200 ms gap
        // with nothing shown.
        ValueAnimator a = ValueAnimator.ofFloat(1, 0).setDuration(300);
        a.addUpdateListener(this::onFadeUpdate);
        a.start();
        page.trackAnimator(a);
        page.handler.postDelayed(this::fadeInAnswer, 500);
    }

    private void fadeInAnswer() {
        answerText.setVisibility(View.VISIBLE);
        answerText.setAlpha(0);
        ObjectAnimator a = ObjectAnimator.ofFloat(answerText, "alpha", 0, 1).setDuration(500);
        a.start();
        page.trackAnimator(a);
    }

    private void showWrongFeedback() {
        showWrongOption(selectedOption);
        page.shakeHorizontal(selectedOption.getRoot());
        page.handler.postDelayed(this::showCorrectFeedback, 700);
    }

    public void submit() {
        if (selectedOption == null || page.stopped) return;
        // Playing audio is stopped before the lock is set, even though feedback has not yet
        // started.
        page.controller.stopAudio();
        page.stopped = true;
        page.binding.submitButton.setEnabled(false);
        if (selectedOption == correctOption) {
            showCorrectFeedback();
            page.controller.stopRecordingIfNeeded();
            // The answer fade ends about 2000 ms after submit (1000 + 500 + 500), well before
            // scoring at 4500 ms.
            page.controller.scheduleScore(true, 4500);
        } else {
            showWrongFeedback();
            page.controller.releaseResources();
            // The wrong path adds 700 ms, so the answer fade ends about 2700 ms after submit.
            // Scoring waits until 5200 ms.
            page.controller.scheduleScore(false, 5200);
        }
    }
}

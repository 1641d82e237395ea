/*
 * Lays out up to nine image choices in a column after the root layout has been measured, lets the
 * user pick one, and on submit plays a timed feedback sequence. A correct pick marks the matching
 * row. After 1000 ms the rows fade out over 500 ms, and after another 500 ms an answer card with
 * the image and highlighted text fades in over 1000 ms. A wrong pick marks and shakes the chosen
 * row, then runs the same sequence after 700 ms and replays the question audio. page.stopped is
 * the shared lock that ends selection once submit runs. Delayed steps go through page.handler, and
 * animators are registered with page.trackAnimator.
 */
package com.gartera.chiease.page.exercise;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.binding.AvatarItemBinding;
import com.gartera.chiease.binding.CoverItemBinding;
import com.gartera.chiease.view.MaskOverlayHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageOptionsPresenter {
    private final BaseQuestionPage page;
    private final Question question;
    private final ArrayList<CoverItemBinding> optionViews = new ArrayList<>();
    private CoverItemBinding selectedOption;
    private CoverItemBinding correctOption;
    private QuestionChoice correctAnswer;

    public ImageOptionsPresenter(BaseQuestionPage page) {
        this.page = page;
        this.question = page.question;
        ConstraintLayout layout = page.binding.getRoot();
        List<QuestionChoice> options = question.getOptions();
        // Nine is the cap because row labels come from the nine letters "ABCDEFGHI" and the index
        // also selects MaskOverlayHelper.maskIds[i]. With no options or too many, no rows are
        // built, so submit never sees a selection.
        if (options == null || options.isEmpty() || options.size() > 9) {
            return;
        }
        ViewUtils.attachLayoutListener(layout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                // Row heights depend on the measured body height, so building waits for a pass
                // where the root has a non-zero height. Returning true ends the waiting.
                if (view.getHeight() > 0) {
                    buildOptions(layout, options);
                    return true;
                }
                return false;
            }
        });
    }

    private void selectOption(CoverItemBinding row, QuestionChoice option) {
        // After submit sets page.stopped, taps on rows are ignored, so the graded selection cannot
        // change during feedback.
        if (page.stopped) return;
        if (selectedOption != null) {
            // Only one row shows the highlight at a time. The previous row's divider and icon are
            // hidden before the new one is marked.
            hideOption(selectedOption);
        }
        selectedOption = row;
        highlightSelected(row);
        page.binding.submitButton.setEnabled(true);
    }

    private void playAudio() {
        page.controller.speakQuestion(question.getAudio());
    }

    private void onOptionClick(CoverItemBinding row, QuestionChoice option, View view) {
        selectOption(row, option);
    }

    private void onFadeUpdate(ValueAnimator a) {
        float alpha = (float) a.getAnimatedValue();
        // Every row receives the same alpha, so the whole column fades as one.
        for (CoverItemBinding row : optionViews) {
            row.getRoot().setAlpha(alpha);
        }
    }

    private void buildOptions(ConstraintLayout layout, List<QuestionChoice> options) {
        int topMargin = DensityUtil.dpToPx(12);
        int rowMargin = DensityUtil.dpToPx(15);
        int sideMargin = DensityUtil.dpToPx(30);
        // The image height is the smaller of 128 dp and an equal share of the body height after
        // the top margin and one row gap per option. Example: with a body 1000 px tall, margins of
        // 36 and 45 px and 4 options, the share is (1000 − 36 − 180) / 4 = 196 px, which is used
        // when it is below 128 dp.
        int itemHeight = Math.min(DensityUtil.dpToPx(128), (page.binding.bodyScroll.getHeight() - topMargin - rowMargin * options.size()) / options.size());
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        List<QuestionChoice> shuffledOptions = BaseQuestionPage.shuffle(options);
        // Rows are placed by absolute top offsets from the parent rather than chained to each
        // other. The first sits at top margin plus one gap, and each later row is one image height
        // plus one gap lower. Continuing the example, tops are 81, 322, 563 and 804 px.
        int startMargin = topMargin + rowMargin;
        for (int i = 0; i < shuffledOptions.size(); i++) {
            QuestionChoice option = shuffledOptions.get(i);
            int id = MaskOverlayHelper.maskIds[i];
            // Shuffling changes which letter each choice gets on every build. The correct row is
            // found by option code, not by position.
            CoverItemBinding row = CoverItemBinding.inflate(inflater, layout, true);
            row.coverImage.getLayoutParams().height = itemHeight;
            row.getRoot().setId(id);
            ConstraintSet c = new ConstraintSet();
            c.clone(layout);
            c.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, startMargin);
            c.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, sideMargin);
            c.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, sideMargin);
            c.applyTo(layout);
            row.titleText.setText("ABCDEFGHI".substring(i, i + 1));
            ImageLoader2.load(option.getImg(), row.coverImage);
            row.getRoot().setOnClickListener(view -> onOptionClick(row, option, view));
            startMargin += itemHeight + rowMargin;
            optionViews.add(row);
            // The row whose option code equals the question's answer is recorded for grading and
            // for the answer card. If several match, the last one is kept; if none matches, both
            // fields stay null.
            if (question.getAnswer().equals(option.getOptionCode())) {
                correctAnswer = option;
                correctOption = row;
            }
        }
    }

    private void hideOption(CoverItemBinding row) {
        row.divider.setVisibility(View.GONE);
        row.iconImage.setVisibility(View.GONE);
    }

    private void showCorrectOption(CoverItemBinding row) {
        row.divider.setVisibility(View.VISIBLE);
        row.divider.setBackgroundResource(R.drawable.bg_option_correct);
        row.iconImage.setVisibility(View.VISIBLE);
        row.iconImage.setImageResource(R.drawable.icon_check_green);
    }

    private void highlightSelected(CoverItemBinding row) {
        row.divider.setVisibility(View.VISIBLE);
        row.divider.setBackgroundResource(R.drawable.bg_option_highlight);
        row.iconImage.setVisibility(View.GONE);
    }

    private void showWrongOption(CoverItemBinding row) {
        row.divider.setVisibility(View.VISIBLE);
        row.divider.setBackgroundResource(R.drawable.bg_option_wrong);
        row.iconImage.setVisibility(View.VISIBLE);
        row.iconImage.setImageResource(R.drawable.icon_remove_red);
    }

    private void showCorrectFeedback() {
        showCorrectOption(correctOption);
        // The submit button is hidden at once. The option fade starts 1000 ms after the correct
        // mark appears.
        page.handler.postDelayed(this::fadeOutOptions, 1000);
        page.binding.submitButton.setVisibility(View.GONE);
    }

    private void fadeOutOptions() {
        ValueAnimator a = ValueAnimator.ofFloat(1, 0).setDuration(500);
        a.addUpdateListener(this::onFadeUpdate);
        a.start();
        page.trackAnimator(a);
        // The answer card is scheduled at 500 ms, when the 500 ms fade reaches zero alpha, so the
        // card never overlaps visible rows.
        page.handler.postDelayed(this::fadeInAnswer, 500);
    }

    private void fadeInAnswer() {
        ConstraintLayout layout = page.binding.getRoot();
        int sideMargin = DensityUtil.dpToPx(22);
        AvatarItemBinding imageView = AvatarItemBinding.inflate(LayoutInflater.from(layout.getContext()), layout, true);
        imageView.getRoot().setId(R.id.answerBar);
        imageView.getRoot().setVisibility(View.GONE);
        ConstraintSet c = new ConstraintSet();
        c.clone(layout);
        // The answer card sits 44 dp from the top (22 dp shifted left by one) with 22 dp side
        // margins, above the faded rows in the same parent.
        c.connect(R.id.answerBar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, sideMargin << 1);
        c.connect(R.id.answerBar, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, sideMargin);
        c.connect(R.id.answerBar, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, sideMargin);
        c.applyTo(layout);
        ImageLoader2.load(correctAnswer.getImg(), imageView.avatarView);
        // The main text is the page's display text with its title text and the choice's pinyin,
        // falling back to the page phonetic when pinyin is null. The annotation style is white at
        // 13 sp.
        SpannableStringBuilder text = BaseQuestionPage.highlightText(imageView.nameView,
                page.getDisplayText(), page.getTitleText(),
                StringUtils.nullToDefault(correctAnswer.getPinyin(), page.getPhonetic()), b -> b.setLabelStyle(DensityUtil.spToPx(13), Color.WHITE));
        // A non-empty translation is appended after a blank line at 60% size in white. The view's
        // text is re-set only in this branch, because the builder has changed.
        if (correctAnswer.getContentMulti() != null && !TextUtils.isEmpty(correctAnswer.getContentMulti().getValueOrEn())) {
            text.append("\n\n");
            int index = text.length();
            text.append(correctAnswer.getContentMulti().getValueOrEn());
            text.setSpan(new RelativeSizeSpan(0.6f), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageView.nameView.setText(text, TextView.BufferType.SPANNABLE);
        }
        // Alpha is zeroed before the card is made visible, so it does not flash at full opacity
        // before the fade starts.
        imageView.getRoot().setAlpha(0);
        imageView.getRoot().setVisibility(View.VISIBLE);
        ValueAnimator av = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        av.setInterpolator(new LinearInterpolator());
        av.addUpdateListener(g -> {
            float alpha = (float) g.getAnimatedValue();
            imageView.getRoot().setAlpha(alpha);
        });
        av.start();
        page.trackAnimator(av);
    }

    private void showWrongFeedback() {
        showWrongOption(selectedOption);
        page.shakeHorizontal(selectedOption.getRoot());
        // The wrong mark and shake show for 700 ms before the correct row is revealed and the
        // normal sequence begins.
        page.handler.postDelayed(this::showCorrectFeedback, 700);
    }

    public void submit() {
        if (selectedOption == null || page.stopped) return;
        // Setting stopped first makes repeated submit taps and later row taps no-ops.
        page.stopped = true;
        page.binding.submitButton.setEnabled(false);
        //正确
        if (selectedOption == correctOption) {
            page.controller.stopRecordingIfNeeded();
            showCorrectFeedback();
            // The correct sequence ends about 2500 ms after submit (1000 + 500 + 1000), so scoring
            // at 4500 ms follows the finished answer card.
            page.controller.scheduleScore(true, 4500);
        } else {
            page.controller.releaseResources();
            showWrongFeedback();
            // The wrong path adds 700 ms, so the card fade ends about 3200 ms after submit. The
            // later score delay keeps the same margin.
            page.controller.scheduleScore(false, 5200);
            if (!TextUtils.isEmpty(question.getAudio())) {
                // At 2200 ms (700 + 1000 + 500) the answer card starts fading in, so the audio
                // plays as the correct answer appears. Nothing is scheduled when the question has
                // no audio.
                page.handler.postDelayed(this::playAudio, 2200);
            }
        }
    }

}

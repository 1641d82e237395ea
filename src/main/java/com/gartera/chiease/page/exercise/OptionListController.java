/*
 * Builds and drives a vertical list of answer options for a question page, reading shared state
 * from its host page. The constructor waits for the content layout to get a height, then
 * buildOptions sizes the option rows to fit, shuffles them and places them. It also prepares the
 * correct option's text, which stays unseen until the end. A tap goes through selectItem. submit
 * grades the current selection and runs a timed sequence: mark the result, fade out the rows, then
 * fade in the correct text. startSpin and hideSelected let the host show and clear a progress ring
 * on the selected row.
 */
package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.LottieProgressBinding;
import com.gartera.chiease.binding.TextPairBinding;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.view.MaskOverlayHelper;
import com.gartera.chiease.view.TouchableTextSpan;

import java.util.ArrayList;
import java.util.List;

public class OptionListController {
    /**
     * Gap above the whole list, in px.
     */
    private static final int topSpacing = DensityUtil.dpToPx(9);
    /**
     * Gap between rows, in px. It is also added once above the first row.
     */
    private static final int itemSpacing = DensityUtil.dpToPx(15);

    private final ArrayList<LottieProgressBinding> optionItems = new ArrayList<>();

    private final BaseQuestionPage host;
    private final Question question;

    /**
     * Null until the first tap. submit does nothing while it is null, and startSpin expects it to
     * be set.
     */
    private LottieProgressBinding selectedItem;
    /**
     * Both fields are set in buildOptions to the option whose code equals the question's answer.
     */
    private LottieProgressBinding correctItem;

    private QuestionChoice correctOption;
    private TextView contentView;

    /**
     * Read only inside buildOptions, so it affects rows only if it is set before they are built.
     */
    private boolean readOnly;

    public OptionListController(BaseQuestionPage host) {
        this.host = host;
        this.question = host.question;
        final ConstraintLayout container = host.binding.contentLayout;
        final List<QuestionChoice> options = question.getOptions();
        // Builds nothing for no options or more than nine, since rows are lettered from the nine
        // letters A to I.
        if (options == null || options.isEmpty() || options.size() > 9) {
            return;
        }
        // Row sizes depend on measured heights, so building waits until the container has a height
        // above zero. Returning true marks the wait as finished.
        ViewUtils.attachLayoutListener(container, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                if (view.getHeight() > 0) {
                    buildOptions(container, options);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Swaps the row's icon and plays its Lottie animation. selectItem calls it only when the
     * option has audio.
     */
    private void showCorrectMark(LottieProgressBinding holder) {
        holder.iconImage.setImageResource(R.drawable.play_paused);
        holder.animationView.setVisibility(View.VISIBLE);
        holder.animationView.playAnimation();
    }

    /**
     * Redraws the row's text from the option stored in its tag, so each style change shows the
     * option's content, word split and pinyin again.
     */
    private void refreshItemText(LottieProgressBinding holder) {
        QuestionChoice data = (QuestionChoice) holder.messageText.getTag();
        BaseQuestionPage.highlightText(holder.messageText, data.getContent(), data.getParticiple(), data.getPinyin(), null);
    }

    /**
     * Marks the correct row, hides submit, and fades the list out 1000 ms later.
     */
    private void showCorrectAnswer() {
        highlightItem(correctItem);
        host.handler.postDelayed(this::fadeOutOptions, 1000);
        host.binding.submitButton.setVisibility(View.GONE);
    }

    /**
     * Clears the playing state on the chosen row, fades every row from alpha 1 to 0 over 300 ms,
     * and fades the correct text in 500 ms later, after the rows are gone.
     */
    private void fadeOutOptions() {
        deselectItem(selectedItem);
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(300);
        animator.addUpdateListener(this::onFadeUpdate);
        animator.start();
        host.trackAnimator(animator);
        host.handler.postDelayed(this::fadeInText, 500);
    }

    private void fadeInText() {
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 0, 1).setDuration(500);
        animator.start();
        host.trackAnimator(animator);
    }

    /**
     * Shows the wrong choice and shakes it, then marks the right row 700 ms later. Counting the
     * later delays, the correct text starts fading in at 2200 ms.
     */
    private void showWrongAnswer() {
        highlightWrong(selectedItem);
        host.shakeHorizontal(selectedItem.getRoot());
        host.handler.postDelayed(this::showCorrectAnswer, 700);
    }

    /**
     * Taps do nothing after submitting or while a TouchableTextSpan touch is in progress.
     */
    private void selectItem(LottieProgressBinding item, QuestionChoice data) {
        if (host.stopped || TouchableTextSpan.touchActive) {
            return;
        }
        host.played = true;

        // Resets the previous row before the new one is marked, so only one row looks selected.
        if (selectedItem != null) {
            hideSelected();
            resetItem(selectedItem);
        }

        selectedItem = item;
        markSelected(selectedItem);
        // Rows without audio are still selected but play nothing.
        if (!TextUtils.isEmpty(data.getAudio())) {
            host.controller.speakQuestion(data.getAudio());
            showCorrectMark(selectedItem);
        }
        host.binding.submitButton.setEnabled(true);
    }

    /**
     * After submit the icon image is left unchanged, so the result icons set by highlightItem or
     * highlightWrong stay in place.
     */
    private void deselectItem(LottieProgressBinding item) {
        if (!host.stopped) {
            item.iconImage.setImageResource(R.drawable.play_playing);
        }
        item.animationView.cancelAnimation();
        item.animationView.setVisibility(View.GONE);
    }

    /**
     * Posted from submit on a wrong answer, so it runs only when the correct option has audio.
     */
    private void playItemAudio() {
        host.controller.speakQuestion(correctOption.getAudio());
    }

    private void onTextClick(LottieProgressBinding item, QuestionChoice data, View view) {
        selectItem(item, data);
    }

    private void onIconClick(LottieProgressBinding item, QuestionChoice data, View v) {
        selectItem(item, data);
    }

    /**
     * Reads selectedItem on every frame, so the ring that turns is on whichever row is selected at
     * that moment.
     */
    private void onSpinUpdate(ValueAnimator animation) {
        float angle = (float) animation.getAnimatedValue();
        selectedItem.progressRing.setAngle(angle);
    }

    /**
     * Applies the same alpha to every row, so the list fades as one block.
     */
    private void onFadeUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        for (LottieProgressBinding optionItem : optionItems) {
            optionItem.getRoot().setAlpha(alpha);
        }
    }

    /**
     * Sizes every row from the free space and fixes the row shape with a width to height ratio.
     * For example, with a free width of 1000 px, 600 px of free height and 4 options, each row
     * gets 150 px. Since 150/1000 is below the ratio, rows are 150 px high and about 708 px wide.
     * With 2 options (300 px each), the row would be too tall, so it becomes 1000 px wide and 211
     * px high.
     */
    private void buildOptions(ConstraintLayout layout, List<QuestionChoice> options) {
        int leftRight = DensityUtil.dpToPx(22);
        int availableWidth = layout.getWidth() - 2 * leftRight;
        int availableHeight = host.binding.bodyScroll.getHeight();
        // Subtracts the top gap and one gap per row before dividing the rest among the rows.
        availableHeight -= topSpacing + options.size() * itemSpacing;

        float optionHeight = availableHeight * 1f / options.size();
        float ratio = 0.21160409f;
        int itemWidth, itemHeight2;
        // 按宽高比限制选项尺寸
        if (optionHeight / availableWidth > ratio) {
            itemWidth = availableWidth;
            itemHeight2 = (int) (availableWidth * ratio);
        } else {
            itemHeight2 = (int) (optionHeight);
            itemWidth = (int) (optionHeight / ratio);
        }
        // Scale compares the row height with a 62 dp reference. Below 0.9, the row text is shrunk
        // by the same factor.
        final float scale = itemHeight2 * 1f / DensityUtil.dpToPx(62);
        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        // Rows follow the shuffled order, so letters are given by display position, not by option
        // code.
        List<QuestionChoice> shuffled = BaseQuestionPage.shuffle(options);
        // The first row sits one row gap below the top gap, and each later row is pushed down by
        // one row height plus one gap.
        int top = topSpacing + itemSpacing;
        int index = 0;
        for (QuestionChoice option : shuffled) {
            // Each row takes an ID from MaskOverlayHelper.maskIds in display order, and the
            // ConstraintSet constraints are tied to that ID.
            int optionViewId = MaskOverlayHelper.maskIds[index];
            LottieProgressBinding item = LottieProgressBinding.inflate(inflater, layout, true);
            item.getRoot().getLayoutParams().width = itemWidth;
            item.getRoot().getLayoutParams().height = itemHeight2;
            item.getRoot().setId(optionViewId);
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);
            set.connect(optionViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, top);
            top += itemSpacing + itemHeight2;
            set.connect(optionViewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftRight);
            set.connect(optionViewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, leftRight);
            set.applyTo(layout);
            item.percentText.setText(String.format("%s.", "ABCDEFGHI".substring(index, index + 1)));
            // The option is stored on the text view's tag, which refreshItemText reads on every
            // restyle.
            item.messageText.setTag(option);
            index++;

            refreshItemText(item);
            if (scale < 0.9f) {
                item.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.messageText.getTextSize() * scale);
            }

            if (TextUtils.isEmpty(option.getAudio())) {
                item.iconImage.setVisibility(View.GONE);
            }
            // In read-only mode, rows with audio hide their text and centre the icon and ring, so
            // the row is only a play button.
            if (readOnly && !TextUtils.isEmpty(option.getAudio())) {
                item.messageText.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.iconImage.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.rightMargin = 0;

                lp = (RelativeLayout.LayoutParams) item.progressRing.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.rightMargin = 0;
            }
            item.messageText.setOnClickListener(v -> onTextClick(item, option, v));
            item.getRoot().setOnClickListener(v -> onIconClick(item, option, v));

            optionItems.add(item);

            // Matching is done on the option code against the answer. The last match wins, and the
            // text block below reads correctOption.
            if (question.getAnswer().equals(option.getOptionCode())) {
                correctOption = option;
                correctItem = item;
            }
        }

        TextPairBinding binder = TextPairBinding.inflate(inflater, layout, true);
        contentView = binder.getRoot();
        // Falls back to the host's display text and phonetic when the option has no content or
        // pinyin of its own, and draws the pinyin labels in white.
        SpannableStringBuilder spannableContent = BaseQuestionPage.highlightText(contentView, StringUtils.nullToDefault(correctOption.getContent(), host.getDisplayText()), null, StringUtils.nullToDefault(correctOption.getPinyin(), host.getPhonetic()),
                label -> label.setLabelStyle(DensityUtil.spToPx(13), Color.WHITE));
        // Adds a translation as a separate paragraph in white at 60% size, when one is present.
        if (correctOption.getContentMulti() != null && !TextUtils.isEmpty(correctOption.getContentMulti().getValueOrEn())) {
            spannableContent.append("\n\n");
            int pos = spannableContent.length();
            spannableContent.append(correctOption.getContentMulti().getValueOrEn());
            spannableContent.setSpan(new RelativeSizeSpan(0.6f), pos, spannableContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableContent.setSpan(new ForegroundColorSpan(Color.WHITE), pos, spannableContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(spannableContent, TextView.BufferType.SPANNABLE);
    }

    /**
     * Restores the normal background and icon of a row that is no longer selected.
     */
    private void resetItem(LottieProgressBinding item) {
        item.iconImage.setImageResource(R.drawable.play_playing);
        item.getRoot().setBackgroundResource(R.drawable.bg_list_item_normal);
        item.getRoot().setSelected(false);
        refreshItemText(item);
    }

    /**
     * Also hides the progress ring and shows the icon, even for options without audio.
     */
    private void highlightItem(LottieProgressBinding item) {
        item.iconImage.setVisibility(View.VISIBLE);
        item.iconImage.setImageResource(R.drawable.play_paused_selected);
        item.progressRing.setVisibility(View.GONE);
        item.getRoot().setBackgroundResource(R.drawable.bg_list_item_item_correct);
        item.getRoot().setSelected(true);
        refreshItemText(item);
    }

    private void markSelected(LottieProgressBinding item) {
        item.getRoot().setBackgroundResource(R.drawable.bg_list_item_selected);
        item.getRoot().setSelected(true);
        refreshItemText(item);
    }

    private void highlightWrong(LottieProgressBinding item) {
        item.iconImage.setVisibility(View.VISIBLE);
        item.iconImage.setImageResource(R.drawable.play_playing_selected);
        item.progressRing.setVisibility(View.GONE);
        item.getRoot().setBackgroundResource(R.drawable.bg_list_item_item_wrong);
        item.getRoot().setSelected(true);
        refreshItemText(item);
    }

    /**
     * Must be called before the layout pass that runs buildOptions for it to take effect.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Does nothing without a selection or after a submit. Otherwise it stops audio, sets
     * host.stopped so later taps are ignored, and disables submit before showing the result.
     */
    public void submit() {
        if (selectedItem == null || host.stopped) {
            return;
        }

        host.controller.stopAudio();
        host.stopped = true;
        host.binding.submitButton.setEnabled(false);

        // Rows are compared by identity. A correct answer schedules the score at 4500 ms, and a
        // wrong one at 5200 ms because of the extra 700 ms step before the correct row is shown.
        if (selectedItem == correctItem) {
            showCorrectAnswer();
            host.controller.stopRecordingIfNeeded();
            host.controller.scheduleScore(true, 4500);
        } else {
            showWrongAnswer();
            host.controller.releaseResources();
            host.controller.scheduleScore(false, 5200);

            // On a wrong answer, the correct option's audio plays 2000 ms in, after the correct
            // row has been marked.
            if (!TextUtils.isEmpty(correctOption.getAudio())) {
                host.handler.postDelayed(this::playItemAudio, 2000);
            }
        }
    }

    /**
     * Turns the selected row's ring once, from 0 to 360 degrees, over the given time at a steady
     * speed. It is skipped after submit.
     */
    public void startSpin(long time) {
        if (host.stopped) {
            return;
        }

        selectedItem.progressRing.setVisibility(View.VISIBLE);
        selectedItem.progressRing.setAngle(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360).setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onSpinUpdate);
        // The animator is tracked while it runs and untracked when it ends.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                host.untrackAnimator(animation);
            }
        });
        animator.start();

        host.trackAnimator(animator);
    }

    /**
     * Safe to call before anything is selected. It hides the ring and stops the row's playing
     * state.
     */
    public void hideSelected() {
        if (selectedItem != null) {
            selectedItem.progressRing.setVisibility(View.GONE);
            deselectItem(selectedItem);
        }
    }
}

/*
 * Fill-in-the-blank question in which the learner taps shuffled option bubbles to assemble the
 * answer in the content text, then submits it. A tap records a Slot in placed and flies a floating
 * copy of the bubble to the end of the content; only when the flight ends is a clickable span
 * inserted. Tapping that span deletes it and flies it back, re-enabling the option. Slots keep
 * contiguous offsets in placement order, so the content is always the placed options joined in
 * order, followed by one space. The submit button slides in once as many options are placed as the
 * answer has codes; submitting grades the answer, animates the result, then idles, records the
 * failure, or resets once.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.view.BubbleTextSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FillBlankQuestion extends BaseQuestion {

    private SpannableStringBuilder contentBuilder;
    private SpannableStringBuilder optionsBuilder;
    /**
     * Shuffled copy of the question's options; Slot.optionIndex and the value each span stores
     * through setTextPadding both index into this list.
     */
    private List<QuestionChoice> options;

    /**
     * While this single flight runs, taps on either text area and on submit are ignored, so at
     * most one option is in flight.
     */
    private ValueAnimator flyAnimator;

    /**
     * 按放置顺序记录已选择的选项
     */
    private List<Slot> placed = new ArrayList<>();


    @BindView(R.id.content)
    private TextView contentView;

    @BindView(R.id.options)
    private TextView optionsView;

    @BindView(R.id.fly)
    private TextView floatView;


    @BindView(R.id.submit)
    private TextView submitView;

    @Override
    protected void createContentView() {
        rootView = inflater.inflate(R.layout.layout_qt_fill_blank, parent, false);
        ViewBinder.bindView(this, rootView);
        imageGroup.setSpacing(16,16);
        imageGroup.setImages(question.getImages());
        buildContent();
        buildOptions();
    }

    /**
     * 洗牌,创建选项
     */
    private void buildOptions() {
        // Reshuffled on every build, so a reset also reorders the options.
        options = shuffled(question.getOptions());
        if (null == options || options.isEmpty()) {
            return;
        }


        optionsBuilder = new SpannableStringBuilder();

        for (int i = 0; i < options.size(); i++) {
            QuestionChoice qt = options.get(i);

            // Missing content becomes an empty string, which gets a zero-length mark span because
            // an exclusive-exclusive span cannot have zero length.
            if (TextUtils.isEmpty(qt.getContent())) {
                qt.setContent("");
            }


            // Options are appended with no separator; each span covers only its own text.
            optionsBuilder.append(qt.getContent());
            BubbleTextSpan span = new BubbleTextSpan(optionsView) {
                @Override
                public void onTagClick(View widget) {
                    // Ignores taps on an option already placed, before activation, after
                    // submitting, or while a bubble is flying.
                    if (isSelected() || !active || answered) {
                        return;
                    }

                    if (null != flyAnimator && flyAnimator.isRunning()) {
                        return;
                    }

                    Slot slot = new Slot();

                    // getTextPadding returns the option index stored by setTextPadding(i) further
                    // down.
                    slot.optionIndex = getTextPadding();
                    slot.length = options.get(slot.optionIndex).getContent().length();
                    // The slot joins placed and gets its offsets now, but its text is only
                    // inserted when the flight ends.
                    placed.add(slot);
                    recalculateOffsets();

                    setSelected(true);
                    placeAnswer(slot, getViewBounds());
                }
            };
            span.setTextPadding(i);
            optionsBuilder.setSpan(
                    span,
                    optionsBuilder.length() - qt.getContent().length(),
                    optionsBuilder.length(),
                    qt.getContent().isEmpty() ? Spanned.SPAN_MARK_MARK : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        optionsView.setText(optionsBuilder, TextView.BufferType.SPANNABLE);
    }


    /**
     * 更新提交按钮可见性,如果全部选择完成,那么提交按钮可以显示出来.
     */
    private void updateSubmitButton() {
        // For example, answer "a,b,c" needs three placed options; this runs after each insertion
        // and each fly-back, so the count matches what is shown.
        boolean visible = placed.size() == question.getAnswer().split(",").length;
        toggleSubmit(visible);
    }

    private void buildContent() {
        // Starting with one space keeps length - 1 a valid offset for placeAnswer; placed text is
        // always inserted before that space.
        contentBuilder = new SpannableStringBuilder(" ");
        contentView.setText(contentBuilder);

        // Each answer code must pair with one option, e.g. three options need an answer such as
        // "a,b,c". Any other count, or an empty answer, throws while the view is built.
        if (TextUtils.isEmpty(question.getAnswer())
                || question.getAnswer().split(",").length != question.getOptions().size()) {
            throw new RuntimeException();
        }
    }


    /**
     * 动画显示结果反馈
     */
    private void animateResult(OvershootInterpolator interpolator,
                               ArrayList showList,
                               int space, ArrayList hideList,
                               ValueAnimator animation) {
        float p = (float) animation.getAnimatedValue();
        // The interpolator input runs from 0.2 to 1.0 as p goes from 0 to 1, so correct bubbles
        // grow with an overshoot and end at full scale.
        float s = interpolator.getInterpolation(0.2f + p / 1.25F);
        for (Object o : showList) {
            BubbleTextSpan span = (BubbleTextSpan) o;
            span.setScale(s, s);
        }
        // Wrong bubbles shake with the same curve as shakeView, truncated to whole pixels.
        float xOffset = space * (1 - p) * (float) Math.sin(6.0F * p * Math.PI);
        for (Object o : hideList) {
            BubbleTextSpan span = (BubbleTextSpan) o;
            span.setOffset((int) xOffset, 0);
        }
        // Spans are only redrawn when the text is set again, so every frame resets it.
        contentView.setText(contentBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * 移动悬浮的文字标签(动画的一帧画面)
     */
    private void moveFloatView(float startX, float dx, float startY, float dy, ValueAnimator animation) {
        float p = (float) animation.getAnimatedValue();
        floatView.setTranslationX(startX + p * dx);
        floatView.setTranslationY(startY + p * dy);
    }

    /**
     * 飞回动画结束后,恢复选项的显示
     */
    private void restoreOption(BubbleTextSpan span) {
        // Runs when the fly-back ends; the submit check can hide the button again because placed
        // has already lost the slot.
        span.setSelected(false);
        optionsView.setText(optionsBuilder, TextView.BufferType.SPANNABLE);
        updateSubmitButton();
    }

    /**
     * 动画结束后,将文字插入到主区
     */
    private void insertAnswer(Slot slot, String s) {
        // slot.start comes from the offsets recalculated at tap time; the new span stores the
        // option index so a later tap can find its Slot.
        contentBuilder.insert(slot.start, s);
        BubbleTextSpan span = new BubbleTextSpan(contentView) {
            @Override
            public void onTagClick(View widget) {
                if (!active || answered) {
                    return;
                }
                if (null != flyAnimator && flyAnimator.isRunning()) {
                    return;
                }
                // Searches by option index, which is unique because each option can be placed only
                // once.
                for (Slot s : placed) {
                    if (s.optionIndex == getTextPadding()) {
                        removeAnswer(s, getViewBounds());
                        break;
                    }
                }
            }
        };

        span.setTextPadding(slot.optionIndex);

        contentBuilder.setSpan(span, slot.start, slot.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(contentBuilder, TextView.BufferType.SPANNABLE);
        updateSubmitButton();
    }


    /**
     * 动画处理中的一帧
     */
    private void applySubmitAnimation(ConstraintSet set, ConstraintLayout layout, ValueAnimator animation) {
        // Moves the button by changing its top margin below bottom_bar; toggleSubmit animates this
        // margin from the button height to 0 to show it, and back to hide it.
        int marginTop = (int) animation.getAnimatedValue();
        set.connect(submitView.getId(),
                ConstraintSet.TOP, R.id.bottom_bar,
                ConstraintSet.BOTTOM, marginTop);
        set.applyTo(layout);
    }

    /**
     * 重置问题
     */
    private void reset() {
        // Rebuilding both texts drops every old span and reshuffles the options before the
        // question audio plays again.
        placed.clear();
        buildContent();
        buildOptions();
        toggleSubmit(false);
        answered = false;
        playQuestionAudio();
    }

    /**
     * 开启飞出或者插回动画
     */
    private void startFlyAnimation(String content,
                                   RectF rectF,
                                   float startX, float startY,
                                   float endX, float endY, Runnable action) {
        // The floating label takes the size of the tapped bubble's bounds.
        floatView.getLayoutParams().width = (int) rectF.width();
        floatView.getLayoutParams().height = (int) rectF.height();
        floatView.setText(content);
        floatView.setTranslationX(startX);
        floatView.setTranslationY(startY);
        floatView.setVisibility(View.VISIBLE);
        float dx = endX - startX;
        float dy = endY - startY;
        flyAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        flyAnimator.setInterpolator(new LinearInterpolator());
        flyAnimator.addUpdateListener(animation -> moveFloatView(startX, dx, startY, dy, animation));
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                floatView.setVisibility(View.GONE);
                // The follow-up action, which inserts or restores the option, runs only after
                // floatView is hidden.
                action.run();
            }
        });
        flyAnimator.start();
    }

    /**
     * 从主区撤销已选择的答案
     */
    private void removeAnswer(Slot slot, RectF rectF) {
        float startX = rectF.left + contentView.getLeft();
        float startY = rectF.top + contentView.getTop();

        BubbleTextSpan[] arr = optionsBuilder.getSpans(0, optionsBuilder.length(), BubbleTextSpan.class);
        // With one span per option, sorting by stored index puts each option's span at its own
        // index, so arr[optionIndex] is the bubble to fly back to.
        Arrays.sort(arr, (o1, o2) -> Integer.compare(o1.getTextPadding(), o2.getTextPadding()));

        BubbleTextSpan span = arr[slot.optionIndex];
        RectF rect = span.getViewBounds();
        float endX = rect.left + optionsView.getLeft();
        float endY = rect.top + optionsView.getTop();

        String content = options.get(slot.optionIndex).getContent();
        // The text is deleted and offsets recalculated before the flight, so the remaining options
        // close the gap at once.
        contentBuilder.delete(slot.start, slot.end);
        placed.remove(slot);
        recalculateOffsets();
        contentView.setText(contentBuilder, TextView.BufferType.SPANNABLE);
        startFlyAnimation(content, rectF, startX, startY, endX, endY, () -> restoreOption(span));
    }

    /**
     * 从选项区移动答案到主区
     */
    private void placeAnswer(Slot slot, RectF rectF) {
        // Returns without a flight when contentView has not been laid out yet.
        Layout layout = contentView.getLayout();
        if (null == layout) {
            return;
        }
        // The target is the trailing space, i.e. just after the options already placed.
        int row = layout.getLineForOffset(contentBuilder.length() - 1);
        float endX = layout.getPrimaryHorizontal(contentBuilder.length() - 1) + contentView.getLeft();
        float endY = layout.getLineTop(row) + contentView.getTop();

        float startX = rectF.left + optionsView.getLeft();
        float startY = rectF.top + optionsView.getTop();

        String content = options.get(slot.optionIndex).getContent();
        startFlyAnimation(content, rectF, startX, startY, endX, endY, () -> insertAnswer(slot, content));
    }

    private boolean submitShown;
    private ValueAnimator submitAnimator;

    private void toggleSubmit(boolean visible) {
        // Repeating the current state, or calling while the slide runs, returns without changing
        // submitShown.
        if (submitShown == visible) {
            return;
        }

        if (null != submitAnimator && submitAnimator.isRunning()) {
            return;
        }

        submitShown = visible;
        ConstraintLayout layout = (ConstraintLayout) rootView;
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);

        // Uses the measured height, so the slide distance is 0 before layout.
        int height = submitView.getHeight();
        if (submitShown) {
            submitAnimator = ValueAnimator.ofInt(height, 0);
        } else {
            submitAnimator = ValueAnimator.ofInt(0, height);
        }
        submitAnimator.addUpdateListener(animation -> applySubmitAnimation(set, layout, animation));
        submitAnimator.setDuration(200).start();
    }

    /**
     * 记录当前已选择所有选项在主区文本的偏移位置
     */
    private void recalculateOffsets() {
        // Lengths 2 and 3 in placement order give [0,2) and [2,5); after the first is removed, the
        // second becomes [0,3).
        int offset = 0;
        for (Slot slot : placed) {
            slot.start = offset;
            offset += slot.length;
            slot.end = offset;
        }
    }

    /**
     * 点击提交,显示结果
     */
    @OnViewClick(R.id.submit)
    private void clickSubmit() {
        if (!active || answered) {
            return;
        }
        if (null != submitAnimator && submitAnimator.isRunning()) {
            return;
        }
        if (null != flyAnimator && flyAnimator.isRunning()) {
            return;
        }

        answered = true;

        StringBuilder userAnswer = new StringBuilder();
        StringBuilder answer = new StringBuilder();

        // The user text is the placed contents joined in order; the stored answer is their option
        // codes joined with commas.
        for (Slot slot : placed) {
            QuestionChoice choice = options.get(slot.optionIndex);
            userAnswer.append(choice.getContent());
            if (answer.length() > 0) {
                answer.append(',');
            }
            answer.append(choice.getOptionCode());
        }

        StringBuilder expect = new StringBuilder();
        String[] arr = question.getAnswer().split(",");
        // Each answer code maps to the first option with that code. Comparing texts rather than
        // codes means options with identical content are interchangeable.
        for (String code : arr) {
            for (QuestionChoice qt : options) {
                if (!code.equals(qt.getOptionCode())) {
                    continue;
                }
                expect.append(qt.getContent());
                break;
            }
        }
        question.setUserAnswer(answer.toString());
        boolean flag = userAnswer.toString().equals(expect.toString());
        // Exam mode records only the result; no colours, feedback audio or retry follow.
        if (host.isExamMode()) {
            host.recordResultDefault(flag);
            return;
        }


        // Timers are paused unless a wrong answer is about to get a retry.
        if (flag || canRepeat) {
            host.pauseTimers();
        }

        host.markAnswer(flag);
        if (flag) {
            hideTrumpet();
            playFeedbackAudio();
            // Adds to playFeedbackAudio's count. Starting from 0 with repeat audio played,
            // repeatCount becomes 2, so the tryRunIdle at the animation's end lowers it to 1 and
            // the hint waits for one more call.
            repeatCount++;
        }

        String[] userCodes = question.getUserAnswer().split(",");
        BubbleTextSpan[] spans = contentBuilder.getSpans(0, contentBuilder.length(), BubbleTextSpan.class);

        final ArrayList<BubbleTextSpan> showList = new ArrayList<>();
        final ArrayList<BubbleTextSpan> hideList = new ArrayList<>();

        // Compares by position: the span at i is checked against the i-th answer code and marked
        // with themeColorTwo on a match, themeColorSix otherwise.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(userCodes[i])) {
                spans[i].setBackgroundColor(AppConstants.themeColorTwo);
                showList.add(spans[i]);
            } else {
                spans[i].setBackgroundColor(AppConstants.themeColorSix);
                hideList.add(spans[i]);
            }
        }

        final int space = DensityUtil.dpToPx(8);
        final OvershootInterpolator interpolator = new OvershootInterpolator();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener((animation) -> animateResult(interpolator, showList, space, hideList, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A correct answer tries the idle hint. A wrong answer with canRepeat records the
                // failure after 2 s. A first wrong answer without it sets canRepeat, so the next
                // miss is final, and rebuilds the question after 3 s through the handler that
                // release clears.
                if (flag) {
                    tryRunIdle();
                } else if (canRepeat) {
                    host.recordResultAfter(false, 2000);
                    hideTrumpet();
                } else {
                    canRepeat = true;
                    // 迟幾秒後繼續作答
                    handler.postDelayed(this::resetQuestion, 3000);
                }
            }

            private void resetQuestion() {
                reset();
            }
        });
        animator.start();
        trackAnimator(animator);
    }

    /**
     * 记录已选择的答案
     */
    private static class Slot {
        /**
         * start and end are the slot's range in contentBuilder, kept by recalculateOffsets; length
         * is the option's text length; optionIndex points into options and stays -1 until a tap
         * sets it.
         */
        int start;
        int end;
        int length;

        int optionIndex = -1;

    }
}

/*
 * Turns a question whose text holds runs of underscores into a fill-in-the-blank page. parseBlanks
 * records each run as a Blank, and buildOptions sets out the shuffled option texts as tappable
 * spans. Tapping an option flies a floating copy into the first empty blank, where fillBlank swaps
 * the underscores for the option text and shifts the offsets of later blanks; tapping a filled
 * blank reverses this. refreshState shows the submit view once every blank holds a choice, and
 * clickSubmit joins the chosen option codes, compares them with the comma-separated answer and
 * animates each blank as right or wrong.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillBlankPage extends BaseQuestion {

    /**
     * Blanks in text order; their index matches their position in this list, which the
     * filled-blank spans rely on.
     */
    private List<Blank> blanks = new ArrayList<>();
    /**
     * The shuffled options; each Blank's chosenIndex is an index into this list.
     */
    private List<QuestionChoice> options;

    private static final Pattern blankPattern = Pattern.compile("_+");

    @BindView(R.id.tv_content)
    private TextView contentView;
    @BindView(R.id.tv_option)
    private TextView optionsView;
    @BindView(R.id.tv_float_text)
    private TextView floatView;
    @BindView(R.id.tv_submit)
    private TextView submitView;

    private int blankPadding;
    private SpannableStringBuilder optionsText;
    private SpannableStringBuilder contentText;
    private boolean submitShown;

    /**
     * Shared by every flight in either direction. While it runs, option taps, blank taps and
     * submit are ignored, so only one flight happens at a time.
     */
    private ValueAnimator flyAnimator;
    private ValueAnimator submitAnimator;

    public FillBlankPage() {
        blankPadding = DensityUtil.dpToPx(8);
    }

    private void parseBlanks() {
        String text = question.getContent();
        Matcher matcher = blankPattern.matcher(text);
        int index = 0;
        Blank blank;
        while (matcher.find()) {
            // Each match of "_+" becomes one blank. A run of four underscores at offsets 10 to 14
            // gives start 10, end 14, length 4.
            blank = new Blank(index, matcher.start(), matcher.end());
            blanks.add(blank);
            index++;
        }
        contentText = new SpannableStringBuilder(text);
        contentView.setText(contentText);
        refreshState();

        // The answer must hold exactly one comma-separated code per blank, otherwise the page
        // fails to build.
        if (TextUtils.isEmpty(question.getAnswer()) || question.getAnswer().split(",").length != blanks.size()) {
            throw new RuntimeException();
        }
    }

    private void refreshState() {
        BubbleTextSpan[] chosenSpans = contentText.getSpans(0, contentText.length(), BubbleTextSpan.class);
        boolean hasChosen = chosenSpans.length > 0;
        // Extra vertical padding is added only while no blank holds a chosen span.
        contentView.setPadding(0, hasChosen ? 0 : blankPadding, 0, hasChosen ? 0 : blankPadding);

        boolean canSubmit = true;
        for (Blank b : blanks) {
            // Submit can be shown only when every blank has a chosen option.
            canSubmit &= b.chosenIndex >= 0;
        }
        setSubmitVisible(canSubmit);
    }

    private void buildOptions() {

        options = shuffled(question.getOptions());

        if (options == null || options.isEmpty()) {
            return;
        }

        optionsText = new SpannableStringBuilder();
        for (int i = 0; i < options.size(); i++) {
            QuestionChoice option = options.get(i);
            if (TextUtils.isEmpty(option.getContent())) {
                // Empty contents become "" so the length arithmetic below works on a non-null
                // string.
                option.setContent("");
            }
            optionsText.append(option.getContent());
            BubbleTextSpan span = new BubbleTextSpan(optionsView) {
                @Override
                public void onTagClick(View view) {
                    if (isSelected()) {
                        return;
                    }
                    // Skips taps while the page is not active, after submitting, or while a flight
                    // runs.
                    if (!active || answered || null != flyAnimator && flyAnimator.isRunning()) {
                        return;
                    }

                    for (Blank b : blanks) {
                        if (b.chosenIndex == -1) {
                            // The span's text padding stores its option index i, which becomes the
                            // chosen index of the first empty blank in text order.
                            b.chosenIndex = getTextPadding();
                            setSelected(true);
                            flyOptionToBlank(b, getViewBounds());
                            break;
                        }
                    }
                }
            };
            span.setTextPadding(i);
            // A zero-length span cannot use SPAN_EXCLUSIVE_EXCLUSIVE, so an empty option gets a
            // point span instead.
            optionsText.setSpan(span, optionsText.length() - option.getContent().length(), optionsText.length(), option.getContent().isEmpty() ? Spanned.SPAN_MARK_MARK : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        optionsView.setText(optionsText, TextView.BufferType.SPANNABLE);
    }

    private void resetBlank(Blank b, BubbleTextSpan span) {
        b.chosenIndex = -1;
        span.setSelected(false);
        optionsView.setText(optionsText, TextView.BufferType.SPANNABLE);
        refreshState();
    }

    private void fillBlank(Blank blank, String text) {
        // Positive when the option text is shorter than the underscores. Replacing "____" (4) with
        // "cat" (3) gives 1, so a later blank at 20 to 23 moves to 19 to 22.
        int paddingDiff = blank.length - text.length();

        // Keeps the underscores being replaced so flyBlankToOption can put them back.
        blank.filledText = contentText.subSequence(blank.start, blank.end).toString();
        contentText.replace(blank.start, blank.end, text);
        blank.length = text.length();
        blank.end = blank.start + blank.length;
        for (int i = blank.index + 1; i < blanks.size(); i++) {
            Blank b = blanks.get(i);
            b.start -= paddingDiff;
            b.end -= paddingDiff;
        }
        BubbleTextSpan tagSpan = new BubbleTextSpan(contentView) {
            @Override
            public void onTagClick(View view) {
                if (!active || answered || null != flyAnimator && flyAnimator.isRunning()) {
                    return;
                }

                Blank b = blanks.get(getTextPadding());
                flyBlankToOption(this, b, getViewBounds());
            }
        };
        // The span stores the blank index so a tap on it finds its Blank in the blanks list.
        tagSpan.setTextPadding(blank.index);
        contentText.setSpan(tagSpan, blank.start, blank.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(contentText, TextView.BufferType.SPANNABLE);
        refreshState();
    }

    private void flyBlankToOption(BubbleTextSpan tagSpan, Blank b, RectF viewBounds) {

        float fromLeft = viewBounds.left + contentView.getLeft();
        float fromTop = viewBounds.top + contentView.getTop();

        // Assumes getSpans returns the option spans in the order they were appended, so index
        // chosenIndex names this blank's option.
        BubbleTextSpan optSpan = optionsText.getSpans(0, optionsText.length(), BubbleTextSpan.class)[b.chosenIndex];
        RectF bounds = optSpan.getViewBounds();
        float toLeft = bounds.left + optionsView.getLeft();
        float toTop = bounds.top + optionsView.getTop();
        String text = options.get(b.chosenIndex).getContent();
        // Undoes fillBlank's shift. Restoring "____" (4) over "cat" (3) gives -1, so later blanks
        // move one character right.
        int paddingDiff = text.length() - b.filledText.length();
        contentText.removeSpan(tagSpan);
        contentText.replace(b.start, b.end, b.filledText);
        b.length = b.filledText.length();
        b.end = b.start + b.length;
        for (int i = b.index + 1; i < blanks.size(); i++) {
            Blank blank = blanks.get(i);
            blank.start -= paddingDiff;
            blank.end -= paddingDiff;
        }
        contentView.setText(contentText, TextView.BufferType.SPANNABLE);
        refreshState();

        // chosenIndex and the option's selection are cleared only when the flight ends, in
        // resetBlank.
        animateFloat(text, viewBounds,
                fromLeft, fromTop,
                toLeft, toTop,
                () -> resetBlank(b, optSpan));
    }

    private void animateFloat(String text, RectF viewBounds, float fromLeft, float fromTop, float toLeft, float toTop, Runnable endAction) {

        // The floating copy takes the size of the span it leaves, and starts at the source
        // position through translation.
        floatView.getLayoutParams().width = (int) viewBounds.width();
        floatView.getLayoutParams().height = (int) viewBounds.height();
        floatView.setText(text);
        floatView.setTranslationX(fromLeft);
        floatView.setTranslationY(fromTop);
        floatView.setVisibility(View.VISIBLE);

        float offsetLeft = toLeft - fromLeft;
        float offsetTop = toTop - fromTop;

        // Every flight lasts 300 ms regardless of distance. The float view is hidden before
        // endAction runs.
        flyAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        flyAnimator.setInterpolator(new LinearInterpolator());
        flyAnimator.addUpdateListener(animation -> moveFloatView(fromLeft, offsetLeft, fromTop, offsetTop, animation));
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                floatView.setVisibility(View.GONE);
                endAction.run();
            }
        });
        flyAnimator.start();
    }

    private void moveFloatView(float fromLeft, float offsetLeft, float fromTop, float offsetTop, ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        floatView.setTranslationX(fromLeft + offsetLeft * fraction);
        floatView.setTranslationY(fromTop + offsetTop * fraction);
    }

    private void flyOptionToBlank(Blank blank, RectF viewBounds) {

        Layout layout = contentView.getLayout();
        // Without a layout the target cannot be measured, so no flight starts; chosenIndex and the
        // selection stay as the tap set them.
        if (null == layout) {
            return;
        }
        int line = layout.getLineForOffset(blank.start);
        // Lands at the blank's first character and the top of the line that holds it.
        float toLeft = layout.getPrimaryHorizontal(blank.start) + contentView.getLeft();
        float toTop = layout.getLineTop(line) + contentView.getTop();

        float fromLeft = viewBounds.left + optionsView.getLeft();
        float fromTop = viewBounds.top + optionsView.getTop();

        String text = options.get(blank.chosenIndex).getContent();

        animateFloat(text, viewBounds,
                fromLeft, fromTop,
                toLeft, toTop,
                () -> fillBlank(blank, text));
    }

    @OnViewClick(R.id.tv_submit)
    private void clickSubmit() {
        if (!active || answered) {
            return;
        }

        if (null != submitAnimator && submitAnimator.isRunning()
                || null != flyAnimator && flyAnimator.isRunning()) {
            return;
        }

        answered = true;
        StringBuilder ans = new StringBuilder();
        int optionIndex;
        for (Blank b : blanks) {
            optionIndex = b.chosenIndex;
            // Codes are joined in blank order, for example "B,A", which matches the format of the
            // stored answer.
            String code = options.get(optionIndex).getOptionCode();
            if (ans.length() > 0) {
                ans.append(",");
            }
            ans.append(code);
        }
        String answer = ans.toString();
        question.setUserAnswer(answer);
        boolean correct = answer.equals(question.getAnswer());

        if (host.isExamMode()) {
            host.recordResultDefault(correct);
            return;
        }

        // The timers pause on a right answer or on a second wrong one, and keep running during a
        // first wrong try.
        if (correct || canRepeat) {
            host.pauseTimers();
        }
        host.markAnswer(correct);

        if (correct) {
            hideTrumpet();
            playFeedbackAudio();
            repeatCount++;
        }

        String[] ss = question.getAnswer().split(",");
        String[] sa = answer.split(",");
        BubbleTextSpan[] tagSpans = contentText.getSpans(0, contentText.length(), BubbleTextSpan.class);
        // spans come back in the order they were added; order them by position so they match the blanks
        Arrays.sort(tagSpans, (left, right) -> contentText.getSpanStart(left) - contentText.getSpanStart(right));
        ArrayList<BubbleTextSpan> oks = new ArrayList<>();
        ArrayList<BubbleTextSpan> nos = new ArrayList<>();
        // Compares the answer blank by blank. parseBlanks guaranteed one answer code per blank,
        // and each filled blank has one span.
        for (int i = 0; i < ss.length; i++) {
            if (ss[i].equals(sa[i])) {
                tagSpans[i].setBackgroundColor(AppConstants.themeColorTwo);
                oks.add(tagSpans[i]);
            } else {
                tagSpans[i].setBackgroundColor(AppConstants.themeColorSix);
                nos.add(tagSpans[i]);
            }
        }
        int delta = DensityUtil.dpToPx(8);
        OvershootInterpolator interpolator = new OvershootInterpolator();
        ValueAnimator result = ValueAnimator.ofFloat(0, 1)
                .setDuration(500);
        result.setInterpolator(new LinearInterpolator());
        result.addUpdateListener(animation -> animateResult(interpolator, oks, delta, nos, animation));
        result.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (correct) {
                    tryRunIdle();
                } else if (canRepeat) {
                    host.recordResultAfter(false, 2000);
                    hideTrumpet();
                } else {
                    canRepeat = true;
                    // A first wrong answer gets a second try, rebuilt one second after the result
                    // animation.
                    handler.postDelayed(this::restartQuestion, 1000);
                }
            }

            private void restartQuestion() {
                restart();
            }
        });
        result.start();
        trackAnimator(result);
    }

    private void restart() {
        blanks.clear();
        // parseBlanks rebuilds contentText from the question text, which discards every filled
        // span and restores the underscores.
        parseBlanks();
        buildOptions();
        answered = false;
        if (question.getQuestionTypeEnum().isPreAudio()) {
            playQuestionAudio();
        }
    }

    private void animateResult(OvershootInterpolator interpolator, ArrayList<BubbleTextSpan> oks, int delta, ArrayList<BubbleTextSpan> nos, ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // The interpolator input runs from 0.2 to 1.0 over the animation, so the right spans start
        // already scaled and finish with an overshoot.
        float scale = interpolator.getInterpolation(fraction / 1.25f + 0.2f);
        for (BubbleTextSpan wrap : oks) {
            wrap.setScale(scale, scale);
        }
        // Three full sine cycles whose amplitude shrinks from 8 dp to 0. At a value of 1/12 the
        // shift is 11/12 of 8 dp; at 0.5 it is 0.
        float dx = (float) Math.sin(fraction * Math.PI * 3 * 2) * delta * (1 - fraction);
        for (BubbleTextSpan wrap : nos) {
            wrap.setOffset((int) dx, 0);
        }
        // Setting the text again makes the view redraw with the changed span scale and offset.
        contentView.setText(contentText, TextView.BufferType.SPANNABLE);
    }

    private void setSubmitVisible(boolean visible) {
        if (submitShown == visible) {
            return;
        }

        // A change asked for during the 200 ms animation is dropped and submitShown keeps its old
        // value, so a later refreshState can try again.
        if (null != submitAnimator && submitAnimator.isRunning()) {
            return;
        }

        submitShown = visible;
        ConstraintLayout cv = (ConstraintLayout) rootView;
        ConstraintSet set = new ConstraintSet();
        set.clone(cv);
        // Showing animates the submit view's top margin from its height down to 0; hiding animates
        // it from 0 up to its height.
        submitAnimator = visible ? ValueAnimator.ofInt(submitView.getHeight(), 0)
                : ValueAnimator.ofInt(0, submitView.getHeight());
        submitAnimator.addUpdateListener(animation -> updateSubmitMargin(set, cv, animation));
        submitAnimator.setDuration(200).start();
    }

    private void updateSubmitMargin(ConstraintSet set, ConstraintLayout cv, ValueAnimator animation) {
        int margin = (int) animation.getAnimatedValue();
        set.connect(submitView.getId(),
                ConstraintSet.TOP, R.id.tv_edit_bubble, ConstraintSet.BOTTOM, margin);
        set.applyTo(cv);
    }

    @Override
    protected void createContentView() {
        rootView = inflater.inflate(R.layout.question_fill_blank, parent, false);
        ViewBinder.bindView(this, rootView);
        imageGroup.setSpacing(16, 16);
        imageGroup.setImages(question.getImages());
        parseBlanks();
        buildOptions();
    }

    private static class Blank {
        int index;
        int start;
        int end;
        /**
         * -1 means the blank is empty; otherwise it is an index into the shuffled options.
         */
        int chosenIndex = -1;
        int length;
        /**
         * The text removed from the blank when it was filled, put back when the blank is emptied.
         */
        String filledText;

        Blank(int i, int start, int end) {
            index = i;
            this.start = start;
            this.end = end;
            length = end - start;
        }
    }

}

/*
 * Plays a six-step study walkthrough inside one switcher view. Each step inflates its layout into
 * binding.switcher, shows it with showNext and lights its indicator, and a tap on one view of that
 * step moves on. Step 5 is a two-option quiz: the right answer pops in and step 6 follows after
 * two seconds through the shared handler, while a wrong one shakes and the other options fade. The
 * result is always RESULT_CANCELED, the activity ends from step 6 or from skip, and each step logs
 * an analytics event.
 */
package com.gartera.chiease.page.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.AnimatedStatusBinding;
import com.gartera.chiease.binding.ImageTextsBinding;
import com.gartera.chiease.binding.ItemTextImageBinding;
import com.gartera.chiease.binding.LinearTextBinding;
import com.gartera.chiease.binding.ListItemBinding;
import com.gartera.chiease.binding.ListItemOrderBinding;
import com.gartera.chiease.binding.SpacedImageItemBinding;
import com.gartera.chiease.binding.TitleItemBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.LabelSpan;

import java.util.regex.Matcher;

/**
 * 学习引导页
 */

public class StudyGuideActivity extends BaseActivity {
    /**
     * The flag is written before the activity starts, so the guide opens at most once per stored
     * preferences even if it is closed at once. Returns whether it was launched; the result comes
     * back to the fragment under request code 10001.
     */
    public static boolean launchIfFirstRun(Fragment fragment) {
        if (PrefsUtil.getBoolean(fragment.getContext(), "key_has_study_guide_shown")) {
            return false;
        }
        PrefsUtil.putBoolean(fragment.getContext(), "key_has_study_guide_shown", true);
        fragment.startActivityForResult(new Intent(fragment.getContext(), StudyGuideActivity.class), 10001);
        return true;
    }

    private AnimatedStatusBinding binding;
    private ListItemBinding pageBinding;
    /**
     * Holds the delayed switch to step 6 so onDestroy can drop it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AnimatedStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showStep1();
        // Set once and never changed in this class, so the caller gets RESULT_CANCELED whether the
        // user finishes or skips.
        setResult(RESULT_CANCELED);
        AnalyticsUtil.logEvent("study_guide_open");
    }

    private void showStep1() {
        // Step 1 is added without showNext, while every later step calls it after inflating.
        ItemTextImageBinding binding1 = ItemTextImageBinding.inflate(getLayoutInflater(), binding.switcher, true);
        updateIndicator(1);
        binding1.title.setOnClickListener(this::onStep1Clicked);
        AnalyticsUtil.logEvent("study_guide_1");
    }

    private void onStep1Clicked(View view) {
        showStep2();
    }

    private void showStep2() {
        ListItemOrderBinding binding2 = ListItemOrderBinding.inflate(getLayoutInflater(), binding.switcher, true);
        Matcher matcher;
        int i = 0;
        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.study_guide_step_2));
        // Each match is replaced by its group 1, and that text gets an underline and a colour: the
        // first match one colour, every later match another.
        matcher = AppConstants.bracketPattern.matcher(s);
        while (matcher.find()) {
            // matcher.start() and end() still hold the match from before the edit, so end() - 2
            // equals the end of the inserted text when the match is two characters longer than
            // group 1, e.g. one delimiter on each side.
            s.replace(matcher.start(), matcher.end(), matcher.group(1));
            s.setSpan(new UnderlineSpan(), matcher.start(), matcher.end() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(i == 0 ? 0xFF1788D2 : 0xFFE98C00), matcher.start(), matcher.end() - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A fresh matcher is needed because replace changed the text under the old one; the
            // loop stops once no match is left.
            matcher = AppConstants.bracketPattern.matcher(s);
            i++;
        }
        binding2.statusText.setText(s, TextView.BufferType.SPANNABLE);
        binding.switcher.showNext();
        updateIndicator(2);
        binding2.priceText.setOnClickListener(this::onStep2Clicked);
        AnalyticsUtil.logEvent("study_guide_2");
    }

    private void onStep2Clicked(View view) {
        showStep3();
    }

    private void showStep3() {
        TitleItemBinding binding3 = TitleItemBinding.inflate(getLayoutInflater(), binding.switcher, true);
        Matcher matcher;
        int i = 0;
        SpannableStringBuilder s = new SpannableStringBuilder(getString(R.string.study_guide_step_3));
        matcher = AppConstants.bracketPattern.matcher(s);
        while (matcher.find()) {
            s.replace(matcher.start(), matcher.end(), matcher.group(1));
            s.setSpan(new UnderlineSpan(), matcher.start(), matcher.end() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Three colours here: one for the first match, one for the second, and one for every
            // later match.
            s.setSpan(new ForegroundColorSpan(i == 0 ? 0xFFE98C00 : i == 1 ? 0xFF1788D2 : 0xFF27CE1A), matcher.start(), matcher.end() - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matcher = AppConstants.bracketPattern.matcher(s);
            i++;
        }
        binding3.subtitleText.setText(s, TextView.BufferType.SPANNABLE);
        binding.switcher.showNext();
        updateIndicator(3);
        binding3.titleText.setOnClickListener(this::onStep3Clicked);
        AnalyticsUtil.logEvent("study_guide_3");
    }

    private void onStep3Clicked(View view) {
        showStep4();
    }

    private void showStep4() {
        SpacedImageItemBinding binding4 = SpacedImageItemBinding.inflate(getLayoutInflater(), binding.switcher, true);
        binding.switcher.showNext();
        updateIndicator(4);
        binding4.title.setOnClickListener(this::onStep4Clicked);
        AnalyticsUtil.logEvent("study_guide_4");
    }

    private void onStep4Clicked(View view) {
        showStep5();
    }

    private void showStep5() {
        pageBinding = ListItemBinding.inflate(getLayoutInflater(), binding.switcher, true);
        binding.switcher.showNext();
        updateIndicator(5);
        String meanings;
        SpannableStringBuilder sb = new SpannableStringBuilder("山");
        LabelSpan span = new LabelSpan(pageBinding.firstText, "shān");
        sb.setSpan(span, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageBinding.firstText.setText(sb, TextView.BufferType.SPANNABLE);
        meanings = "Mountain,Stone".toString();
        // Option 0 is the right answer; onOptionClicked compares the tag with 0.
        final String[] options = meanings.split(",");
        for (int i = 0; i < 2; i++) {
            LinearTextBinding optionBinding = LinearTextBinding.inflate(getLayoutInflater(), pageBinding.container, true);
            optionBinding.valueText.setText(options[i]);
            optionBinding.getRoot().setOnClickListener(this::onOptionClicked);
            optionBinding.getRoot().setTag(i);
            ((LinearLayout.LayoutParams)
                    optionBinding.getRoot().getLayoutParams()).topMargin = DensityUtil.dpToPx(10);
        }
        AnalyticsUtil.logEvent("study_guide_5");
    }

    private void onOptionClicked(View view) {
        boolean correct = (Integer) view.getTag() == 0;
        if (correct) {
            // Removing the listener makes another tap on the right answer do nothing, so step 6 is
            // scheduled only once.
            view.setOnClickListener(null);
            view.setBackgroundResource(R.drawable.bg_study_guide_option_right);
            TextView valueText = view.findViewById(R.id.valueText);
            valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_status_correct, 0);
            popIn(view);
        } else {
            // A wrong option keeps its listener, so the user can try again.
            onWrongCard(view);
        }
    }

    private void showStep6() {
        ImageTextsBinding binding6 = ImageTextsBinding.inflate(getLayoutInflater(), binding.switcher, true);
        binding.switcher.showNext();
        updateIndicator(6);
        binding6.titleText.setOnClickListener(this::onStep6Clicked);
        AnalyticsUtil.logEvent("study_guide_6");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending switch to step 6 so it does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void onStep6Clicked(View view) {
        finish();
        AnalyticsUtil.logEvent("study_guide_start");
    }

    public void clickSkip(View skipButton) {
        finish();
        AnalyticsUtil.logEvent("study_guide_skip");
    }

    /**
     * Scales the view from 0.8 to 1.0 over 300 ms; the overshoot interpolator with tension 1.5
     * takes it briefly past 1.0 before it settles. Step 6 is scheduled 2000 ms later.
     */
    private void popIn(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.8f, 1.0f)
                .setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        animator.start();
        handler.postDelayed(() -> showStep6(), 2000);
    }

    /**
     * 渐隐其它选项
     *
     * @param highlightedView 高亮亮显的选项
     * @param backAfterDone   渐隐后是否恢复
     * @param onEnd           动画结束后执行，可为空
     */
    private void fadeOthers(View highlightedView, boolean backAfterDone, Runnable onEnd) {
        final Interpolator interpolator;
        ValueAnimator animator;
        // With backAfterDone the alpha runs 1.0, 0.4, 0.2, 0.3 and back to 1.0 over 1500 ms;
        // otherwise it drops from 1.0 to 0.2 over 1200 ms and stays there.
        if (backAfterDone) {
            interpolator = new LinearInterpolator();
            animator = ValueAnimator.ofFloat(1.0f, 0.4f, 0.2f, 0.3f,
                    1.0f);
        } else {
            interpolator = new LinearInterpolator();
            animator = ValueAnimator.ofFloat(1.0f, 0.2f);
        }

        animator = animator.setDuration(backAfterDone ? 1500 : 1200);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> updateOtherAlpha(highlightedView, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd may be null, as it is when called from onWrongCard.
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    private void updateOtherAlpha(View exceptionView, ValueAnimator animation) {
        Float alpha = (Float) animation.getAnimatedValue();
        // Every child of the option container except the highlighted one gets the same alpha.
        for (int i = 0; i < pageBinding.container.getChildCount(); i++) {
            if (pageBinding.container.getChildAt(i) != exceptionView) {
                pageBinding.container.getChildAt(i).setAlpha(alpha);
            }
        }
    }

    private void updateIndicator(int numPage) {
        // Maps step n to child 2n - 2, so step 1 lights child 0 and step 3 lights child 4. Only
        // that child is selected, and odd positions never are.
        int index = (numPage) * 2 - 2;
        int n = binding.container.getChildCount();
        View child;
        while (--n >= 0) {
            child = binding.container.getChildAt(n);
            child.setSelected(n == index);
        }
    }

    private void shake(View view, int maxTx, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(duration);
        animator.addUpdateListener( animation -> {
            float value = (float) animation.getAnimatedValue();
            float power = maxTx * (1 - value);
            // Three full sine waves whose amplitude falls linearly from maxTx to 0. At value 1/12
            // the offset is maxTx × 11/12, and at value 1 it is 0, so the view ends where it
            // started.
            float tx = (float) Math.sin(3 * value * 2 * Math.PI) * power;
            view.setTranslationX(tx);
        });
        animator.start();
    }

    private void onWrongCard(View cardView) {
        // Shakes by 15 dp, converted to pixels, for 500 ms while the other options fade and come
        // back over 1500 ms.
        shake(cardView, DensityUtil.dpToPx(15), 500);
        fadeOthers(cardView, true, null);

    }
}

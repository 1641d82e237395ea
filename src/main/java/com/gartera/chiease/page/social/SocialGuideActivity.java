/*
 * Runs a one-time six-step tour over an embedded GuideFragment. A mask covers the guide, filled in
 * black except for cut-out highlights, with a tip placed next to the current target. Each press of
 * the next button calls nextStep, which advances step, switches guide tabs where a step needs it
 * and logs an event. Half a second later showStepHighlight installs a fresh HighlightDrawable and
 * places the tip. Both read positions of views inside the step fragments, found by class-name tag,
 * so those views must be laid out when a step is shown. After step 6 the activity finishes.
 */
package com.gartera.chiease.page.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppColors;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ActivitySocialGuideBinding;
import com.gartera.chiease.binding.SocialGuideOverlayBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.Analytics;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.WindowUtil;

public class SocialGuideActivity extends BaseActivity {
    /**
     * 遮罩中的虚线
     */
    private final int gap = DensityUtil.dpToPx(4);
    /**
     * Half of gap, used as the dash stroke width and as the inset for the step 5 outline.
     */
    private final int strokeWidth = gap / 2;
    /**
     * 遮罩高亮区域像素偏移
     */
    private final int offset = gap * 3;
    /**
     * Bound to the thread that constructs the activity and used for the delayed highlight;
     * onDestroy removes its pending callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * Current tour step: 0 before the first nextStep, 1 to 6 while the tour is shown, and above 6
     * once it has finished.
     */
    private int step;

    private SocialGuideOverlayBinding overlayBinding;
    private GuideFragment guideFragment;

    public static void showIfNeeded(Activity activity) {
        // The flag is written right after launching, so the tour is shown at most once even if it
        // never reaches its last step.
        if (PrefsUtil.getBoolean(activity, "key_has_social_guide_shown")) {
            return;
        }
        activity.startActivity(new Intent(activity, SocialGuideActivity.class));
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.zoom_out);
        PrefsUtil.putBoolean(activity, "key_has_social_guide_shown", true);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setStatusBar(getWindow(), true, true);
        initViews();
    }

    private void initViews() {
        ActivitySocialGuideBinding binding = ActivitySocialGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.title.setSelected(true);
        guideFragment = new GuideFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putBoolean("param_mode", true);
        guideFragment.setArguments(args);
        transaction.c(R.id.main, guideFragment, GuideFragment.class.getName());
        transaction.m(guideFragment);
        transaction.g();

        // The overlay is inflated into the root layout after the guide content, so it draws on top
        // of it.
        overlayBinding = SocialGuideOverlayBinding.inflate(getLayoutInflater(), binding.getRoot());
        // An empty click listener makes the mask consume taps, so the guide underneath cannot be
        // operated during the tour.
        overlayBinding.mask.setOnClickListener(v -> {
        });
        overlayBinding.nextButton.setOnClickListener(v -> onNextClicked(v));
        // Starts the tour at step 1 right away.
        nextStep();
    }

    private void onNextClicked(View v) {
        nextStep();
    }

    private void nextStep() {
        step++;
        if (step > 6) {
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.zoom_out);
        } else {
            // Steps 2 and 4 click the second and third tabs so that the matching step fragment is
            // shown before its highlight is measured.
            if (step == 1) {
                Analytics.logEvent("social_guide_step1");
            } else if (step == 2) {
                guideFragment.binding.stepTwoTab.performClick();
                Analytics.logEvent("social_guide_step2");
            } else if (step == 3) {
                Analytics.logEvent("social_guide_step3");
            } else if (step == 4) {
                guideFragment.binding.stepThreeTab.performClick();
                Analytics.logEvent("social_guide_step4");
            } else if (step == 5) {
                Analytics.logEvent("social_guide_step5");
            } else if (step == 6) {
                overlayBinding.nextButton.setText(R.string.finish);
                Analytics.logEvent("social_guide_step6");
            }
            // The button stays disabled during the 500 ms wait, so a fast double tap cannot
            // advance two steps before the new highlight is placed.
            overlayBinding.nextButton.setEnabled(false);
            handler.postDelayed(this::showStepHighlight, 500);
        }
    }

    private void showStepHighlight() {
        overlayBinding.nextButton.setEnabled(true);
        // A new drawable per step makes the mask redraw its cut-outs, because the drawable reads
        // step each time it draws.
        overlayBinding.mask.setBackground(new HighlightDrawable(0xFF000000));
        // All three tips are hidden first, and positionTip then shows only the one this step uses.
        overlayBinding.topTip.setVisibility(View.GONE);
        overlayBinding.bottomTip.setVisibility(View.GONE);
        overlayBinding.finalTip.setVisibility(View.GONE);

        if (step == 1) {
            overlayBinding.topTipText.setText(R.string.guide_step_1);
            positionTip(overlayBinding.topTip, findFragment(StepOneFragment.class).list.getChildAt(0), ConstraintSet.TOP, gap);
        } else if (step == 2) {
            overlayBinding.topTipText.setText(R.string.guide_step_2);
            positionTip(overlayBinding.topTip, findFragment(StepTwoFragment.class).list.getChildAt(0), ConstraintSet.TOP, gap);
        } else if (step == 3) {
            overlayBinding.bottomTipText.setText(R.string.guide_step_3);
            // Step 3 is the only step whose tip sits above its target, using the bottom tip and a
            // BOTTOM margin.
            positionTip(overlayBinding.bottomTip, findFragment(StepTwoFragment.class).bottomBar.actionView, ConstraintSet.BOTTOM, gap * 2);
        } else if (step == 4) {
            overlayBinding.topTipText.setText(R.string.guide_step_4);
            positionTip(overlayBinding.topTip, findFragment(StepThreeFragment.class).list.getChildAt(0), ConstraintSet.TOP, gap);
        } else if (step == 5) {
            overlayBinding.topTipText.setText(R.string.guide_step_5);
            // Step 5 aims at the like button inside the first row of the third step's list.
            positionTip(overlayBinding.topTip, findFragment(StepThreeFragment.class).list.getChildAt(0).findViewById(R.id.like_btn), ConstraintSet.TOP, gap * 2);
        } else if (step == 6) {
            overlayBinding.finalTipText.setText(R.string.guide_step_6);
            positionTip(overlayBinding.finalTip, findFragment(StepThreeFragment.class).bottomBar.actionView, ConstraintSet.TOP, gap);
        }
    }

    private <T extends Fragment> T findFragment(Class<T> cls) {
        // Looks up the fragment by class-name tag in the fragment manager that holds
        // guideFragment, and yields null when no fragment has that tag.
        return (T) guideFragment.getFragmentManager().findFragmentByTag(cls.getName());
    }

    private void positionTip(View tip, View target, int gravity, int offsetDp) {
        tip.setVisibility(View.VISIBLE);
        Rect rect = getRectInWindow(target);
        int verticalMargin;
        // With TOP, the margin from the top edge is the target's bottom, so the tip sits below the
        // target. Otherwise the margin from the bottom edge is the screen height minus the
        // target's top, which places the tip above it. Example: on a 2000 px screen, a target
        // whose top is 1700 gives 300, plus the offset argument.
        if (gravity == ConstraintSet.TOP) {
            verticalMargin = rect.bottom;
        } else {
            verticalMargin = getResources().getDisplayMetrics().heightPixels - rect.top;
        }
        ConstraintLayout layout = (ConstraintLayout) overlayBinding.getRoot();
        ConstraintSet set = new ConstraintSet();
        set.e(layout);
        set.h(tip.getId(), gravity, 0, gravity, verticalMargin + offsetDp);
        set.a(layout);
    }

    private Rect getRectInWindow(View view) {
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        // Combines the window position of the view's top-left corner with its current size, so the
        // view must already be laid out to give a non-empty rect.
        return new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending showStepHighlight so that it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Paints the mask in its color, then erases highlight shapes with DST_OUT. For steps 5 and 6
     * it also draws a dashed accent outline inside the hole. Window coordinates are used directly
     * as canvas coordinates, so the mask must start at the window's origin.
     */
    private class HighlightDrawable extends ColorDrawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF highlightRect = new RectF();
        private final float cornerRadius = DensityUtil.dpToPx(12);

        HighlightDrawable(int color) {
            super(color);
        }

        private void setHighlightRect(View view, int left, int top, int right, int bottom) {
            int[] pos = new int[2];
            view.getLocationInWindow(pos);
            // Takes the view's window rect and moves its edges by the four deltas, where a
            // negative left or top and a positive right or bottom grow it. Example with gap 8 px
            // and offset 24 px: a tab at (100, 50), 200 by 40, with (-offset, gap, offset, offset
            // * 2) gives left 76, top 58, right 324 and bottom 138.
            highlightRect.set(pos[0] + left, pos[1] + top, pos[0] + view.getWidth() + right, pos[1] + view.getHeight() + bottom);
        }

        private void configureStrokePaint() {
            // Clearing the xfermode makes the following shapes draw normally in the accent color
            // instead of erasing.
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Each dash and each space between dashes is gap long.
            paint.setPathEffect(new DashPathEffect(new float[]{gap, gap}, 0));
            paint.setColor(AppColors.accent);
        }

        @Override
        public void draw(Canvas canvas) {
            // The base color fill comes first so that the erasing shapes below can cut through it.
            super.draw(canvas);
            // Reset on every draw because configureStrokePaint replaces the xfermode, color, fill
            // style and dash effect used for erasing.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // Opaque black under DST_OUT fully clears the mask beneath each shape.
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);

            if (step == 1) {
                ViewGroup list = ((StepOneFragment) findFragment(StepOneFragment.class)).list;
                setHighlightRect(guideFragment.binding.stepOneTab, -offset, gap, offset, offset * 2);
                // The left edge is pinned to gap, so the step 1 tab hole starts near the screen's
                // left side whatever the offset gives.
                highlightRect.left = gap;
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                // List rows are narrowed by gap on each side and keep their full height.
                setHighlightRect(list.getChildAt(0), gap, 0, -gap, 0);
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
            } else if (step == 2 || step == 3) {
                setHighlightRect(guideFragment.binding.stepTwoTab, -offset, gap, offset, offset * 2);
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                ViewGroup list = ((StepTwoFragment) findFragment(StepTwoFragment.class)).list;
                setHighlightRect(list.getChildAt(0), gap, 0, -gap, 0);
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                if (step == 3) {
                    setHighlightRect(findFragment(StepTwoFragment.class).bottomBar.actionView, -gap, -gap, gap, gap);
                    // A corner radius of half the height turns the action button's hole into a
                    // pill.
                    canvas.drawRoundRect(highlightRect, highlightRect.height() / 2f, highlightRect.height() / 2f, paint);
                }
            } else if (step == 4 || step == 5) {
                // A bottom delta of 0 here, unlike offset * 2 in steps 1 to 3 and 6, keeps the tab
                // hole flush with the tab's bottom.
                setHighlightRect(guideFragment.binding.stepThreeTab, -offset, gap, offset, 0);
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                if (step == 4) {
                    ViewGroup list = ((StepThreeFragment) findFragment(StepThreeFragment.class)).list;
                    setHighlightRect(list.getChildAt(0), gap, 0, -gap, 0);
                    canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                } else if (step == 5) {
                    ViewGroup list = ((StepThreeFragment) findFragment(StepThreeFragment.class)).list;
                    View headerView = list.getChildAt(0);
                    setHighlightRect(headerView.findViewById(R.id.like_btn), -gap, -gap, gap, gap);
                    canvas.drawRoundRect(highlightRect, gap, gap, paint);
                    configureStrokePaint();
                    // After the hole is cut, the same rect inset by strokeWidth gets the dashed
                    // outline, which keeps the stroke inside the cut-out.
                    highlightRect.inset(strokeWidth, strokeWidth);
                    canvas.drawRoundRect(highlightRect, gap, gap, paint);
                }

            } else if (step == 6) {
                setHighlightRect(guideFragment.binding.stepThreeTab, -offset, gap, offset, offset * 2);
                canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);

                final View view = findFragment(StepThreeFragment.class).bottomBar.actionView;
                setHighlightRect(view, 0, 0, 0, 0);
                float left = highlightRect.left;
                // The bottom bar row is cleared with square corners from the window's left edge to
                // the action view's right edge. The saved left edge is then restored so that the
                // dashed outline follows the action view itself, inset by gap.
                highlightRect.left = 0;
                canvas.drawRect(highlightRect, paint);
                configureStrokePaint();
                highlightRect.left = left;
                highlightRect.inset(gap, gap);
                canvas.drawRoundRect(highlightRect, strokeWidth, strokeWidth, paint);
            }
        }
    }
}

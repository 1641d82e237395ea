/*
 * Plays a two-step guide over the social screen, shown once per install through startIfFirstTime.
 * setupGuide puts a SocialGuideFragment under an overlay that holds a mask, tips and a next
 * button. step drives the flow: advanceStep increments it and disables the button, then showStep
 * runs 200 ms later to show the matching tip and a new MaskDrawable. MaskDrawable reads step on
 * every draw and cuts see-through holes over the views being explained. Once step passes 2 the
 * activity fades out, and until then the back key does nothing.
 */
package com.gartera.chiease.page.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ActivitySocialGuide2Binding;
import com.gartera.chiease.binding.SocialGuideContentBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.PrefsHelper;
import com.gartera.chiease.util.WindowStyle;

public class SocialGuide2Activity extends BaseActivity {

    /**
     * gap is 4 dp in pixels, and tipOffset is three times that, e.g. 8 px and 24 px at a density
     * of 2.
     */
    private final int gap = DensityUtil.dpToPx(4);
    private final int halfGap = gap / 2;
    private final int tipOffset = gap * 3;
    private SocialGuideFragment guideFragment;
    private SocialGuideContentBinding guideBinding;

    /**
     * Runs the delayed advanceStep and showStep calls; onDestroy clears it so neither runs on a
     * destroyed activity.
     */
    private final Handler handler = new Handler();
    /**
     * 0 before the first advance, 1 and 2 for the two tips, and anything above 2 ends the guide.
     */
    private int step = 0;

    private <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        //noinspection unchecked
        return (T) guideFragment.getFragmentManager().j0(fragmentClass.getName());
    }

    /**
     * Gives window coordinates, the same space computeHighlight uses for the cut-outs.
     */
    private Rect getViewRect(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new Rect(
                xy[0],
                xy[1],
                xy[0] + v.getWidth(),
                xy[1] + v.getHeight()
        );
    }

    private void setupGuide() {

        ActivitySocialGuide2Binding binding = ActivitySocialGuide2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tabView.setSelected(true);

        FragmentTransaction tran = getSupportFragmentManager().m();
        guideFragment = new SocialGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("param_mode", true);
        guideFragment.setArguments(args);
        tran.c(R.id.fl_guide, guideFragment, SocialGuideFragment.class.getName());
        tran.s(guideFragment);
        tran.i();

        guideBinding = SocialGuideContentBinding.inflate(getLayoutInflater(), binding.getRoot());
        // An empty listener makes the mask take every touch, so the fragment below cannot be used
        // during the guide.
        guideBinding.maskView.setOnClickListener(v -> {});
        guideBinding.btnNext.setOnClickListener(this::onNextClicked);

        // Starts step 1 without a tap once the overlay has been shown for 200 ms.
        handler.postDelayed(this::advanceStep, 200);
    }

    private void onNextClicked(View view) {
        advanceStep();
    }

    private void advanceStep() {
        if (step == 0) {
            // On the first advance this clicks the fragment's tab, before any tip or cut-out is
            // shown.
            guideFragment.binding.tabView.performClick();
        }
        step++;
        if (step > 2) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }
        // The button stays disabled until showStep runs, so a quick second tap cannot skip a step
        // during the 200 ms delay.
        guideBinding.btnNext.setEnabled(false);
        handler.postDelayed(this::showStep, 200);
    }

    /**
     * Inner, not static, because draw reads step, guideFragment and the gap values on every pass.
     */
    private class MaskDrawable extends ColorDrawable {

        private final Paint paint;
        private final RectF highlightRect;
        private final float cornerRadius;
        MaskDrawable(int color) {
            super(color);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            highlightRect = new RectF();
            cornerRadius = DensityUtil.dpToPx(12);
        }

        /**
         * The dl to db values shift each edge, with positive values moving it right or down;
         * window coordinates are drawn straight onto the mask's canvas, so holes line up only
         * while the mask's origin matches the window's.
         */
        private void computeHighlight(View view, int dl, int dt, int dr, int db) {
            int[] xy = new int[2];
            view.getLocationInWindow(xy);
            highlightRect.set(xy[0] + dl, xy[1] + dt, xy[0] + view.getWidth() + dr, xy[1] + view.getHeight() + db);
        }

        @Override public void draw(@NonNull Canvas canvas) {
            super.draw(canvas);
            // DST_OUT with an opaque paint erases the shapes drawn below, leaving holes in the
            // black fill.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.BLACK);

            switch (step) {
                case 1:
                {
                    computeHighlight(guideFragment.binding.iconView, gap, gap, -gap, -gap);
                    // The icon rect is inset by gap on every side and the corner radii are half
                    // its size, e.g. a 48 px square with an 8 px gap becomes a 32 px circle.
                    canvas.drawRoundRect(highlightRect, highlightRect.width() / 2, highlightRect.height() / 2, paint);
                }
                break;
                case 2:
                {
                    // The tab rect widens by tipOffset on both sides, moves its top down by gap
                    // and grows downward by twice tipOffset, e.g. 24, 8 and 48 px for an 8 px gap.
                    computeHighlight(guideFragment.binding.tabView, -tipOffset, gap, tipOffset, tipOffset * 2);
                    canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);

                    SocialGuideStepFragment stepFragment = findFragment(SocialGuideStepFragment.class);
                    computeHighlight(stepFragment.contentLayout.getChildAt(0), gap, 0, -gap, 0);
                    canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, paint);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The tip views and the button label are switched before the mask is replaced and the tip is
     * positioned.
     */
    private void showStep() {
        guideBinding.btnNext.setEnabled(true);

        switch (step) {
            case 1:
                guideBinding.ivTip1.setVisibility(View.VISIBLE);
                guideBinding.tvTip1.setVisibility(View.VISIBLE);
                guideBinding.ivTip2.setVisibility(View.GONE);
                guideBinding.tvTip2.setVisibility(View.GONE);
                guideBinding.btnNext.setText(R.string.next_step);
                break;
            case 2:
                guideBinding.ivTip1.setVisibility(View.GONE);
                guideBinding.tvTip1.setVisibility(View.GONE);
                guideBinding.ivTip2.setVisibility(View.VISIBLE);
                guideBinding.tvTip2.setVisibility(View.VISIBLE);
                guideBinding.btnNext.setText(R.string.done);
                break;
            default:
                break;
        }

        guideBinding.maskView.setBackground(new MaskDrawable(Color.BLACK));
        switch (step) {
            case 1:
                placeTip(guideBinding.ivTip1, guideFragment.binding.iconView, 3, gap);
                break;
            case 2:
                SocialGuideStepFragment stepFragment = findFragment(SocialGuideStepFragment.class);
                placeTip(guideBinding.ivTip2, stepFragment.contentLayout.getChildAt(0), 3, tipOffset);
                break;
            default:
                break;
        }
    }

    // pos 为约束的边（3 为顶部）
    private void placeTip(View tip, View anchor, int pos, int offset) {
        tip.setVisibility(View.VISIBLE);
        Rect rect1 = getViewRect(anchor);
        // For side 3 this is the anchor's bottom edge; otherwise it is the distance from the
        // anchor's top to the display bottom. The offset is then added, e.g. a bottom of 600 plus
        // 8 gives 608.
        int h = pos == 3 ? rect1.bottom : getResources().getDisplayMetrics().heightPixels - rect1.top;

        ConstraintLayout root = (ConstraintLayout) guideBinding.getRoot();
        ConstraintSet set = new ConstraintSet();
        set.e(root);
        set.h(tip.getId(), pos, 0, pos, h + offset);
        set.a(root);
    }

    /**
     * Left empty so the back key cannot leave the guide; only finishing the steps closes it.
     */
    @Override public void onBackPressed() {

    }

    public static void startIfFirstTime(Activity context) {
        if (PrefsHelper.getBoolean(context, "key_has_social_guide2_shown")) {
            return;
        }
        context.startActivity(new Intent(context, SocialGuide2Activity.class));
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // The flag is stored right after launching, so leaving partway still keeps the guide from
        // showing again.
        PrefsHelper.putBoolean(context, "key_has_social_guide2_shown", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyle.setStatusBar(getWindow(), true, true);
        setupGuide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}

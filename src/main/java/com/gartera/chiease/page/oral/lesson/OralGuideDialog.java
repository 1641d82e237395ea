/*
 * Runs a tap-through tutorial overlay for the oral lesson page. showGuide waits for the anchor's
 * layout, raises the anchor's vertical centre into the upper half of the screen, and counts how
 * far the page must scroll to match. The dialog sets its guideline to the raised position and
 * scrolls the NestedScrollView by the counted amount. Each tap on the action view then moves to
 * the next step and its highlight, and the tap after step 4 dismisses.
 */
package com.gartera.chiease.page.oral.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.GuidedLayoutBinding;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;

public class OralGuideDialog extends SingleInstanceDialog {
    private final NestedScrollView scrollView;
    private final int guideOffset;
    private final int scrollOffset;
    private GuidedLayoutBinding binding;
    /**
     * Tutorial stage from 1 to 4; clickAction advances it by one per tap.
     */
    private int step = 1;

    private OralGuideDialog(Context context, NestedScrollView scrollView, int offset2, int offset) {
        super(context);
        this.scrollView = scrollView;
        this.guideOffset = offset2;
        this.scrollOffset = offset;
        // The flag is written when the dialog is created, not when the tutorial ends, so leaving
        // early still makes showGuide return at once next time.
        PrefsUtil.putBoolean(context, "key_has_oral_guide2_shown", true);
    }

    public static boolean isGuideShown(Context context) {
        return PrefsUtil.getBoolean(context, "key_has_oral_guide2_shown");
    }

    @OnViewClick(R.id.actionView)
    private void clickAction() {
        if(step == 1) {
            step = 2;
            highlight(binding.vSlot4);
            binding.vText3.setText(R.string.tip_note2);
        } else if(step == 2) {
            step = 3;
            highlight(binding.vSlot5);
            binding.vText3.setText(R.string.tip_note3);
        } else if(step == 3) {
            step = 4;
            // The page is scrolled back only if createContentView scrolled it; an offset of 0
            // means the anchor already sat in the upper half.
            if (scrollOffset > 0) {
                scrollView.scrollTo(0, 0);
            }
            binding.vSlot5.setVisibility(View.INVISIBLE);
            binding.vText3.setVisibility(View.INVISIBLE);
            binding.vSlot1.setVisibility(View.INVISIBLE);
            binding.vWsrGroup.setVisibility(View.VISIBLE);
            binding.vText1.setText(R.string.tip_note4);
        } else{
            dismiss();
        }
    }

    private void scrollToGuide() {
        this.scrollView.scrollTo(0, scrollOffset);
    }

    public static void showGuide(final Context context, NestedScrollView scrollView, View anchorView) {
        if (isGuideShown(context)) {
            return;
        }
        ViewUtils.attachLayoutListener(anchorView, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                int viewLoc = 0;
                int scrollY = 0;
                // A zero width means the anchor is not laid out yet, so no dialog is created and
                // false is returned.
                if (view.getWidth() > 0) {
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    viewLoc = loc[1] + view.getHeight() / 2 - DensityUtil.getStatusBarHeight(context);
                    int half = context.getResources().getDisplayMetrics().heightPixels / 2;
                    // Move the guide into the upper half of the screen and remember how far to scroll
                    while (viewLoc > half) {
                        // Example: with heightPixels 2000 the half is 1000, and a centre at 1250
                        // loops three times, giving a guideline at 950 and a scroll of 300.
                        viewLoc -= 100;
                        scrollY += 100;
                    }
                    new OralGuideDialog(context, scrollView, viewLoc, scrollY).show();
                    return true;
                }
                return false;
            }
        });
    }

    private void highlight(View guideView) {
        binding.vSlot3.setVisibility(View.GONE);
        binding.vSlot4.setVisibility(View.GONE);
        binding.vSlot5.setVisibility(View.GONE);
        guideView.setVisibility(View.VISIBLE);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        // 6 and 7 are ConstraintSet.START and END, so the arrow is centred horizontally on the
        // chosen slot; cloning the root first keeps all other constraints.
        constraintSet.connect(R.id.guideArrow, 6, guideView.getId(), 6);
        constraintSet.connect(R.id.guideArrow, 7, guideView.getId(), 7);
        constraintSet.applyTo(binding.getRoot());

    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        // binding is assigned only here, so clickAction and highlight need the content view to
        // exist.
        binding = GuidedLayoutBinding.inflate(getLayoutInflater(), parent, false);
        binding.endGuideLine.setGuidelineBegin(guideOffset);
        if (scrollOffset > 0) {
            // The delayed scroll moves the page by exactly the amount subtracted from the
            // guideline in showGuide, keeping the guideline over the anchor.
            scrollView.postDelayed(() -> scrollToGuide(), 200);
        }
        return binding.getRoot();
    }
}

/*
 * Non-touchable popup that shows a text bubble with a down arrow above an anchor view and bobs it
 * up and down along a sine wave. buildLayout creates the bubble in code, and the amplitude also
 * sets its padding. showAboveView places the popup using its measured height. Because that height
 * is unknown before the first layout pass, it may show the popup once, wait for a height, then
 * show it again at the corrected position. The ValueAnimator starts on each placement and is
 * cancelled in dismiss and before it is restarted.
 */
package com.gartera.chiease.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;

public class BouncingTipPopup extends PopupWindow {

    /**
     * Peak offset of the bounce in pixels; it also sets the padding in buildLayout and the
     * vertical offset in showAboveView.
     */
    private int amplitude = DensityUtil.dpToPx(8); // 振幅

    private ValueAnimator animator;

    public BouncingTipPopup(Context context, boolean tipRight, int tipTextRes) {
        super(context);
        buildLayout(context, tipRight, tipTextRes);
        // Full width lets the bubble be centred or pinned right across the screen; with touch
        // disabled, taps go to the windows beneath.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTouchable(false);
        this.setOutsideTouchable(true);// 设置外部是否可以点击，从而消失
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    private void buildLayout(Context context, boolean tipRight, int tipTextRes) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(2 * amplitude, amplitude, 2 * amplitude, amplitude);
        setContentView(layout);
        TextView tip = new TextView(context);
        tip.setId(R.id.tv_tip);
        tip.setText(tipTextRes);
        tip.setTextSize(15);
        tip.setTextColor(0xffffffff);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundResource(R.drawable.shape_popup_tip_down);
        tip.setPadding(2 * amplitude, amplitude, 2 * amplitude, amplitude);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // tipRight pins the bubble to the layout's right edge; otherwise the bubble is centred.
        if (tipRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        layout.addView(tip, params);

        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.ic_arrow_down);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow sits under the bubble. In the right-hand variant it lines up with the bubble's
        // right edge, pulled in by 32 dp.
        params.addRule(RelativeLayout.BELOW, tip.getId());
        if (tipRight) {
            params.addRule(RelativeLayout.ALIGN_RIGHT, tip.getId());
            params.rightMargin = DensityUtil.dpToPx(32);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        layout.addView(arrow, params);
    }

    // 动画
    private void updateTranslation(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // value runs from 0 to 2π, so over one cycle the offset goes 0, +amplitude, 0, −amplitude,
        // 0; with an 8 dp amplitude the view moves 8 dp each way.
        getContentView().setTranslationY((float) (amplitude * Math.sin(value)));
    }

    private void startAnimation() {
        // Cancelling any previous run keeps two animators from driving the same view.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, (float) (2 * Math.PI)); // 从0到2π
        animator.setInterpolator(new LinearInterpolator());                                        // 线性插值器
        animator.addUpdateListener(this::updateTranslation);
        animator.setDuration(2500);
        // -1 is ValueAnimator.INFINITE, so the 2.5 s cycle repeats until dismiss cancels it.
        animator.setRepeatCount(-1);
        animator.start();
    }

    @Override
    public void dismiss() {
        // Stopping the animator here keeps it from moving a view that is no longer shown.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.dismiss();
    }

    public void showAboveView(View anchor) {
        // Dismissing first lets a repeated call reposition the popup and restart the animation.
        if (isShowing()) {
            dismiss();
        }
        int[] rect = new int[2];
        anchor.getLocationInWindow(rect);
        // A height of 0 means the content has not been laid out yet. The popup is shown at the
        // anchor's top so it gets measured, and the waiter then shows it again above the anchor
        // once the height is known.
        if (getContentView().getHeight() <= 0) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, rect[1]);
            ViewUtils.attachLayoutListener(getContentView(), new ViewUtils.LayoutWaiter() {

                @Override
                public boolean isReady(View view) {
                    if (view.getHeight() > 0) {
                        BouncingTipPopup.this.dismiss();
                        // y = anchor top − popup height + 2·amplitude. For example, an anchor at
                        // 600 px, a 120 px popup and a 24 px amplitude give 528, so the popup's
                        // lower edge overlaps the anchor by 48 px.
                        showAtLocation(view, Gravity.NO_GRAVITY, 0, rect[1] - view.getHeight() + 2 * amplitude);
                        startAnimation();
                        // true is returned only after the popup has been shown again with the
                        // animation running.
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // The height is already known, so the same formula as in the waiter is applied
            // directly.
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, rect[1] - getContentView().getHeight() + 2 * amplitude);
            startAnimation();
        }
    }
}

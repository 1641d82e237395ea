/*
 * Shows a non-touchable, full-width tip bubble just above an anchor view. The content is built in
 * code: a text bubble with a small arrow image below it, offset horizontally by a formula based on
 * the screen width. showAnchoredTo places the popup, and on the first show, before its height is
 * known, it re-places itself after layout. Each placement plays a single downward bounce, which
 * dismiss cancels if it is still running.
 */
package com.gartera.chiease.page.dub.lesson;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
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

public class TipPopup extends PopupWindow {
    /**
     * An 8dp unit in pixels, used for the padding, the arrow size and the bounce distance.
     */
    private int gap;
    private ImageView arrowView;
    private ValueAnimator bounceAnimator;

    public TipPopup(Context context) {
        super(context);
        this.gap = DensityUtil.dpToPx(8);
        buildContent(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches are not delivered to the popup's content; outside touches are enabled together
        // with a transparent background.
        setTouchable(false);
        setOutsideTouchable(true);

        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    public void showAnchoredTo(View anchor) {
        // A popup that is already showing is dismissed first so it can be shown again at the
        // anchor's current position.
        if (isShowing()) {
            dismiss();
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        if (getContentView().getHeight() > 0) {
            // Y is the anchor's top in the window minus the popup height plus 12dp, so the popup
            // overlaps the anchor by 12dp; e.g. anchor top 900, height 200 and 12dp of 36px give
            // 736.
            showAtLocation(anchor, 0, 0, location[1] - getContentView().getHeight() + DensityUtil.dpToPx(12));
            startBounce();
        } else {
            // Before the first layout the content height is 0, so the popup is first shown at the
            // anchor's top and moved once a height has been measured.
            showAtLocation(anchor, 0, 0, location[1]);
            ViewUtils.attachLayoutListener(getContentView(), new ViewUtils.LayoutWaiter() {
                @Override
                public boolean isReady(View view) {
                    // When the content has a height, the popup is shown again above the anchor and
                    // true is returned; false is returned while the height is still zero.
                    if (view.getHeight() > 0) {
                        TipPopup.this.dismiss();
                        TipPopup.this.showAtLocation(anchor, 0, 0, location[1] - view.getHeight() + DensityUtil.dpToPx(12));
                        TipPopup.this.startBounce();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void buildContent(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 10dp on the left and 16dp on the other sides.
        root.setPadding(DensityUtil.dpToPx(10), gap * 2, gap * 2, gap * 2);
        setContentView(root);

        TextView tv = new TextView(context);
        tv.setId(R.id.tv_text);
        tv.setText(R.string.do_dub_tip);
        tv.setTextSize(15);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.bg_blue_tip);
        tv.setPadding(gap * 2, gap, gap * 2, gap);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(tv, lp);

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_tip_arrow_1);
        // The arrow is 2 gaps wide and 1 gap tall and sits directly below the text bubble.
        lp = new RelativeLayout.LayoutParams(gap * 2, gap);
        lp.addRule(RelativeLayout.BELOW, R.id.tv_text);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int trumpetLeft = screenWidth / 2;
        // Pushes the point 10% farther from the screen centre, measured against 77dp. For example,
        // a 1080px screen with 77dp of 231px gives 540 - 309*11/10 = 201, and subtracting an 18dp
        // arrowWidth of 54px gives a left margin of 147.
        trumpetLeft = trumpetLeft - (trumpetLeft - DensityUtil.dpToPx(77)) * 11 / 10;
        int arrowWidth = DensityUtil.dpToPx(18);
        lp.leftMargin = trumpetLeft - arrowWidth;
        root.addView(arrowView, lp);
    }

    private void startBounce() {
        // Drops once from 16dp above rest to rest over 1200 ms; unlike GuideDialog's animation, it
        // does not repeat.
        bounceAnimator = ObjectAnimator.ofFloat(getContentView(), "translationY", -gap * 2, 0).setDuration(1200);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.start();

    }

    @Override
    public void dismiss() {
        // The animator is null until the first bounce, so it is checked before cancelling.
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
        super.dismiss();
    }
}

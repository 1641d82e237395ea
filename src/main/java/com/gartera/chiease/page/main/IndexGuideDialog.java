/*
 * Shows a one-time guide over the home screen: it darkens everything except a rounded cutout
 * around an anchor view and places an icon just below that cutout. showIfNeeded returns false once
 * the shown flag is stored in preferences. Otherwise it waits until the anchor has been laid out
 * with a nonzero width, measures the anchor's rectangle on screen and opens the dialog with it.
 * The constructor stores the flag right away, so the guide does not show again even if it is
 * closed without pressing confirm. SpotlightDrawable serves as the window background: it fills the
 * dim colour, erases the cutout and strokes a border around it.
 */
package com.gartera.chiease.page.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.IconTextItemBinding4;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;

/**
 * 首页导航提示。
 */
public class IndexGuideDialog extends SingleInstanceDialog {
    private final Rect anchorRect;
    private IconTextItemBinding4 binding;

    private IndexGuideDialog(Context context, Rect rect) {
        super(context);
        anchorRect = rect;
        if (getWindow() != null) {
            // The window's own dimming is turned off because it would also darken the cutout; the
            // background drawable provides the dimming instead.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The colour is semi-transparent black, and the negative radius selects fully rounded
            // ends for the cutout.
            getWindow().setBackgroundDrawable(new SpotlightDrawable(0x99000000, rect, -1));
        }
        // The flag is written as soon as the dialog is constructed, not when it is dismissed.
        PrefsUtil.putBoolean(context, "key_has_index_guide_shown", true);
    }

    public static boolean isGuideShown(Context context) {
        return PrefsUtil.getBoolean(context, "key_has_index_guide_shown");
    }

    @OnViewClick(R.id.confirm_button)
    private void clickOk() {
        dismiss();
    }

    public static boolean showIfNeeded(final Context context, View anchorView) {
        if (isGuideShown(context)) {
            return false;
        }
        ViewUtils.attachLayoutListener(anchorView, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                // A zero width means the anchor has not been laid out yet; returning false keeps
                // waiting for a later layout pass.
                if (view.getWidth() > 0) {
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    // Screen coordinates are used because SpotlightDrawable expects its anchor
                    // measured from the screen area.
                    Rect rect = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
                    new IndexGuideDialog(context, rect).show();
                    return true;
                }
                return false;
            }
        });
        // True means the guide has been scheduled, not that it is already on screen.
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = IconTextItemBinding4.inflate(inflater, parent, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.iconImage.getLayoutParams();
        // The icon's top sits 10dp below the anchor's bottom edge, and its left edge lines up with
        // the anchor's horizontal centre.
        params.topMargin = anchorRect.bottom + DensityUtil.dpToPx(10);
        params.leftMargin = anchorRect.centerX();
        return binding.getRoot();
    }

    /**
     * 镂空效果
     */
    public static class SpotlightDrawable extends ColorDrawable {
        private final float holeRadius;
        private final float borderRadius;

        private final Paint maskPaint;
        private final RectF holeRect;

        private final Paint borderPaint;
        private final RectF borderRect;

        /**
         * @param color     此色会覆盖全屏，但打洞的成一个透明的
         * @param anchor    锚点（坐标从屏幕区域算）。
         * @param extRadius 镂空边框的圆角半径。小于0时，表示全圆
         */
        public SpotlightDrawable(@ColorInt int color, Rect anchor, float extRadius) {
            super(color);
            this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setColor(Color.WHITE);
            // With DST_OUT, the opaque white shape removes what is already drawn beneath it, which
            // punches the transparent hole.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int dip = DensityUtil.dpToPx(1);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(dip * 2f);
            borderPaint.setColor(0xFF596FFF);

            // 属于镂空区域
            this.holeRect = new RectF(anchor);
            // 属于边框区域
            this.borderRect = new RectF(anchor);
            // The border rectangle grows by 1dp on each side, and the 2dp stroke is centred on
            // that edge, so it covers exactly the band from the hole's edge to 2dp outside it.
            this.borderRect.inset(-dip, -dip);

            if (extRadius >= 0) {
                this.holeRadius = extRadius;
                this.borderRadius = extRadius;
            } else {
                // A negative radius gives pill ends: with dip at 1px, a 40px-tall anchor gets a
                // 20px hole radius and a 21px border radius for its 42px-tall border.
                this.holeRadius = this.holeRect.height() / 2;
                this.borderRadius = this.borderRect.height() / 2;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // The order matters: the fill comes first, the hole is cut from it, and the border is
            // drawn last so the cut does not erase part of it.
            super.draw(canvas);
            canvas.drawRoundRect(holeRect, holeRadius, holeRadius, maskPaint);
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint);
        }
    }
}

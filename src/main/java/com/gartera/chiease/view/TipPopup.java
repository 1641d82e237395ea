/*
 * Small tooltip popup that shows a message next to a TouchableTextSpan inside an anchor view and
 * hides itself after 2.5 s. The constructor measures the text to fix the popup's width and
 * estimate its height. showAtView places the popup below the span, moves it to the left or above
 * when it would leave the screen, and picks one of four backgrounds to match. A dismiss listener
 * removes the pending auto-hide.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;

public class TipPopup extends PopupWindow {

    /**
     * Indexed with bit 0 meaning right-aligned and bit 1 meaning above, matching bg in showAtView.
     */
    private static final int[] BACKGROUNDS = new int[]{
            R.drawable.bg_tip_bottom,
            R.drawable.bg_tip_bottom_right,
            R.drawable.bg_tip_top,
            R.drawable.bg_tip_top_right
    };

    private static final int PADDING = DensityUtil.dpToPx(20);
    private static final int MAX_WIDTH = DensityUtil.dpToPx(200);
    private static final int NARROW_WIDTH = DensityUtil.dpToPx(100);

    private final TextView textView;
    private final float width;
    private final float height;

    public TipPopup(Context context, CharSequence message) {
        super(context);
        setTouchable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textView = new TextView(context);
        textView.setTextSize(11);
        textView.setTextColor(AppConstants.themeColorSeven);
        textView.setText(message);
        textView.setPadding(PADDING, PADDING, PADDING, PADDING);
        final TextPaint paint = textView.getPaint();
        // Single-line text width. The popup is that width plus padding, capped at 200 dp; for
        // example, 120 dp of text gives 160 dp.
        float ow = paint.measureText(message, 0, message.length());
        width = Math.min(ow + 2 * PADDING, MAX_WIDTH);
        setWidth((int) width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        float lineHeight = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;
        // Estimated line count is ceil(text width / usable width), times the line height; for
        // example, 300 dp of text in 160 dp of usable width gives 2 lines.
        height = (float) (Math.ceil(ow / (width - 2 * PADDING)) * lineHeight);
        textView.setBackgroundResource(BACKGROUNDS[0]);
        setContentView(textView);

        // Removing the callback on every dismiss keeps an earlier timer from closing a later
        // showing.
        setOnDismissListener(this::removeHideCallback);
    }

    private final Runnable hideRunnable = this::dismiss;

    private void removeHideCallback() {
        textView.removeCallbacks(hideRunnable);
    }


    public void showAtView(View anchor, TouchableTextSpan view) {
        int windowWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        float left, top;
        int[] rect = new int[2];
        anchor.getLocationInWindow(rect);
        RectF rectF = view.getBounds();
        // Moves the span bounds from the anchor's coordinates into window coordinates.
        rectF.offset(rect[0], rect[1]);
        // center
        left = rectF.centerX() - width / 2;
        top = rectF.bottom;
        int bg = 0;
        // The popup stays centred under the span unless it would cross the left edge or is wider
        // than 100 dp. In those cases it starts PADDING to the left of the span.
        if (left - PADDING < 0 || width > NARROW_WIDTH) {
            left = rectF.left - PADDING;
        }
        // If the popup would run past the right edge, it is aligned to the span's right instead
        // and uses the right-pointing background (bg 1).
        if (rectF.left + width + PADDING > windowWidth) {
            bg++;
            left = rectF.right - width + PADDING;
        }
        // If the popup would run off the bottom, it goes above the span (bg + 2); for example, bg
        // 3 means above and right-aligned.
        if (top + height + 2 * PADDING > windowHeight) {
            bg += 2;
            top = rectF.top - height - PADDING;
        }
        textView.setBackgroundResource(BACKGROUNDS[bg]);
        showAtLocation(anchor, Gravity.NO_GRAVITY, (int) left, (int) top);
        // Auto-hides after 2.5 s; the dismiss listener cancels this if the popup closes earlier.
        textView.postDelayed(hideRunnable, 2500);
    }
}

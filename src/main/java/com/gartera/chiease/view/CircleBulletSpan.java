/*
 * Draws a filled circle as a list bullet in a paragraph's leading margin, reserving startOffset
 * plus the circle's diameter plus endGap on every line.
 */
package com.gartera.chiease.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * 圆 形式列表符号
 */
public class CircleBulletSpan implements LeadingMarginSpan {

    private int radius; // 半径
    private int startOffset;
    private int endGap;
    private int color; // 自定义颜色

    /**
     * @param startOffset:   符号距离行首距离
     * @param endGap:        符号与文本间距
     */
    public CircleBulletSpan(int startOffset, int endGap, int radius, int color) {
        this.startOffset = startOffset;
        this.endGap = endGap;
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the line where the span starts gets the bullet; wrapped lines after it keep the
        // margin but draw nothing.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            // A colour of 0 keeps the paint's own colour; style and colour are restored afterwards
            // because the same paint goes on to draw the text.
            int oldColor = 0;
            if (color != 0) {
                oldColor = paint.getColor();
                paint.setColor(color);
            }
            float y;
            // On lines other than the last, the added spacing is removed and the multiplier
            // divided out to recover the unspaced height, while the last line is taken as it is.
            // With bottom - top = 60, spacingAdd 10 and multiplier 1, d is 50 and the centre sits
            // 25 below top.
            float d = bottom - top;
            if (layout.getLineForOffset(start) < layout.getLineCount() - 1) { // 不是最后一行
                d -= layout.getSpacingAdd();
                d /= layout.getSpacingMultiplier();
            }
            y = top + d / 2;

            if (layout.getLineForOffset(start) == 0) { // 第一行
                // The layout's first line is nudged down by a fifteenth of d, about 3.3 for d =
                // 50.
                y += d / 15.0f;
            }
            // dir * (radius + startOffset) places the centre startOffset plus one radius into the
            // margin, in the direction of the paragraph.
            canvas.drawCircle(x + dir * (radius + startOffset), y, radius, paint);
            if (color != 0) {
                paint.setColor(oldColor);
            }
            paint.setStyle(style);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Example: startOffset 8, radius 4 and endGap 12 give a 28 pixel margin.
        return startOffset + radius * 2 + endGap;
    }


}

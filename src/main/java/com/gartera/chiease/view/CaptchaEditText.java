/*
 * An EditText for fixed-length codes that draws its content as a row of rounded boxes, one
 * character centred in each. onMeasure splits the width left after the horizontal offset on each
 * side into count equal cells and creates the border paint. onDraw then paints the boxes, the
 * first count characters of the trimmed text and, if a separator paint was set, vertical lines
 * between cells. setCount and setOffset apply from the next measure.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.common.lib.util.DensityUtil;

public class CaptchaEditText extends AppCompatEditText {
    private Paint borderPaint, separatorPaint;
    private RectF cellRect;
    private int count = 6;
    private int offset = 0;
    private int cellSpacing = DensityUtil.dpToPx(12);
    private float cellWidth, availableWidth;

    public CaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        cellRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radio = DensityUtil.dpToPx(8);
        // Each box is inset by half the spacing plus 1 px on both sides. With offset 0, cellWidth
        // 100 and 36 px spacing, the first box spans x 19 to 81; offset then moves it one cell to
        // the right per loop.
        cellRect.set(offset + cellSpacing / 2F + 1, 1, offset + cellWidth - cellSpacing / 2F - 1, getMeasuredHeight() - 1);

        for (int i = 0; i < count; i++) {
            canvas.drawRoundRect(cellRect, radio, radio, borderPaint);
            cellRect.offset(cellWidth, 0);
        }

        float startX = offset + cellWidth / 2;
        Paint paint = getPaint();
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The baseline sits a third of the font height below the vertical centre, which puts the
        // glyphs roughly in the middle of the box.
        float startY = getMeasuredHeight() / 2f + (fontMetrics.descent - fontMetrics.ascent) / 3;
        String content = getText() == null ? "" : getText().toString().trim();
        // Characters beyond count are not drawn, and an empty or null text draws only the boxes.
        for (int i = 0, cnt = content.length(); i < cnt && i < count; i++) {
            canvas.drawText(content, i, i + 1, startX, startY, paint);
            startX += cellWidth;
        }

        if (separatorPaint != null) {
            float sx = offset + cellWidth;
            for (int i = 1; i < count; i++) {
                canvas.drawLine(sx, 0, sx, getMeasuredHeight(), separatorPaint);
                sx += cellWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: measured width 620 and offset 10 leave 600, so count 6 gives cells 100 wide.
        availableWidth = getMeasuredWidth() - offset * 2;
        cellWidth = availableWidth / count;

        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(DensityUtil.dpToPx(0.75f));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(0xFFCDCDCD);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSeparator(Paint separator) {
        this.separatorPaint = separator;
    }
}

/*
 * Replaces its characters with the text drawn on the line's baseline and a smaller label drawn
 * centred above it. getSize measures both strings, sets the line's font metrics tall enough for
 * the two rows, and stores the widths and the label's baseline offset in fields that draw then
 * reads, so getSize has to run before draw, as a TextView layout pass does. Spanned text keeps the
 * colours of its ForegroundColorSpans.
 */
package com.gartera.chiease.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;

public class LabelSpan extends ReplacementSpan {

    private Paint textPaint, labelPaint;
    private String label;
    private int padding, baseline, totalWidth, textWidth, labelWidth;
    private boolean autoScale = false;
    private float scale = 0.78f;
    private TextView textView;

    /**
     * Fixed sizes: 17dp for the text and 14dp for the label, each with an app theme colour.
     */
    public LabelSpan() {
        super();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.padding = DensityUtil.dpToPx(4);
        setTextStyle(DensityUtil.dpToPx(17), AppConstants.themeColorSeven);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        setLabelStyle(DensityUtil.dpToPx(14), AppConstants.themeColorEight);
        this.labelPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Sizes follow the given TextView: the main text takes its text size and current colour, and
     * the label takes scale, 0.78, of that size.
     */
    public LabelSpan(TextView tv) {
        super();
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.padding = DensityUtil.dpToPx(4);
        this.textView = tv;
        setTextStyle(tv.getTextSize(), tv.getCurrentTextColor());
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        setLabelStyle(tv.getTextSize() * scale, AppConstants.themeColorEight);
        this.labelPaint.setTextAlign(Paint.Align.LEFT);
    }

    public LabelSpan(TextView tv, String text) {
        this(tv);
        setLabel(text);
    }

    public LabelSpan setTextStyle(float textFontSize, int textColor) {
        this.textPaint.setTextSize(textFontSize);
        this.textPaint.setColor(textColor);
        return this;
    }

    public LabelSpan setLabel(String label) {
        this.label = label;
        return this;
    }

    public LabelSpan setLabelColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    public LabelSpan setLabelStyle(float textFontSize, int textColor) {
        this.labelPaint.setTextSize(textFontSize);
        this.labelPaint.setColor(textColor);
        return this;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Both rows are centred inside totalWidth, the wider of the two, after skipping the left
        // padding.
        x += padding;
        if (!TextUtils.isEmpty(label)) {
            // The label's baseline sits baseline pixels above the main text's baseline y.
            canvas.drawText(label, x + (totalWidth - labelWidth) / 2f, y - baseline, labelPaint);
        }
        if (text == null || text.length() == 0 || start == end) {
            return;
        }
        x += (totalWidth - textWidth) / 2f;
        int oldColor = paint.getColor();
        // Spanned text is drawn one character at a time so each can take the colour of the first
        // ForegroundColorSpan covering it; characters without one use the incoming paint's colour,
        // so the colour given to setTextStyle applies only to plain, unspanned text.
        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            for (int i = start; i < end; i++) {
                ForegroundColorSpan fcSpan[] = sp.getSpans(i, i + 1, ForegroundColorSpan.class);
                if (fcSpan != null && fcSpan.length > 0) {
                    textPaint.setColor(fcSpan[0].getForegroundColor());
                } else {
                    textPaint.setColor(oldColor);
                }
                canvas.drawText(text, i, i + 1, x, y, textPaint);
                x += textPaint.measureText(text, i, i + 1);
            }
        } else {
            canvas.drawText(text, start, end, x, y, textPaint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (textView != null && autoScale) {
            textPaint.setTextSize(textView.getTextSize());
            labelPaint.setTextSize(textView.getTextSize() * scale);
        }
        if (fm != null) {
            final Paint.FontMetricsInt tfm = textPaint.getFontMetricsInt();
            final Paint.FontMetricsInt sfm = labelPaint.getFontMetricsInt();
            final int textHeight = tfm.bottom - tfm.top, subHeight = sfm.bottom - sfm.top;
            final int h1 = textHeight + subHeight;
            int a0, a1, d0, b;
            // b trims 7% of the combined height so the rows sit closer. With textHeight 40 and
            // subHeight 32: h1 = 72, b = 5, a0 = d0 = 10, a1 = 10 - 72 + 5 = -57, so the line
            // reaches 57 above and 10 below its baseline, and baseline = 40 - 10 + 8 - 5 = 33 puts
            // the label's baseline 33 above the text's.
            b = (int) (h1 * 0.07f);
            a0 = textHeight / 4;
            d0 = a0;
            a1 = d0 - h1 + b;
            fm.top = fm.ascent = a1;
            fm.descent = d0;
            fm.bottom = d0;
            baseline = textHeight - a0 + subHeight / 4 - b;
        }
        // Widths are recomputed on every call, even when fm is null, while baseline only changes
        // when fm is given.
        textWidth = (int) textPaint.measureText(text, start, end);
        labelWidth = TextUtils.isEmpty(label) ? 0 : (int) labelPaint.measureText(label);
        totalWidth = Math.max(textWidth, labelWidth);
        // Padding goes on both sides: a 60 pixel text under a 40 pixel label returns 60 plus twice
        // the padding.
        return totalWidth + (padding << 1);
    }
}

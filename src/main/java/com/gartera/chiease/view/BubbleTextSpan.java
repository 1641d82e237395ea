/*
 * Draws a span as a pill-shaped bubble, a rounded rectangle whose corner radius is half its
 * height, with its text in white on top; when selected, both fade to 0x33 alpha. draw wraps the
 * base TagSpan drawing in a canvas translation and a scale about the centre of bounds, so
 * setTranslation and setScale move or grow the bubble as drawn. The setters only assign fields, so
 * the caller has to trigger a redraw for a change to show.
 */
package com.gartera.chiease.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.TagSpan;

public abstract class BubbleTextSpan extends TagSpan {

    private int textPadding;
    private float scaleX = 1; // 缩放
    private float scaleY = 1; // 缩放
    private float offsetX2 = 0; // 位移
    private float offsetY2 = 0; // 位移
    private boolean selected; // 是否选中
    private int backgroundColor; // 背景颜色
    protected Paint paint2;

    public BubbleTextSpan(TextView textView) {
        super(textView);
        int padding = DensityUtil.dpToPx(4); // spanView四个方向留白
        paint2 = new Paint();
        paint2.setTextSize(DensityUtil.dpToPx(18));
        paint2.setAntiAlias(true);
        setPaint(paint2).setPadding(padding << 1, padding).setOffset(padding, padding);
        setPadding(DensityUtil.dpToPx(20), DensityUtil.dpToPx(6));
        setOffset(DensityUtil.dpToPx(4), DensityUtil.dpToPx(4));
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF bounds, Paint paint) {
        int color;
        // A backgroundColor of 0 means the default blue, opaque normally and 0x33 alpha when
        // selected; a custom colour is used as given whether selected or not, and fully
        // transparent 0 cannot be chosen as a custom colour.
        if (backgroundColor == 0) {
            if (selected) {
                color = 0x331788D2;
            } else {
                color = 0xFF1788D2;
            }
        } else {
            color = backgroundColor;
        }
        paint.setColor(color);
        float radius = bounds.height() / 2;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    protected void drawText(Canvas canvas, CharSequence text, int start, int end, float x, int y, Paint paint) {
        // Drawn with paint2, not the paint passed in, so the text keeps its 18dp size and white
        // colour regardless of the TextView's paint.
        paint2.setColor(selected ? 0x33FFFFFF : 0xFFFFFFFF);
        canvas.drawText(text, start, end, x, y, paint2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // save and restore keep the translation and scale from leaking into whatever the canvas
        // draws next.
        canvas.save();
        canvas.translate(offsetX2, offsetY2);
        canvas.scale(scaleX, scaleY, bounds.centerX(), bounds.centerY());
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        canvas.restore();
    }

    public int getTextPadding() {
        return textPadding;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTranslation(float offsetX2, float offsetY2) {
        this.offsetX2 = offsetX2;
        this.offsetY2 = offsetY2;
    }

}

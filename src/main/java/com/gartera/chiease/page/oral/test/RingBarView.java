/*
 * Draws concentric ring arcs with a number in the center. Each ring fills its fraction of a circle
 * clockwise from the top, and the first segment is the outermost ring. onMeasure works out the
 * radius, stroke width and text size from the view size and the ring count. startAnimation runs
 * progress from 0 to 1 so the arcs and the number grow together. progress starts at 1, so the full
 * state is drawn without any animation.
 */
package com.gartera.chiease.page.oral.test;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RingBarView extends View {

    public static class RingSegment {
        /**
         * Share of a full turn: 0.5 sweeps 180 degrees once progress reaches 1.
         */
        float fraction;
        int color;

        public RingSegment(float fraction, int color) {
            this.fraction = fraction;
            this.color = color;
        }
    }

    private List<RingSegment> rings = new ArrayList<>();
    private int value;

    private int radius;
    private int strokeWidth;
    private Paint arcPaint;
    private Paint textPaint;
    private float textOffset;
    private RectF arcBounds;
    private int centerX;
    private int centerY;
    private float progress = 1f;
    private ValueAnimator animator;

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        arcBounds = new RectF();
    }

    /**
     * Gives the distance from the baseline to the middle of the glyphs (negative). Drawing at
     * centerY minus this centers the text vertically. For example, ascent -40 and descent 10 give
     * -15, so the baseline sits 15 px below center.
     */
    private float measureTextOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.ascent + (fm.descent - fm.ascent) / 2f;
    }

    public RingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RingBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public RingBarView setRings(List<RingSegment> list) {
        rings.clear();
        if (list != null) {
            rings.addAll(list);
        }
        requestLayout();
        return this;
    }

    public RingBarView setValue(int value) {
        this.value = value;
        return this;
    }

    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1f);
        // Larger values animate longer: above 66 takes 1500 ms, 34 to 66 takes 1000 ms, and 33 or
        // less takes 500 ms.
        animator.setDuration(value > 66 ? 1500 : (value > 33 ? 1000 : 500));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRings(canvas);
        drawValue(canvas);
    }

    private void drawRings(Canvas canvas) {
        if (rings.isEmpty()) {
            return;
        }
        arcPaint.setStyle(Paint.Style.STROKE);
        // Each ring starts half a stroke inside the previous one's outer edge and steps in by one
        // full strokeWidth. The painted width is only 70% of that, which leaves gaps between
        // rings. Each ring draws a faint full track first, then its colored arc on top.
        int r = radius - strokeWidth / 2;
        for (RingSegment ring : rings) {
            arcBounds.set(centerX - r, centerY - r, centerX + r, centerY + r);
            arcPaint.setColor(0x1fffffff);
            canvas.drawOval(arcBounds, arcPaint);
            arcPaint.setColor(ring.color);
            canvas.drawArc(arcBounds, -90, 360f * ring.fraction * progress, false, arcPaint);
            r -= strokeWidth;
        }
    }

    private void drawValue(Canvas canvas) {
        // The shown number is truncated during the animation, so value 80 at progress 0.5 shows
        // 40.
        canvas.drawText(String.valueOf((int) (value * progress)), centerX, centerY - textOffset, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        radius = (int) (Math.min(w, h) * 0.5);
        centerX = w / 2;
        centerY = h / 2;
        if (!rings.isEmpty()) {
            // All rings together take 60% of the radius, e.g. radius 100 with 3 rings gives
            // strokeWidth 20 and a painted width of 14. This is only computed here, so setRings
            // asks for a new measure.
            strokeWidth = (int) (radius * 0.6 / rings.size());
            arcPaint.setStrokeWidth(strokeWidth * 0.7f);
        }
        textPaint.setTextSize(radius * 0.55f);
        textOffset = measureTextOffset(textPaint);
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        progress = (float) animator.getAnimatedValue();
        invalidate();
    }
}

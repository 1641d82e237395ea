/*
 * Draws one arc, clockwise from the top, sweeping the angle set through setSweepAngle. The stroke
 * is twice strokePadding wide, and the bounds are inset by strokePadding on every side. The stroke
 * is centered on the bounds, so its outer edge reaches the view's edges exactly.
 */
package com.gartera.chiease.page.oral.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class RingView extends View {

    private int strokePadding;
    private Paint arcPaint;
    private RectF arcBounds;
    private float sweepAngle = 0f;

    private void initPaint() {
        // 8.25 dp gives a 16.5 dp stroke, and the insets in onMeasure use the same value.
        strokePadding = DensityUtil.dpToPx(8.25f);
        arcPaint = new Paint();
        arcPaint.setColor(getContext().getResources().getColor(R.color.comfort_progress));
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokePadding * 2);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcBounds = new RectF();
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        arcBounds.left = strokePadding;
        arcBounds.top = strokePadding;
        arcBounds.right = getMeasuredWidth() - strokePadding;
        arcBounds.bottom = getMeasuredHeight() - strokePadding;
    }

    /**
     * The angle is in degrees: 0 draws nothing and 360 a full ring. invalidate makes the new angle
     * appear on the next frame.
     */
    public void setSweepAngle(float angle) {
        sweepAngle = angle;
        invalidate();
    }

}

package com.gartera.chiease.page.specific.evaluate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.lib.util.DensityUtil;

/**
 * A circular progress ring. It draws a faint filled inner disc, a faint full ring, and a white arc
 * starting at 12 o'clock whose length is sweepAngle degrees. setLevel either sets the angle at
 * once or animates it from 0, and onMeasure fits all three shapes to the view's smaller side.
 */
public class LevelRingView extends View {

    private Paint paint;

    private RectF arcRect;

    private float radius;
    private float innerRadius;
    private float centerX, centerY;

    /**
     * Sweep in degrees, drawn clockwise; 360 closes the ring.
     */
    private float sweepAngle;

    private ValueAnimator animator;

    public LevelRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        arcRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtil.dpToPx(10));
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        sweepAngle = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /**
     * With speed > 0 the arc grows from 0 to angle over speed milliseconds, e.g. setLevel(180,
     * 1000) fills half the ring in one second. Any running animation is cancelled first. Otherwise
     * the angle is applied immediately.
     */
    public void setLevel(float angle, long speed) {
        if (speed > 0) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0, angle).setDuration(speed);
            animator.addUpdateListener(animation -> onAnimationUpdate(animation));
            animator.start();
        } else {
            this.sweepAngle = angle;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops update callbacks invalidating a view that is no longer shown.
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x19FFFFFF);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x33FFFFFF);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(0xFFFFFFFF);
        // -90 degrees puts the arc's start at the top of the circle.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int min = Math.min(width, height);

        centerX = width / 2f;
        centerY = height / 2f;
        // The stroke is 10 dp wide, centred on the radius, so insetting the radius by 5 dp keeps
        // the ring inside the view; the inner disc is 15 dp smaller still.
        radius = min / 2f - DensityUtil.dpToPx(5);
        final float step = DensityUtil.dpToPx(15);
        innerRadius = radius - step;

        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }
}

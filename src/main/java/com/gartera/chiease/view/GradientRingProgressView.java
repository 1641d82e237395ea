/*
 * Draws a circular progress ring: a thin grey full-circle track, and over it an arc whose colour
 * sweeps from startColor to endColor, starting near twelve o'clock and running clockwise.
 * onSizeChanged fits the ring into the largest centred square and builds the gradient and cap
 * angle, and onDraw reads the current sweepAngle. setSweepAngle either sets that angle directly or
 * animates it up from zero.
 */
package com.gartera.chiease.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class GradientRingProgressView extends View {

    private int startColor;
    private int endColor;
    private float ringWidth;
    private float sweepAngle;

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF bounds;
    private float capAngle;

    public GradientRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults to a full 360° ring until an angle is set.
        sweepAngle = 360;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        Resources.Theme theme = getContext().getTheme();
        TypedArray styledAttributes = theme.obtainStyledAttributes(attrs, R.styleable.GradientRingProgressView, 0, 0);
        // Each colour and the ring width fall back to a fixed default when the attribute is
        // absent.
        startColor = styledAttributes.getColor(3, 0xffaceaff);
        endColor = styledAttributes.getColor(0, 0xff35afff);
        ringWidth = styledAttributes.getDimension(2, DensityUtil.dpToPx(8));
        styledAttributes.recycle();

        trackPaint = new Paint();
        trackPaint.setColor(0xffeaeaea);
        trackPaint.setStrokeWidth(DensityUtil.dpToPx(2));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(endColor);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bounds = new RectF();
    }

    private void applyAnimatedSweep(ValueAnimator valueAnimator) {
        sweepAngle = (float) valueAnimator.getAnimatedValue();
        invalidate();
    }

    public void setSweepAngle(float angle, int duration) {
        if (duration > 0) {
            // The animation always starts at 0, not at the current angle, so each call replays the
            // fill from empty.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, angle).setDuration(duration);
            animator.addUpdateListener(this::applyAnimatedSweep);
            animator.start();
        } else {
            sweepAngle = angle;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        if (sweepAngle > 0) {
            canvas.save();
            // Rotating −90° about the centre moves angle 0 from three o'clock to twelve o'clock;
            // save and restore keep the rotation from touching later drawing.
            canvas.rotate(-90, bounds.centerX(), bounds.centerY());
            // Round caps extend past the arc's ends, so the arc is shortened by capAngle at each
            // end; with sweep 360 and capAngle 5 it draws from 5° for 350°. Math.max keeps very
            // small sweeps from going negative.
            canvas.drawArc(bounds, capAngle, Math.max(0, sweepAngle - 2 * capAngle), false, progressPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the smaller side so the ring stays circular, and insets by half the stroke width so
        // the thick stroke stays inside the view.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        float halfWidth = ringWidth / 2;
        bounds.set((getMeasuredWidth() - size) / 2f + halfWidth, (getMeasuredHeight() - size) / 2f + halfWidth, (getMeasuredWidth() + size) / 2f - halfWidth, (getMeasuredHeight() + size) / 2f - halfWidth);
        // angle covered by the round stroke cap
        capAngle = (float) (Math.atan(ringWidth / bounds.width()) * 180d / Math.PI);
        // With null positions the two colours are spread evenly around the full circle, centred on
        // the ring.
        SweepGradient gradient = new SweepGradient(bounds.centerX(), bounds.centerY(), new int[]{startColor, endColor}, null);
        progressPaint.setShader(gradient);
    }

    public void setAngle(float angle) {
        setSweepAngle(angle, 0);
    }

}

/*
 * Draws a ring whose arc starts at the top and runs clockwise by an angle set from outside, with
 * an optional full background ring underneath. The paints are built once from XML attributes. The
 * arc's bounding square is recomputed on each measure, so setAngle only stores the angle and
 * requests a redraw.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class RingProgressView extends View {
    private float angle = 0;
    private Paint ringPaint;
    private Paint backgroundPaint;
    private RectF ringBounds;

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RingProgressView, 0, 0);
        int color = typedArray.getColor(0, Integer.MAX_VALUE);
        float strokeWidth = typedArray.getDimension(2, DensityUtil.dpToPx(2));
        int backgroundColor = typedArray.getColor(3, 0);
        typedArray.recycle();
        ringPaint = new Paint();
        ringPaint.setColor(color);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        // A background color of 0, the default, creates no background paint, and onDraw then skips
        // the full ring.
        if (backgroundColor != 0) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }

        ringBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) return;
        if (backgroundPaint != null) {
            canvas.drawArc(ringBounds, -90, 360, false, backgroundPaint);
        }
        // An angle of zero or less draws only the background; positive values sweep clockwise from
        // -90 degrees, the top of the circle.
        if (angle <= 0) return;
        canvas.drawArc(ringBounds, -90, angle, false, ringPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring fits the largest centred square, inset by 4dp on each side; e.g. a 200x100 px
        // view where 4dp is 8 px gives bounds 58,8 to 142,92.
        int minValue = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int padding = DensityUtil.dpToPx(4);
        int left = (getMeasuredWidth() - minValue) / 2 + padding;
        int top = (getMeasuredHeight() - minValue) / 2 + padding;
        int right = (getMeasuredWidth() + minValue) / 2 - padding;
        int bottom = (getMeasuredHeight() + minValue) / 2 - padding;
        ringBounds.set(left, top, right, bottom);
    }


    public void setAngle(float currentAngle) {
        angle = currentAngle;
        invalidate();
    }
}

/*
 * Draws a ProgressBar as a 270-degree arc gauge: a thin grey track and, over it, a thicker
 * progress arc whose sweep follows progress over max. Both arcs start at 135 degrees, the lower
 * left, and run clockwise. onMeasure insets each arc's rectangle by half its stroke width. It then
 * re-applies the current progress, because setProgress rebuilds the progress paint's sweep
 * gradient around the view centre.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.common.lib.util.DensityUtil;

/**
 * description: 圆弧形进度条
 */

public class SpecPunchProgressBar extends ProgressBar {

    private Paint trackPaint; //画背景圆弧
    private Paint progressPaint; //画进度圆弧

    private RectF innerBounds; //背景圆弧的区域
    private RectF outerBounds;  //进度圆弧的区域


    public SpecPunchProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        innerBounds = new RectF();
        outerBounds = new RectF();

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtil.dpToPx(5));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xfff0f0f0);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtil.dpToPx(10));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.drawArc(innerBounds, 135, 270, false, trackPaint);
        // Progress is scaled into 0..270 degrees; e.g. progress 50 of max 100 sweeps 135 degrees.
        float ang = getProgress() * 270f / getMax();
        canvas.drawArc(outerBounds, 135, ang, false, progressPaint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float boundsWidth = getMeasuredWidth();
        float boundsHeight = getMeasuredHeight();

        // A stroke is centred on the oval's edge, so an inset of half its width keeps the whole
        // stroke inside the view.
        float innerPadding = trackPaint.getStrokeWidth() / 2;
        float outerPadding = progressPaint.getStrokeWidth() / 2;
        innerBounds.set(innerPadding, innerPadding, boundsWidth - innerPadding, boundsHeight - innerPadding);
        outerBounds.set(outerPadding, outerPadding, boundsWidth - outerPadding, boundsHeight - outerPadding);
        setProgress(getProgress());
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Before the first measure, the gradient centre comes from the layout params size, and
        // onMeasure builds it again from the measured size. With no params, the shader is left
        // unchanged.
        float boundsWidth = getMeasuredWidth();
        float boundsHeight = getMeasuredHeight();
        if (boundsWidth == 0 || boundsHeight == 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null)
                return;
            boundsWidth = params.width;
            boundsHeight = params.height;
        }
        float cx = boundsWidth / 2;
        float cy = boundsHeight / 2;


        // The gradient runs from the first color at 0 to the second at the progress fraction plus
        // 1/18, then fades to transparent at 1; e.g. progress 0.5 puts the middle stop at about
        // 0.556.
        float temp = 1.0f * getProgress() / getMax();
        //渐变位置比当前进度多偏移 1/18
        float pos = temp + 1 / 18f;
        int[] colors;
        colors = new int[]{0xFFFFC10A, 0xFFFFA100, 0x0};


        SweepGradient sweepGradient = new SweepGradient(cx, cy,
                colors,
                new float[]{0, pos, 1});

        // Rotating the gradient 125 degrees about the centre puts its zero position 10 degrees
        // before the arcs' 135-degree start.
        Matrix matrix = new Matrix();
        matrix.setRotate(125, cx, cy);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
    }

}

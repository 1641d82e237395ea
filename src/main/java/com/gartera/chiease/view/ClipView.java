/*
 * Draws a square crop frame over whatever lies beneath it, dimming everything outside the frame
 * with translucent black and outlining the frame with thin white lines. The frame is as wide as
 * the view minus FRAME_INSET on each side, and it sits 35% of the way down the vertical space left
 * over.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.lib.util.DensityUtil;

public class ClipView extends View {

    private Paint paint;

    /**
     * Horizontal gap in pixels between each view edge and the frame, converted from 24 dp once
     * when the class loads.
     */
    public static final int FRAME_INSET = DensityUtil.dpToPx(24);

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float frameW = w - FRAME_INSET * 2;
        float degree = 0.35f;
        // Example: w = 1080, h = 1920 and an inset of 72 give frameW = 936 and frameY = (1920 −
        // 936) × 0.35 ≈ 344.4, so the frame spans y 344.4 to 1280.4.
        float frameY = (h - frameW) * degree;
        float frameH = frameW;
        float frameX0 = FRAME_INSET;
        float frameX1 = frameX0 + frameW;
        float frameY0 = frameY;
        float frameY1 = frameY0 + frameH;

        // dim everything outside the square frame
        paint.setColor(0xcc000000);
        // The four rectangles tile the area around the frame: full-width bands above and below it,
        // then left and right strips only as tall as the frame, so no pixel is dimmed twice.
        canvas.drawRect(0, 0, w, frameY0, paint);
        canvas.drawRect(0, frameY1, w, h, paint);
        canvas.drawRect(0, frameY0, frameX0, frameY1, paint);
        canvas.drawRect(frameX1, frameY0, w, frameY1, paint);

        // frame border
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(2);
        canvas.drawLine(frameX0, frameY0, frameX1, frameY0, paint);
        canvas.drawLine(frameX0, frameY1, frameX1, frameY1, paint);
        canvas.drawLine(frameX0, frameY0, frameX0, frameY1, paint);
        canvas.drawLine(frameX1, frameY0, frameX1, frameY1, paint);
    }

}

/*
 * Paints the view's colour background as a rounded rectangle whose corner radius is half its
 * shorter side, which gives a pill or a circle.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RoundRectView extends View {
    private Paint paint = null;
    private final RectF rect = new RectF();
    private float cornerRadius = 0.0f;

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public RoundRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground();
    }

    /**
     * Only a ColorDrawable background is converted. Any other background stays in place, paint
     * remains null and onDraw draws nothing.
     */
    private void initBackground() {
        Drawable background = getBackground();
        // 提取 ColorDrawable 颜色值用于绘制圆角矩形，并移除原背景
        if(background != null && background instanceof ColorDrawable) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(((ColorDrawable) background).getColor());
            setBackground(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(paint != null) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * A 200x80 view gets radius 40, so its short ends are semicircles.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 矩形
        rect.set(0f, 0f, w, h);
        // 全圆
        cornerRadius = Math.min(w, h) / 2f;
    }
}

/*
 * Draws expanding concentric circles from the centre of its bounds as a view background. Each
 * circle's colour blends from the start colour to the end colour as its radius approaches
 * maxRadius. A ValueAnimator serves as a frame ticker: onFrame measures elapsed wall-clock time,
 * spawns new rings at a fixed spacing and grows them. stop lets the existing rings run out before
 * reset clears everything. The drawable is tied to the view's window attachment, or to the
 * activity's lifetime on older platforms, so it releases its animators when the view goes away.
 */
package com.gartera.chiease.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;

import java.util.ArrayList;

public class RippleBackgroundDrawable extends Drawable implements Animatable {
    private float centerX;
    private float centerY;
    private float maxRadius;
    /**
     * Ordered oldest first, so index 0 always holds the largest radius and rings leave from the
     * front.
     */
    private ArrayList<Float> radii = new ArrayList<>();
    private long lastFrameTime;
    private long elapsedTime;
    private int startColor;
    private int endColor;
    private Paint paint;
    private ValueAnimator rippleAnimator;
    /**
     * Growth in pixels per millisecond: 0.075 px/ms, or 75 px per second.
     */
    private float speed = 75f / 1000;
    private ValueAnimator speedAnimator;
    private boolean running;
    private boolean stopping;
    private ColorEvaluator evaluator;

    public RippleBackgroundDrawable(View view, int color) {
        // The mask keeps the RGB bits and drops alpha, so by default rings fade to a transparent
        // version of the same colour.
        this(view, color, 0xffffff & color);
    }

    public RippleBackgroundDrawable(View view, int sColor, int eColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                @Override
                public void onWindowAttached() {
                    // The view becomes the callback only while attached, so invalidateSelf redraws
                    // it; detaching stops everything and clears the callback.
                    setCallback(view);
                }

                @Override
                public void onWindowDetached() {
                    release();
                }
            });
        } else if (view.getContext() instanceof BaseActivity) {
            ((BaseActivity) view.getContext()).addActivityListener(new ActivityListener() {
                @Override
                public void onDestroy() {
                    release();
                }
            });
        }
        view.setBackground(this);
        startColor = sColor;
        endColor = eColor;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        evaluator = new ColorEvaluator();
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The animator's value is never read; the longest possible duration just keeps update
        // callbacks coming, and timing comes from System.currentTimeMillis in onFrame.
        rippleAnimator.setDuration(Integer.MAX_VALUE);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.addUpdateListener(this::onFrame);
    }

    private void release() {
        if (isRunning()) {
            stop();
        }
        if (speedAnimator != null) {
            speedAnimator.cancel();
            speedAnimator = null;
        }
        setCallback(null);
    }

    public static RippleBackgroundDrawable attachTo(View view, int sColor) {
        return attachTo(view, sColor, 0xffffff & sColor);
    }

    public static RippleBackgroundDrawable attachTo(View view, int sColor, int eColor) {
        // Reuses a ripple already on the view, resetting it with the new colours, so repeated
        // calls don't stack listeners or drawables.
        if (view.getBackground() != null && view.getBackground() instanceof RippleBackgroundDrawable) {
            RippleBackgroundDrawable drawable = (RippleBackgroundDrawable) view.getBackground();
            drawable.startColor = sColor;
            drawable.endColor = eColor;
            drawable.reset();
            return drawable;
        } else {
            return new RippleBackgroundDrawable(view, sColor, eColor);
        }
    }

    private void advanceRipples(float speed) {
        for (int i = 0; i < radii.size(); i++) {
            radii.set(i, radii.get(i) + speed);
        }
        // Since rings are ordered by size, removing from the front until the first fits drops
        // every ring past maxRadius.
        while (radii.size() > 0 && radii.get(0) > maxRadius) {
            radii.remove(0);
        }
        // When stopping and the last ring has passed the edge, the drawable returns to its idle
        // state.
        if (radii.isEmpty() && stopping) {
            reset();
        }
    }

    private void onFrame(ValueAnimator animator) {
        if (!running) return;
        long current = System.currentTimeMillis();
        // The first frame after start only records the time, so no jump is computed from a zero
        // timestamp.
        if (lastFrameTime > 0) {
            long elapsed = current - lastFrameTime;
            elapsedTime += elapsed;
            // a new ripple is spawned each time this many milliseconds have passed
            long interval = (long) (37.5f / speed);
            // Only one ring is added per frame even if several intervals have passed; the
            // remainder carries over in elapsedTime.
            if (elapsedTime > interval && !stopping) {
                elapsedTime -= interval;
                radii.add(0f);
            }
            advanceRipples(speed * elapsed);
            invalidateSelf();
        }
        lastFrameTime = current;
    }

    private void onSpeedChanged(ValueAnimator animator) {
        speed = (float) animator.getAnimatedValue();
    }

    public void reset() {
        this.running = false;
        this.stopping = false;
        rippleAnimator.cancel();
        if (speedAnimator != null) {
            speedAnimator.cancel();
            speedAnimator = null;
            // Restores the base speed only when a deceleration was in progress, since that
            // animator is what changes speed.
            speed = 75f / 1000;
        }
        radii.clear();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        for (Float r : radii) {
            // Fraction of the way to the edge picks the colour: a ring at radius 25 with maxRadius
            // 50 is drawn halfway between the start and end colours.
            float percent = r / maxRadius;
            int color = evaluator.evaluate(percent, startColor, endColor);
            paint.setColor(color);
            canvas.drawCircle(centerX, centerY, r, paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // Reports false once stop has been called, even while the remaining rings are still
        // expanding.
        return running && !stopping;
    }

    public void decelerate(float times) {
        if (!isRunning()) return;
        if (speedAnimator != null) speedAnimator.cancel();
        // Speed starts at times the base rate and eases linearly back to it over 2 seconds;
        // decelerate(4) begins at 0.3 px/ms.
        speedAnimator = ValueAnimator.ofFloat(times * 0.075f, 0.075f).setDuration(2000);
        speedAnimator.setInterpolator(new LinearInterpolator());
        speedAnimator.addUpdateListener(this::onSpeedChanged);
        speedAnimator.start();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Centre is computed from width and height alone, relative to the canvas origin: bounds of
        // 200 by 100 give centre (100, 50) and maxRadius 50.
        centerX = (right - left) / 2.0f;
        centerY = (bottom - top) / 2.0f;
        maxRadius = Math.min(centerX, centerY);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        stopping = false;
        // Preloaded to the 500ms spacing, so a ring spawns as soon as the second frame measures
        // any elapsed time.
        elapsedTime = 500;
        lastFrameTime = 0;
        radii.clear();
        rippleAnimator.start();
    }

    @Override
    public void stop() {
        if (!isRunning()) return;
        // Only sets the flag: onFrame stops adding rings and advanceRipples calls reset once the
        // existing rings have all passed the edge.
        stopping = true;
        if (speedAnimator != null) {
            speedAnimator.cancel();
            speedAnimator = null;
            speed = 75f / 1000;
        }
    }

    private static class ColorEvaluator implements TypeEvaluator<Integer> {

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            // Each channel is interpolated linearly on its own: alpha 255 to 0 at fraction 0.5
            // gives round(127.5) = 128.
            float startA = ((startValue >> 24) & 0xff) / 255F;
            float startR = ((startValue >> 16) & 0xff) / 255F;
            float startG = ((startValue >> 8) & 0xff) / 255F;
            float startB = (startValue & 0xff) / 255F;

            float endA = ((endValue >> 24) & 0xff) / 255F;
            float endR = ((endValue >> 16) & 0xff) / 255F;
            float endG = ((endValue >> 8) & 0xff) / 255F;
            float endB = (endValue & 0xff) / 255F;

            float a = startA + fraction * (endA - startA);
            float r = startR + fraction * (endR - startR);
            float g = startG + fraction * (endG - startG);
            float b = startB + fraction * (endB - startB);

            return Math.round(a * 255.0f) << 24 | Math.round(r * 255.0f) << 16
                    | Math.round(g * 255.0f) << 8 | Math.round(b * 255.0f);
        }
    }
}

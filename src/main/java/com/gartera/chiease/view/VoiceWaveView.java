/*
 * Draws an animated voice waveform: a sine carrier whose height along the width follows a history
 * of recent levels, with four fainter, flatter copies behind it. Callers use the post methods,
 * which run reset, start, stop and level changes on the UI thread. While the wave is running,
 * either the endless waveAnimator or fallAnimator triggers updateWave each frame. updateWave
 * advances the phase, shifts new amplitude samples in at the left and samples a point every
 * POINT_SPACING, then smooths the points into wavePath for onDraw. Each new level moves at a
 * steady rate to its target and then down to the 0.03 floor.
 */
package com.gartera.chiease.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.common.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends View {
    private int frontStrokeWidth = DensityUtil.dpToPx(2);
    private int backStrokeWidth = DensityUtil.dpToPx(1.5f);
    /**
     * Phase advance in pixels per millisecond, equal to 300 dp per second.
     */
    private static final float TIME_SCALE = DensityUtil.dpToPx(300f) / 1000f;
    private static final int POINT_SPACING = DensityUtil.dpToPx(5);
    private int viewWidth, centerY;
    private float waveLength;
    private float phase;
    /**
     * Current level as a fraction of waveLength, kept between the 0.03 floor and 1.
     */
    private float amplitude = 0.03f;
    private long lastFrameTime;
    private ValueAnimator waveAnimator;
    private ValueAnimator fallAnimator;
    private Paint frontPaint;
    private Paint backPaint;
    private boolean running;
    private LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Amplitude in pixels for each sample point from left to right. Index 0 holds the newest
     * level, and updateWave shifts older entries to the right.
     */
    private List<Float> amplitudes = new ArrayList<>();
    private int pointCount;
    private Path wavePath = new Path();

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void reset() {
        stop();
        amplitudes.clear();
        invalidate();
    }

    private void start() {
        if (running) {
            return;
        }

        phase = 0;
        running = true;
        waveAnimator.start();
    }

    private void stop() {
        if (!running) {
            return;
        }
        running = false;
        // running is cleared first so that ending the animators neither redraws through updateWave
        // nor restarts waveAnimator from fallAnimator's end listener.
        waveAnimator.end();

        if (fallAnimator != null && fallAnimator.isRunning()) {
            fallAnimator.end();
        }
    }

    private void animateAmplitude(float target) {
        // The level is boosted by 1.2 and clamped to the range 0.03 to 1; for example, 0.5 becomes
        // 0.6 and 0.9 becomes 1.
        target = Math.max(0.03f, Math.min(1f, target * 1.2f));
        if (amplitude == target) {
            return;
        }

        // Only one animator drives frames at a time: waveAnimator is ended while fallAnimator
        // runs, and fallAnimator's end listener restarts it.
        if (running) {
            waveAnimator.end();
        } else {
            running = true;
        }
        if (fallAnimator != null && fallAnimator.isRunning()) {
            fallAnimator.cancel();
        }

        // The keyframes move the level at one constant speed from its current value to the target
        // and then down to the floor, so p3 is the total distance and p2 the fraction of it spent
        // reaching the target. For example, going from 0.03 to 0.6 gives p3 = 1.14 and p2 = 0.57 /
        // 1.14 = 0.5, and the duration 1.14 / 0.00097 truncates to 1175 ms.
        float p1, p2, p3;
        float ty = target;
        float cy = amplitude;
        float min = 0.03f;
        if (cy < ty) {
            p3 = 2 * ty - cy - min;
            p2 = ty - cy;
        } else {
            p3 = cy - min;
            p2 = cy - ty;
        }
        p1 = cy;
        p2 = p2 / p3;

        fallAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofKeyframe("percent",
                        Keyframe.ofFloat(0, p1),
                        Keyframe.ofFloat(p2, ty),
                        Keyframe.ofFloat(1f, min)
                )
        );
        fallAnimator.setDuration((long) (p3 / 0.00097f));
        fallAnimator.setInterpolator(interpolator);
        fallAnimator.addUpdateListener(this::onAmplitudeUpdate);
        fallAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running) {
                    waveAnimator.start();
                }
            }
        });
        fallAnimator.start();
    }

    private void initPaints() {
        // Its animated value is never read; the very long duration makes it deliver a frame
        // callback for as long as the wave runs.
        waveAnimator = ValueAnimator.ofFloat(0, 1).setDuration(Integer.MAX_VALUE);
        waveAnimator.addUpdateListener(this::onWaveUpdate);
        frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        frontPaint.setColor(0xFFFFC10A);
        frontPaint.setStrokeWidth(frontStrokeWidth);
        frontPaint.setStyle(Paint.Style.STROKE);

        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(0xFFFFDF9F);
        backPaint.setStrokeWidth(backStrokeWidth);
        backPaint.setStyle(Paint.Style.STROKE);
    }

    private void onAmplitudeUpdate(ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue("percent");
        // A missing or NaN value falls back to the floor level.
        if (value != null && !value.isNaN()) {
            amplitude = value;
        } else {
            amplitude = 0.03f;
        }
        updateWave();
    }

    private void onWaveUpdate(ValueAnimator valueAnimator) {
        updateWave();
    }

    private void applyAmplitude(float amplitude) {
        animateAmplitude(amplitude);
    }

    /**
     * Builds a cubic Bézier through the points. Each interior point gets two control points on a
     * line with its neighbours' slope, a third of the way toward each neighbour, while the end
     * points use a horizontal tangent. The controls list therefore holds 2n - 2 entries, and
     * segment j uses entries 2j and 2j + 1. Fewer than two points leave the path empty.
     */
    private void buildSmoothPath(List<PointF> points, Path path) {
        List<PointF> controls = new ArrayList<>();
        PointF p, last, p2;
        path.reset();
        if (points.size() <= 1) {
            return;
        }

        for (int i = 0; i < points.size(); i++) {
            p = points.get(i);
            if (i == 0) {
                last = points.get(i + 1);
                p2 = new PointF(p.x + ((last.x - p.x) * 0.33f), p.y);
            } else if (i == points.size() - 1) {
                last = points.get(i - 1);
                p2 = new PointF(p.x - ((p.x - last.x) * 0.33f), p.y);
            } else {
                PointF next = points.get(i + 1);
                PointF last2 = points.get(i - 1);
                float k = (next.y - last2.y) / (next.x - last2.x);
                float b = p.y - p.x * k;

                float x = p.x - (p.x - last2.x) * 0.33f;
                last = new PointF(x, k * x + b);
                controls.add(last);

                x = p.x + (next.x - p.x) * 0.33f;
                p2 = new PointF(x, k * x + b);
            }
            controls.add(p2);
        }

        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 0; i < points.size() * 2 - 2; i += 2) {
            PointF c1 = controls.get(i);
            PointF c2 = controls.get(i + 1);
            PointF end = points.get(i / 2 + 1);
            path.cubicTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y);
        }
    }

    /**
     * Past the end of the history the last amplitude is reused; with no history the floor level is
     * used.
     */
    private PointF samplePoint(int x, int i) {
        float a;
        if (amplitudes.isEmpty()) {
            a = waveLength * 0.03f;
        } else {
            a = amplitudes.get(Math.min(amplitudes.size() - 1, i));
        }
        // The period is 2π·waveLength/3 px, and a growing phase moves the carrier to the left.
        float y = (float) (a * Math.sin((x + phase) / waveLength * 3));
        return new PointF(x, y);
    }

    private void updateWave() {
        if (!running) {
            return;
        }

        long time = System.currentTimeMillis();
        long d = 0;
        if (lastFrameTime > 0) {
            d = time - lastFrameTime;
        }
        // Elapsed time is turned into pixels of phase; the first frame, while lastFrameTime is
        // still 0, advances nothing.
        d = (long) (d * TIME_SCALE);

        // n counts the sample slots the wave moved; for example, where 300 dp is 900 px and 5 dp
        // is 15 px, a 16 ms frame gives d = 14 and n = 1.
        int n = (int) Math.ceil(d * 1d / POINT_SPACING);
        lastFrameTime = time;
        phase += d;

        List<Float> newAmplitudes = new ArrayList<>();
        float newAmplitude = amplitude * waveLength;
        if (n == 1) {
            newAmplitudes.add(newAmplitude);
        } else if (n > 0) {
            float a = amplitudes.isEmpty() ? 0 : amplitudes.get(0);
            float p = (newAmplitude - a) / n;
            for (int i = 0; i < n; i++) {
                newAmplitudes.add(newAmplitude - i * p);
            }
        }

        // The oldest n entries drop off the right end, and any shortfall is padded with the floor
        // so every sample point has a value.
        if (amplitudes.size() > n) {
            newAmplitudes.addAll(amplitudes.subList(0, amplitudes.size() - n));
        }

        if (newAmplitudes.size() < pointCount) {
            int o = newAmplitudes.size();
            for (int i = o; i < pointCount; i++) {
                newAmplitudes.add(waveLength * 0.03f);
            }
        }
        amplitudes = newAmplitudes;

        List<PointF> points = new ArrayList<>();
        int i = 0;
        for (int x = 0; x < viewWidth; x += POINT_SPACING, i++) {
            points.add(samplePoint(x, i));
        }
        points.add(samplePoint(viewWidth, i));
        buildSmoothPath(points, wavePath);

        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        int s = canvas.save();
        canvas.translate(0, centerY);

        // Each back copy is flattened to 80, 60, 40 and 20 percent of the height and shifted left
        // by one more sample spacing.
        for (int i = 1; i <= 4; i++) {
            int s1 = canvas.save();
            canvas.scale(1, 1 - i * 0.2f);
            canvas.translate(-i * POINT_SPACING, 0);
            canvas.drawPath(wavePath, backPaint);
            canvas.restoreToCount(s1);
        }
        canvas.drawPath(wavePath, frontPaint);

        canvas.restoreToCount(s);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        centerY = getMeasuredHeight() / 2;
        // At level 1 a peak sits waveLength from the center, which is 0.45 of the height less the
        // front stroke, so it stays inside the half height. pointCount matches the number of
        // points updateWave samples.
        waveLength = (getMeasuredHeight() - frontStrokeWidth) * 0.45f;
        pointCount = (int) Math.ceil(viewWidth * 1d / POINT_SPACING) + 1;
    }

    /**
     * The post methods can be called from any thread; the work runs later on the UI thread through
     * the view's message queue.
     */
    public void postReset() {
        post(() -> {
            reset();
        });
    }

    public void postStart() {
        post(() -> {
            start();
        });
    }

    public void postStop() {
        post(() -> {
            stop();
        });
    }

    public void postAmplitude(float amplitude) {
        post(() -> {
            applyAmplitude(amplitude);
        });
    }
}

/*
 * Keeps one Matrix that maps the drawable into the view. fit sets it so the image just covers the
 * square frame whenever the drawable or the view size changes. Pinch and drag gestures then change
 * it, and applyMatrix shifts it back after each change so the frame stays covered. Zoom stays
 * between the covering scale and four times that scale. getClippedBitmap draws the drawable
 * through the same matrix, offset so the frame's corner lands at the bitmap's origin.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image under a ClipView: it can be dragged and pinched, but always covers the square frame
 * that ClipView draws (same inset and position), and getClippedBitmap returns what the frame
 * shows.
 */
public class ClipImageView extends AppCompatImageView {
    /**
     * Upper zoom limit, as a multiple of minScale rather than of the image's natural size.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The scale at which the image just covers the frame; set by fit and used as the lower zoom
     * limit.
     */
    private float minScale = 1f;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix control how the image is drawn.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps the new scale. For example, with minScale 0.5 a pinch to 2.4 becomes 2.0,
                // and a pinch to 0.4 becomes 0.5. The resulting ratio is then applied about the
                // fingers' focus point.
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for GestureDetector to go on and report
                // scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distances scrolled since the last event, positive when the
                // finger moves left or up. The image therefore moves by their negatives to follow
                // the finger.
                matrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    /** The square frame in view pixels, as ClipView draws it. */
    public RectF getFrameRect() {
        float frameW = getWidth() - ClipView.FRAME_INSET * 2;
        // Places the frame 35% of the way down the leftover height. For example, a 1000-pixel
        // frame in a 1600-pixel-tall view gets top (1600-1000)*0.35 = 210.
        float top = (getHeight() - frameW) * 0.35f;
        return new RectF(ClipView.FRAME_INSET, top, ClipView.FRAME_INSET + frameW, top + frameW);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Scales the image to just cover the frame and centres it on the frame. */
    private void fit() {
        Drawable d = getDrawable();
        // Skipped until there is a drawable with a real size and the view has been laid out;
        // onSizeChanged calls fit again once a width exists.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF frame = getFrameRect();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The larger ratio makes both sides reach the frame. A 2000x1000 image over a 1000-pixel
        // frame gets max(0.5, 1) = 1, so it stays 2000x1000 and overhangs only sideways.
        minScale = Math.max(frame.width() / dw, frame.height() / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centres the scaled image on the frame. In the example above, the image's midpoint, 1000
        // pixels in, lands on the frame's centre.
        matrix.postTranslate(frame.centerX() - dw * minScale / 2f, frame.centerY() - dh * minScale / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // The scale detector sees every event. Drags reach the gesture detector only while no
        // pinch is in progress, so a pinch does not also pan.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Pulls the image back wherever it would uncover part of the frame. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        RectF frame = getFrameRect();
        // Only one side per axis can be short, because the scale never drops below minScale. For
        // example, an image left edge at 60 with the frame's left edge at 40 gives dx = -20.
        float dx = image.left > frame.left ? frame.left - image.left
                : (image.right < frame.right ? frame.right - image.right : 0);
        float dy = image.top > frame.top ? frame.top - image.top
                : (image.bottom < frame.bottom ? frame.bottom - image.bottom : 0);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reading only the x scale is enough because the matrix only ever receives uniform scales
        // and translations.
        return values[Matrix.MSCALE_X];
    }

    /** The part of the image inside the frame, at the view's resolution. */
    public Bitmap getClippedBitmap() {
        RectF frame = getFrameRect();
        // Needs a drawable and a laid-out view, since a bitmap cannot have a zero or negative
        // size.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the frame's corner makes that corner the bitmap's origin. Drawing through
        // the on-screen matrix then reproduces exactly what the frame shows.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        return bitmap;
    }
}

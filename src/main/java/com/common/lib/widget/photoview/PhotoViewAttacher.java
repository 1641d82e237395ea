/*
 * Lets a user pinch, drag and double-tap to zoom and pan an ImageView's image by driving the
 * view's image matrix. The matrix drawn is baseMatrix, the fit of the drawable into the padded
 * view that update rebuilds on each size change, followed by suppMatrix, which holds the user's
 * zoom and pan. Every gesture edits suppMatrix and then calls applyMatrix, which pulls the image
 * back into the view and sets the combined matrix. onTouch feeds each event to the scale detector
 * before the gesture detector.
 */
package com.common.lib.widget.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView: pinch zooms between the minimum and maximum scale, a drag pans a
 * zoomed image (never past its edges), a double tap goes to the medium scale and back, and single
 * taps reach the listeners. Scales are relative to the fitted image (1 = fitted).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    public interface OnViewTapListener {
        /** x, y: the tap in view pixels. */
        void onViewTap(View view, float x, float y);
    }

    public interface OnPhotoTapListener {
        /** x, y: the tap as fractions (0..1) of the displayed image's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Length in milliseconds of the animated zoom that setScale runs when asked to animate.
     */
    private static final int ZOOM_DURATION = 200;
    private final ImageView imageView;
    /**
     * The drawable's fit into the padded view; only update changes it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit; getScale reads its x scale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Rebuilt as base followed by supp each time getDisplayRect or applyMatrix runs.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array that getScale fills from suppMatrix on each call.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Pinches and setScale are clamped to minScale..maxScale, and a double tap toggles between
     * midScale and minScale.
     */
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private ImageView.ScaleType fitType = ImageView.ScaleType.FIT_CENTER;
    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX is needed for the view to draw with the matrix passed to setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // Lets onLayoutChange refit the image when the view's size changes.
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // For example, at scale 2.8 a factor of 1.2 gives 3.36, which is clamped to 3, so
                // the step is 3 / 2.8, about 1.07.
                float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                // Scaling around the focus keeps the point between the fingers in place.
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The fingers of a pinch also produce scrolls, so these are dropped while a pinch
                // is running; otherwise the image would pan as well as zoom.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector gives the distance as the previous position minus the current
                // one, so it is negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Fractions come from the rect: with left 100 and width 400, a tap at x 300 gives
                // 0.5.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                // The view tap is reported for every confirmed single tap, whether or not it is on
                // the image, after any photo tap.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below medium it zooms to medium; at medium or above, for example at max, it goes
                // back to min, about the tap point.
                setScale(getScale() < midScale ? midScale : minScale, e.getX(), e.getY(), true);
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** How the image is fitted at scale 1: FIT_CENTER grows small images, CENTER_INSIDE doesn't. */
    public void setFitType(ImageView.ScaleType fitType) {
        this.fitType = fitType;
        update();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /** Zooms around the view's centre. */
    public void setScale(float scale, boolean animate) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f, animate);
    }

    private void setScale(float scale, final float focusX, final float focusY, boolean animate) {
        // The target is clamped here as well, so callers may pass any value.
        float target = Math.max(minScale, Math.min(maxScale, scale));
        if (!animate) {
            zoomTo(target, focusX, focusY);
            return;
        }
        // Each frame calls zoomTo with an absolute scale, and zoomTo divides by the current scale,
        // so the steps don't compound. From 1 to 1.75, a frame value of 1.3 gives a factor of 1.3.
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target).setDuration(ZOOM_DURATION);
        animator.addUpdateListener(a -> zoomTo((float) a.getAnimatedValue(), focusX, focusY));
        animator.start();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The factor is relative to the current scale, which makes the absolute scale the target.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Fits the current drawable anew and drops any zoom; called when the drawable or size changes. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Sizes are of the content area inside the padding.
        int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Both matrices are reset, so a new drawable or size drops any zoom and pan.
        suppMatrix.reset();
        baseMatrix.reset();
        // With nothing to fit, for example before the first layout when the size is 0, the
        // identity matrix is set.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewW <= 0 || viewH <= 0) {
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // A 1000x500 drawable in a 400x400 area gives min(0.4, 0.8) = 0.4; it is shown at 400x200
        // and moved down by 100.
        float scale = Math.min(viewW / dw, viewH / dh);
        if (fitType == ImageView.ScaleType.CENTER_INSIDE) {
            // A 200x100 drawable in a 400x400 area would get 2 but is capped at 1, so it is
            // centred at (100, 150).
            scale = Math.min(scale, 1f);
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed while there is no image.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (parent != null) {
            // a zoomed image keeps its drags; a fitted one lets a pager swipe
            parent.requestDisallowInterceptTouchEvent(getScale() > minScale || event.getPointerCount() > 1);
        }
        // The scale detector runs first so that isInProgress is current when onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits the image; a move alone keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /** The image's bounds on screen, or null without a drawable. */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // mapRect maps the drawable's intrinsic bounds through base and then supp, giving its
        // on-screen box.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the image on screen: centred along a side it doesn't fill, edges held where it does. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        // Without a drawable, drawMatrix keeps its last value and is set again.
        if (rect != null) {
            float viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            suppMatrix.postTranslate(correction(rect.left, rect.right, viewW), correction(rect.top, rect.bottom, viewH));
            // drawMatrix is rebuilt after the correction so that the matrix set on the view
            // includes it.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            // The image is centred: a length of 200 in a size of 400 starting at 50 moves by (400
            // - 200) / 2 - 50 = 50, to start at 100.
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            // The image is wider than the view and shows a gap at its start, so it is shifted back
            // to 0.
            return -start;
        }
        if (end < size) {
            // Here the gap is at the end: with end 350 in a size of 400, it moves by 50.
            return size - end;
        }
        return 0;
    }
}

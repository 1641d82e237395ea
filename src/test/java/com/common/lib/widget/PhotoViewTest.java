/*
 * Checks PhotoView in a 400x400 laid-out view holding a blank 200x100 bitmap: scale requests are
 * clamped between the view's minimum and maximum, and one tap reports both view coordinates and
 * coordinates relative to the drawn image. The tap is a hand-built down/up pair, and the main
 * looper is advanced so the delayed single-tap confirmation can run.
 */
package com.common.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.common.lib.widget.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    private PhotoView createLaidOut() {
        PhotoView view = new PhotoView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        return view;
    }

    @Test
    public void scaleStaysBetweenMinimumAndMaximum() {
        PhotoView view = createLaidOut();
        // A newly set image starts at the minimum scale.
        assertEquals(view.getMinimumScale(), view.getScale(), 0.001f);
        view.setScale(view.getMediumScale(), false);
        assertEquals(view.getMediumScale(), view.getScale(), 0.001f);
        // 100 is above the maximum and 0.1 below the minimum; both are clamped rather than
        // applied.
        view.setScale(100f, false);
        assertEquals(view.getMaximumScale(), view.getScale(), 0.001f);
        view.setScale(0.1f, false);
        assertEquals(view.getMinimumScale(), view.getScale(), 0.001f);
    }

    @Test
    public void singleTapReachesBothListeners() {
        PhotoView view = createLaidOut();
        float[] viewTap = new float[2];
        float[] photoTap = new float[2];
        view.setOnViewTapListener((v, x, y) -> {
            viewTap[0] = x;
            viewTap[1] = y;
        });
        view.setOnPhotoTapListener((v, x, y) -> {
            photoTap[0] = x;
            photoTap[1] = y;
        });
        long t = SystemClock.uptimeMillis();
        // the 200x100 image is fitted to 400x200, centred: rows 100..300
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 250, 0));
        // 500 ms outlasts the double-tap wait, after which the touch counts as a single tap and
        // both listeners are called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100f, viewTap[0], 0.01f);
        assertEquals(250f, viewTap[1], 0.01f);
        // The photo tap is a fraction of the drawn image: x = 100 / 400 = 0.25 and y = (250 − 100)
        // / 200 = 0.75.
        assertEquals(0.25f, photoTap[0], 0.01f);
        assertEquals(0.75f, photoTap[1], 0.01f);
    }
}

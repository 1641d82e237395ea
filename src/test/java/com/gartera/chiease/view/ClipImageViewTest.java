/*
 * Lays out a ClipImageView at 300 by 600 and gives it a 100 by 50 red bitmap. It checks the square
 * clip frame, the bitmap clipped from it, and that a drag stops where the image edge meets the
 * frame edge. NATIVE graphics mode draws real pixels, so the clipped colours can be read.
 */
package com.gartera.chiease.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageViewTest {

    @Test
    public void clipIsTheFrameSquareAndTheImageCoversIt() {
        ClipImageView view = new ClipImageView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        view.setImageBitmap(source);

        RectF frame = view.getFrameRect();
        // The frame is square and as wide as the view less FRAME_INSET on each side.
        int side = 300 - ClipView.FRAME_INSET * 2;
        assertEquals(side, frame.width(), 0.01f);
        // Its top sits at 35% of the height left over outside the square.
        assertEquals((600 - side) * 0.35f, frame.top, 0.01f);

        Bitmap clipped = view.getClippedBitmap();
        assertEquals(side, clipped.getWidth());
        assertEquals(side, clipped.getHeight());
        // the wide image is scaled up until its height fills the frame, so no corner is empty
        assertEquals(Color.RED, clipped.getPixel(0, 0));
        assertEquals(Color.RED, clipped.getPixel(side - 1, side - 1));

        // dragged far right, the image stops at the frame's left edge
        long t = SystemClock.uptimeMillis();
        // Down at x 100, then a short move, then a jump to x 1100: 1000 px to the right in all,
        // far more than the image can travel.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 150, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 1100, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1100, 300, 0));
        RectF image = new RectF(0, 0, 100, 50);
        // Maps the bitmap's own bounds through the view's matrix to find where it is drawn.
        view.getImageMatrix().mapRect(image);
        assertEquals(frame.left, image.left, 0.01f);
        assertEquals(Color.RED, view.getClippedBitmap().getPixel(0, 0));
    }
}

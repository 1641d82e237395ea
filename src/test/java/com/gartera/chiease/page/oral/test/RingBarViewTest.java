/*
 * Checks that RingBarView sizes its rings by its laid-out width even when the rings are set only
 * after the first layout. A 200 by 200 view is laid out first, then given three equal segments. It
 * is drawn into a bitmap, and the centre lines of the outer two rings are sampled. Native graphics
 * mode makes the drawing produce real pixels.
 */
package com.gartera.chiease.page.oral.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingBarViewTest {

    @Test
    public void ringsSetAfterLayoutGetTheirWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RingBarView view = new RingBarView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 200));
        // This idle runs the first layout before setRings, which is the order under test.
        shadowOf(Looper.getMainLooper()).idle();
        // the result arrives after the first layout
        view.setRings(Arrays.asList(new RingBarView.RingSegment(1f, Color.RED),
                new RingBarView.RingSegment(1f, Color.GREEN), new RingBarView.RingSegment(1f, Color.BLUE)));
        // This second idle lets the view handle the new rings before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        // The bitmap matches the view's 200 by 200 size, so pixel coordinates equal view
        // coordinates.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // radius 100 and three rings 20 apart, each painted 14 wide: the outer one is centred 10 in
        assertEquals(Color.RED, bitmap.getPixel(100, 10));
        // The next ring in is centred 20 further inside: 10 + 20 = 30.
        assertEquals(Color.GREEN, bitmap.getPixel(100, 30));
    }
}

/*
 * Builds a SpecPunchProgressBar with the horizontal progress bar style and sets its progress to 50
 * before it is measured. It then lays the bar out at 200 by 200 and draws it into a bitmap with
 * native graphics, to check that the arc is fully opaque at a point along it.
 */
package com.gartera.chiease.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecPunchProgressBarTest {

    @Test
    public void progressSetBeforeMeasureIsOpaqueAlongTheArc() {
        SpecPunchProgressBar bar = new SpecPunchProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .setStyleAttribute("@android:style/Widget.ProgressBar.Horizontal").build());
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Progress is set while the view still has no size, which is the case under test.
        bar.setProgress(50);
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 200);

        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // half of the arc reaches 270 degrees, so its left middle lies well before the fade
        assertEquals(255, Color.alpha(bitmap.getPixel(7, 100)));
    }
}

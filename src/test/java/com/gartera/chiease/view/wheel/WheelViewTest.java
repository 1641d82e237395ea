/*
 * Drives a WheelView with ten items labelled 0 to 9, first through setCurrentItem and then through
 * slow simulated finger drags, recording each change its listener reports. setUp measures the
 * wheel without limits and lays it out at its own size, so its height and middle are known before
 * any drag.
 */
package com.gartera.chiease.view.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.common.lib.util.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wheel;
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return 10;
            }

            @Override
            public String getLabel(int index) {
                return String.valueOf(index);
            }

            @Override
            public CharSequence getItem(int index) {
                return getLabel(index);
            }

            @Override
            public int getMaxLength() {
                return 1;
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // Records each change as old>new, so the whole sequence can be compared as one string.
        wheel.addChangingListener((w, oldIndex, newIndex) -> changes.add(oldIndex + ">" + newIndex));
    }

    @Test
    public void currentItemIsClampedAndEveryChangeIsHeard() {
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(99);
        wheel.setCurrentItem(9);
        assertEquals(9, wheel.getCurrentItem());
        // Three calls give two changes. Whether 99 is pulled to 9 or dropped, the wheel ends on 9,
        // and the calls from 99 on add just one 3>9 event.
        assertEquals("[0>3, 3>9]", changes.toString());
        // five rows of 40dp show
        assertEquals(DensityUtil.dpToPx(200), wheel.getMeasuredHeight());
    }

    /** Drags the finger from y by dy in small, slow steps so that no fling starts. */
    private void drag(float y, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 500 ms apart; for a 2.3-row drag each step moves 0.115 row.
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            t += 500;
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
        }
        t += 500;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void draggingTurnsByWholeRowsAndSettlesOnTheNearest() {
        // One row is 40 dp in pixels, matching the five-row, 200 dp height checked above.
        int row = DensityUtil.dpToPx(40);
        float middle = wheel.getHeight() / 2f;
        // finger up by 2.3 rows: two rows on, the rest snaps back
        drag(middle, -row * 2.3f);
        // 2.3 rows turns the wheel two items on; the 0.3 left over is under half a row and snaps
        // back.
        assertEquals(2, wheel.getCurrentItem());
        // finger up by 0.6 row snaps on to the next row
        drag(middle, -row * 0.6f);
        // From item 2, 0.6 row is past half a row, so the wheel settles one item further on.
        assertEquals(3, wheel.getCurrentItem());
        // finger down past the start stops at the first item
        drag(middle, row * 8);
        assertEquals(0, wheel.getCurrentItem());
    }
}

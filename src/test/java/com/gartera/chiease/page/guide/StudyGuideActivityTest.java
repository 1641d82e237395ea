package com.gartera.chiease.page.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.main.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first course tapped on the home tab shows the study guide instead, once; later taps open
 * the course.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyGuideActivityTest {

    @Test
    public void firstCourseTapShowsTheGuideOnlyOnce() throws Exception {
        ApiTestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())
                .getView().findViewById(R.id.view_top).findViewById(R.id.grid_view);
        long end = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyGuideActivity.class.getName(), first.getComponent().getClassName());
        Robolectric.buildActivity(StudyGuideActivity.class, first).setup();

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent second = shadowOf(main).getNextStartedActivity();
        assertNotEquals(StudyGuideActivity.class.getName(), second.getComponent().getClassName());
    }
}

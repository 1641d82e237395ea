/*
 * Starts the test server and opens the special zones from createIntent with both optional
 * arguments null. It waits for exactly two tabs, the first titled HSK, and for the first zone's
 * class in the shared content frame. Selecting the second tab must show that zone's class and
 * remove the first zone's class.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The special classes: a tab per zone, each listing that zone's classes. */
@RunWith(RobolectricTestRunner.class)
public class SpecialZoneActivityTest {

    @Test
    public void eachTabListsItsZone() throws Exception {
        LiveTestSupport.startServer();
        SpecialZoneActivity zone = Robolectric.buildActivity(SpecialZoneActivity.class,
                SpecialZoneActivity.createIntent(MyApplication.getInstance(), null, null)).setup().get();
        TabLayout tabs = zone.findViewById(R.id.tabLayout);
        // Tabs are added after the zones load, so their count is waited for rather than read at
        // once.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("HSK", tabs.getTabAt(0).getText().toString());
        View content = zone.findViewById(R.id.frameContainer);
        await(() -> texts(content).contains("Small class"));

        // Both tabs fill the same frame, so selecting the second must replace the content.
        tabs.getTabAt(1).select();
        await(() -> texts(content).contains("1-on-1 speaking"));
        // This check shows the frame was swapped, not appended to.
        assertFalse(texts(content).contains("Small class"));
    }
}

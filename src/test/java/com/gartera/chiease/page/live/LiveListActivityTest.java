/*
 * Starts the test server and opens the live list, waiting for its grid to load. The first test
 * switches to the following tab and expects only the followed live to remain. The second taps a
 * live as a guest, expects the login prompt and no new screen, then logs in and expects the live
 * room with l1's data. The third opens a live's replays and expects the detail of replay r2.
 */
package com.gartera.chiease.page.live;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live list from the home screen: the recommended and followed lives, and a tap on a live,
 * which asks a guest to log in and opens the live room for a learner.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    /**
     * Waits for "Live: characters", which this test data shows in the grid, as the sign that the
     * grid has loaded.
     */
    private static LiveListActivity openList() throws Exception {
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        View grid = list.findViewById(R.id.grid_view);
        await(() -> texts(grid).contains("Live: characters"));
        return list;
    }

    /**
     * Scans only the grid's current children and clicks the first whose text contains the name,
     * passing the child index as the position and 0 as the id; a name matching no child fails with
     * an AssertionError.
     */
    private static void tapLive(LiveListActivity list, String name) {
        GridView grid = list.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no live " + name);
    }

    @Test
    public void followingTabShowsOnlyFollowedLives() throws Exception {
        LiveTestSupport.startServer();
        LiveListActivity list = openList();
        View grid = list.findViewById(R.id.grid_view);
        assertTrue(texts(grid).contains("Live: pronunciation"));

        // hint_text switches the grid to the following tab and is itself selected afterwards.
        list.findViewById(R.id.hint_text).performClick();
        // The wait is for pronunciation to disappear, since the characters live is there both
        // before and after.
        await(() -> !texts(grid).contains("Live: pronunciation"));
        assertTrue(texts(grid).contains("Live: characters"));
        assertTrue(list.findViewById(R.id.hint_text).isSelected());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeTheLiveOpens() throws Exception {
        LiveTestSupport.startServer();
        // A null user makes the next tap a guest's tap.
        MyApplication.setUser(null);
        LiveListActivity list = openList();
        tapLive(list, "Live: pronunciation");
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        // The guest's tap starts no activity, only the prompt.
        assertFalse(shadowOf(list).peekNextStartedActivity() != null);

        // Logging in on the same list, without reopening it, is enough for the next tap to open
        // the room.
        LiveTestSupport.login("learner@example.com", "learn123");
        tapLive(list, "Live: pronunciation");
        Intent room = LiveTestSupport.nextStarted(list);
        assertEquals(LivePortraitActivity.class.getName(), room.getComponent().getClassName());
        // The room gets the live as a serialized CourseInfo under param_data, with id l1.
        assertEquals("l1", ((CourseInfo) room.getSerializableExtra("param_data")).getCourseId());
    }

    @Test
    public void aLivesReplaysOpenItsOneReplay() throws Exception {
        LiveTestSupport.startServer();
        LiveListActivity list = openList();
        // The replays link of a live with a single replay opens that replay's detail directly, r2
        // here.
        LiveTestSupport.viewWithText(list.findViewById(R.id.grid_view), "Replays").performClick();
        Intent replay = LiveTestSupport.nextStarted(list);
        assertEquals(VideoCourseDetailActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("r2", replay.getStringExtra("param_id"));
    }
}

/*
 * Checks the region filter on the contacts page. openRegionPopup waits for any refresh to finish,
 * switches to the region tab, waits again, then opens the popup and finds its window by the
 * footer. tap scrolls the popup's list until the region's row is bound, then clicks that row. The
 * footer applies the picks to the learner list and the filter label, and picking a sixth region is
 * refused with a toast.
 */
package com.gartera.chiease.page.social;

import static com.gartera.chiease.page.social.SocialTestSupport.await;
import static com.gartera.chiease.page.social.SocialTestSupport.login;
import static com.gartera.chiease.page.social.SocialTestSupport.rowWith;
import static com.gartera.chiease.page.social.SocialTestSupport.texts;
import static com.gartera.chiease.page.social.SocialTestSupport.windowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The contacts' region tab: the regions picked in the popup filter the learners, five at most. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {

    /** Opens the region tab's popup once the list has loaded (a tap while it loads is dropped). */
    private static View openRegionPopup(FriendActivity friends) throws Exception {
        // The list's parent is the SwipeRefreshLayout, and its refreshing flag shows whether a
        // load is still running.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) friends.findViewById(R.id.recycler_view).getParent();
        await(() -> !refresh.isRefreshing());
        friends.findViewById(R.id.tab_region).performClick();
        await(() -> !refresh.isRefreshing());
        friends.findViewById(R.id.region_filter).performClick();
        // The popup lives in its own window, so it is found by searching for the footer id instead
        // of within the activity.
        return windowWith(R.id.footer);
    }

    /** Taps the region's row, scrolling down to it first. */
    private static void tap(View regions, String name) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) regions;
        // The loop makes at most 20 scrolls of 200 pixels, stopping as soon as the name appears
        // among the bound rows.
        for (int i = 0; i < 20 && !texts(list).contains(name); i++) {
            list.scrollBy(0, 200);
            // Idling lets the list bind the rows scrolled into view before texts reads them again.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        rowWith(list, name).performClick();
    }

    @Test
    public void pickedRegionFiltersTheLearners() throws Exception {
        login("learner@example.com", "learn123");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        View popup = openRegionPopup(friends);
        View regions = popup.findViewById(R.id.recycler_view);
        // Rows bind only after the popup's regions load.
        await(() -> ((ViewGroup) regions).getChildCount() > 0);
        tap(regions, "Canada");
        tap(regions, "China");
        // The footer applies the picks.
        popup.findViewById(R.id.footer).performClick();

        View list = friends.findViewById(R.id.recycler_view);
        // The list is polled until a learner from outside the picked regions is gone.
        await(() -> !texts(list).contains("Anna"));
        assertTrue(texts(list).contains("Chen Wei"));
        // The filter label lists the picked regions, separated by ", ".
        assertEquals("Canada, China", texts(friends.findViewById(R.id.region_filter)).trim());
    }

    @Test
    public void aSixthRegionIsRefused() throws Exception {
        login("learner@example.com", "learn123");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        View regions = openRegionPopup(friends).findViewById(R.id.recycler_view);
        await(() -> ((ViewGroup) regions).getChildCount() > 0);
        // Six picks: the first five are accepted, and the sixth must raise the limit toast.
        for (String name : new String[]{"Australia", "Brazil", "Canada", "China", "Egypt", "France"}) {
            tap(regions, name);
        }
        assertEquals(friends.getString(R.string.selected_regions_limit), ShadowToast.getTextOfLatestToast());
    }
}

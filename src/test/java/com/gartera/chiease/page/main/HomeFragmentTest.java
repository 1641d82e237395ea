/*
 * Drives the home tab of MainActivity against the test server, which is started before each test.
 * Each test builds the main screen and finds the home fragment by its class-name tag. It waits
 * with the shared waitFor until server data has filled the views, then clicks views and reads the
 * next started activity from Robolectric's shadow to see which screen opened and with which
 * extras. One test logs in first to get the live card, and another clears the user to check that
 * the refresh still ends.
 */
package com.gartera.chiease.page.main;

import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.live.LivePortraitActivity;
import com.gartera.chiease.page.specific.course.CourseTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab of the main screen fills its course sections from the server, and its entries
 * open the course list and the daily sentence; its adverts and live card open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
    }

    @Test
    public void sectionsLoadAndTheirEntriesOpenTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is found by a tag equal to its class name, so this depends on MainActivity
        // adding it under that tag.
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        View work = home.findViewById(R.id.view_top);
        GridView grid = work.findViewById(R.id.grid_view);
        // The section is shown and the grid gets an adapter only after the server reply is
        // handled; the server data gives this section one course.
        waitFor(() -> work.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        assertEquals(main.getString(R.string.home_section_work), ((TextView) work.findViewById(R.id.grid_title)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());

        home.findViewById(R.id.iv_img_round).performClick();
        Intent daily = shadowOf(main).getNextStartedActivity();
        assertEquals(DailySentenceActivity.class.getName(), daily.getComponent().getClassName());

        work.findViewById(R.id.count_text).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralCourseListActivity.class.getName(), more.getComponent().getClassName());
        // The section's "more" entry opens the course list in mode 4.
        assertEquals(4, more.getIntExtra("param_mode", 0));

        // Building the list from the captured intent carries its mode extra, so the list loads the
        // same section.
        GeneralCourseListActivity list = Robolectric.buildActivity(GeneralCourseListActivity.class, more).setup().get();
        RecyclerView courses = list.findViewById(R.id.recycler_view);
        waitFor(() -> shows(courses, "HSK 1 Basics"));
    }

    @Test
    public void advertsOpenTheScreensTheyName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        ViewPager banner = home.findViewById(R.id.pager);
        // More than two pages means at least one real page sits between the two looping copies;
        // the other two entries must be shown as well.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 2
                && home.findViewById(R.id.badge_view).isShown() && home.findViewById(R.id.iv_fore_large).isShown());
        List<String> opened = new ArrayList<>();
        PagerAdapter pages = banner.getAdapter();
        // the banner's pages between its two looping copies
        for (int i = 1; i < pages.getCount() - 1; i++) {
            ((View) pages.instantiateItem(banner, i)).performClick();
            // instantiateItem creates each page view so it can be clicked without scrolling; each
            // click must start an activity, or getNextStartedActivity returns null here.
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        for (int id : new int[]{R.id.iv_avatar, R.id.badge_view, R.id.iv_fore_large}) {
            home.findViewById(id).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // The order follows the clicks: the banner pages first, then the avatar, badge and large
        // image.
        assertEquals(List.of(".page.specific.express.MeetDetailActivity", ".page.oral.OralCourseDetailActivity",
                ".page.dub.DubCourseDetailActivity", ".page.dict.DictionaryActivity", ".page.videocourse.VideoCourseListActivity",
                ".page.oral.OralAndDubActivity", ".page.interact.SpecialZoneActivity", ".page.interact.InteractSaleListActivity",
                ".page.interact.InteractListActivity"), opened);
    }

    @Test
    public void liveCardOpensTheLive() throws Exception {
        CourseTestSupport.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View card = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.iv_fore_b);
        // The card gets a tag once the live data has arrived; clicking before that would start
        // nothing.
        waitFor(() -> card.getTag() != null);
        card.performClick();
        Intent[] live = new Intent[1];
        // The start may follow a server round trip, so the intent is polled; the array keeps the
        // first non-null one, since getNextStartedActivity takes it off the queue.
        waitFor(() -> live[0] != null || (live[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LivePortraitActivity.class.getName(), live[0].getComponent().getClassName());
        assertEquals("l1", live[0].getStringExtra("param_id"));
        // Clears the logged-in user so later tests in the same process start signed out.
        MyApplication.setUser(null);
    }

    @Test
    public void withoutAUserTheRefreshStillEnds() throws Exception {
        MyApplication.setUser(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        GridView grid = home.findViewById(R.id.view_top).findViewById(R.id.grid_view);
        // Passes only if the refresh indicator stops even with no user signed in.
        waitFor(() -> grid.getAdapter() != null && !refresh.isRefreshing());
    }

    /**
     * Unlike the substring match in the daily sentence test, this needs the whole text to be
     * equal; hidden views are searched too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

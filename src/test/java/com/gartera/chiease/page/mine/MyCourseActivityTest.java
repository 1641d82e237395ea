/*
 * Logs in the seeded learner, waits for each tab of MyCourseActivity to list a known course, and
 * checks that tapping a dubbing course starts DubCourseDetailActivity.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.clickText;
import static com.gartera.chiease.page.mine.MineTestSupport.login;
import static com.gartera.chiease.page.mine.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.gartera.chiease.R;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.mine.course.MyCourseActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My courses: the user's dubbing and speaking courses in two tabs; a course opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    @Test
    public void bothTabsListTheUsersCoursesAndOpenThem() throws Exception {
        login("learner@example.com", "learn123");
        MyCourseActivity page = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        View dub = page.findViewById(R.id.my_dub_course_fragment);
        await(() -> texts(dub).contains("The panda's breakfast"));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // The oral list is awaited only after its tab is selected.
        tabs.getTabAt(1).select();
        View oral = page.findViewById(R.id.my_oral_course_fragment);
        await(() -> texts(oral).contains("Meeting people"));

        // Back to the first tab so the dub list is visible; clickText skips views that are not
        // visible.
        tabs.getTabAt(0).select();
        clickText(dub, "The panda's breakfast");
        assertEquals(DubCourseDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Follows the path from HotWordDetailActivity's "more" to OralCourseListActivity and on to a
 * course page, building each activity from the intent the one before it started. waitFor and
 * nextStarted come from DubCourseTest. The list is checked only after its refresh has ended and it
 * holds the expected count.
 */
package com.gartera.chiease.page.oral;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.zero.HotWordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A workplace hot word's "more" lists the workplace speaking courses, each opening its course page. */
@RunWith(RobolectricTestRunner.class)
public class OralCourseListTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
    }

    @Test
    public void hotWordMoreListsWorkplaceCoursesAndOpensOne() throws Exception {
        // param_id "w1" is the id of the hot word the detail page requests.
        Intent word = new Intent(RuntimeEnvironment.getApplication(), HotWordDetailActivity.class).putExtra("param_id", "w1");
        HotWordDetailActivity detail = Robolectric.buildActivity(HotWordDetailActivity.class, word).setup().get();
        // the word is shown once its loading dialog closes
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.more).performClick();
        Intent open = nextStarted(detail);
        assertEquals(OralCourseListActivity.class.getName(), open.getComponent().getClassName());

        OralCourseListActivity list = Robolectric.buildActivity(OralCourseListActivity.class, open).setup().get();
        RecyclerView courses = list.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // the spacer header, the one workplace course, the end footer
        waitFor(() -> !refresh.isRefreshing() && courses.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it is laid out, so it is measured and given
        // a 1080 by 1920 frame before findViewHolderForAdapterPosition is used.
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 1920);
        // Position 1 is the course itself, just after the spacer header.
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(OralCourseDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }
}

/*
 * Starts the test server without logging in and opens the replay list for class oc1. It passes
 * once the list shows the expected replay title.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;

import android.content.Intent;
import android.view.View;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.live.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The replays of an interactive class. */
@RunWith(RobolectricTestRunner.class)
public class ReplayListActivityTest {

    /**
     * Builds a CourseInfo carrying only the course id and passes it whole as the param_data extra;
     * every other field keeps CourseInfo's defaults.
     */
    private static ReplayListActivity open(String courseId) {
        CourseInfo course = new CourseInfo();
        course.setCourseId(courseId);
        Intent intent = new Intent(MyApplication.getInstance(), ReplayListActivity.class).putExtra("param_data", course);
        return Robolectric.buildActivity(ReplayListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheReplays() throws Exception {
        LiveTestSupport.startServer();
        ReplayListActivity replays = open("oc1");
        View list = replays.findViewById(R.id.recycler_view);
        // The test has no assert beyond this wait; it passes when the replay title appears in the
        // list.
        await(() -> texts(list).contains("Live: introducing yourself"));
    }
}

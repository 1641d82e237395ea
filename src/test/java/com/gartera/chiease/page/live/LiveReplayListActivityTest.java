/*
 * Checks that the replay list screen, opened for a live course, fills its list from the server
 * with a past live and the course's lecturer. The course goes in as the "param_data" extra. The
 * list's shown text is then polled until each expected line appears, failing after ten seconds.
 */
package com.gartera.chiease.page.live;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;

import android.content.Intent;
import android.view.View;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.data.interact.CourseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The past lives of a live course are listed under its lecturer. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayListActivityTest {

    @Test
    public void listsThePastLives() throws Exception {
        // Runs before the activity is built, so the server is up and its base URL is set when the
        // screen starts loading.
        LiveTestSupport.startServer();
        CourseInfo live = new CourseInfo();
        live.setCourseId("l1");
        live.setLecturer("Li Laoshi");
        Intent intent = new Intent(MyApplication.getInstance(), LiveReplayListActivity.class).putExtra("param_data", live);
        // setup() drives the activity through create, start and resume, so its loading begins
        // here.
        LiveReplayListActivity replays = Robolectric.buildActivity(LiveReplayListActivity.class, intent).setup().get();
        View list = replays.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Live: introducing yourself"));
        await(() -> texts(list).contains("Li Laoshi"));
    }
}

/*
 * Checks the study tab of MainActivity for a logged-in learner. The day and minute counters must
 * come from the test server. A video result sent through the app's course API must appear in the
 * record list and open that video's detail screen again. Both tests log in first, switch the
 * bottom navigation to the study tab, and find the fragment by its class-name tag.
 */
package com.gartera.chiease.page.main;

import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The study tab shows the signed-in learner's days and minutes of study from the server, and
 * what the learner studied, each opening its course again.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyHomeFragmentTest {

    @Test
    public void studyTabShowsTheLearnersStudyStatus() throws Exception {
        login();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_tab_bar)).setSelectedItemId(R.id.menu_main_study);
        View study = main.getSupportFragmentManager().findFragmentByTag(StudyHomeFragment.class.getName()).getView();
        // Polls by hand while the day count is missing or still reads "0", idling the main looper
        // so the server reply is applied; after ten seconds it goes on to the assertions.
        long end = System.currentTimeMillis() + 10000;
        while ((study.findViewById(R.id.speed_text) == null
                || "0".contentEquals(((TextView) study.findViewById(R.id.speed_text)).getText()))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Both values come from the server's data for the logged-in learner: 4 in the day count
        // and 1800 in the minute label.
        assertEquals("4", ((TextView) study.findViewById(R.id.speed_text)).getText().toString());
        assertEquals("1800", ((TextView) study.findViewById(R.id.label_text)).getText().toString());
    }

    @Test
    public void aWatchedVideoIsListedAndOpensAgain() throws Exception {
        login();
        AtomicReference<Boolean> watched = new AtomicReference<>();
        // Records a watched result for video v2 on the server before the tab is built, so it is
        // among the records the tab loads.
        new CourseApi2(MyApplication.getInstance()).submitVideoResult("v2", 0, (ok, coin) -> watched.set(ok));
        ApiTestServer.await(watched);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_tab_bar)).setSelectedItemId(R.id.menu_main_study);
        RecyclerView records = main.getSupportFragmentManager().findFragmentByTag(StudyHomeFragment.class.getName())
                .getView().findViewById(R.id.recycler_view);
        // the header, the records and the footer
        waitFor(() -> records.getAdapter().getItemCount() >= 3);
        // Measuring and laying out at 1080 by 1920 creates the view holders that
        // findViewHolderForAdapterPosition reads; position 1 is the first record after the header.
        records.measure(0, 0);
        records.layout(0, 0, 1080, 1920);
        records.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v2", video.getStringExtra("param_id"));
    }
}

/*
 * Walks the dubbing flow through Robolectric and supplies helpers that other test classes import.
 * waitFor polls a condition while idling the main looper, and nextStarted waits for the next
 * intent an activity starts. Each step of a flow reads the intent a screen started, checks its
 * target class and builds the next activity from it, so a step fails as soon as an earlier one
 * went elsewhere. setUp calls ApiTestServer.start() and registers free space for the files and
 * cache directories before every test. The course and lesson data the assertions expect are not
 * created by the tests.
 */
package com.gartera.chiease.page.dub;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.page.dub.lesson.DubLessonDetailActivity;
import com.gartera.chiease.page.dub.lesson.DubbingActivity;
import com.gartera.chiease.page.oral.OralAndDubActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Dubbing courses from the dubbing tab: the recommended list, a course with its lessons, and a
 * lesson whose package is downloaded before dubbing starts; the course list and its tabs; a locked
 * course keeps its lessons shut.
 */
@RunWith(RobolectricTestRunner.class)
public class DubCourseTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        freeSpace();
    }

    /** The device has room for lesson packages and recordings. */
    static void freeSpace() {
        for (java.io.File dir : new java.io.File[]{RuntimeEnvironment.getApplication().getFilesDir(),
                RuntimeEnvironment.getApplication().getCacheDir()}) {
            // registerStats takes the path, then the block count, free blocks and available
            // blocks; equal values make the whole volume appear free.
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
    }

    /**
     * Polls the condition about every 10 ms for up to 10 s, running all work queued on the main
     * looper between checks so that posted callbacks get handled. The final assertTrue evaluates
     * the condition again: one that turns true on the last pass still passes, and one that never
     * does fails with the timeout message.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * next is a one-element array because a lambda cannot assign a local variable. Once an intent
     * has been taken from the shadow it is kept, because getNextStartedActivity removes it from
     * the queue and a later call would return null or a different intent.
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void courseLessonAndPackageLeadToDubbing() throws Exception {
        OralAndDubActivity home = Robolectric.buildActivity(OralAndDubActivity.class,
                new Intent().putExtra("param_id", 2)).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // one header row, then the recommended courses
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder for a row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the first recommended course, because position 0 is the header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detailIntent = nextStarted(home);
        assertEquals(DubCourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        DubCourseDetailActivity detail = Robolectric.buildActivity(DubCourseDetailActivity.class, detailIntent).setup().get();
        RecyclerView lessons = detail.findViewById(R.id.recycler_view);
        // The course opened here is expected to have exactly one lesson.
        waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        // the free course offers no unlock
        assertFalse(texts(detail.getWindow().getDecorView()).contains("Unlock"));
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1080, 1920);
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lessonIntent = nextStarted(detail);
        assertEquals(DubLessonDetailActivity.class.getName(), lessonIntent.getComponent().getClassName());

        DubLessonDetailActivity lesson = Robolectric.buildActivity(DubLessonDetailActivity.class, lessonIntent).setup().get();
        TextView title = lesson.findViewById(R.id.title_view);
        // The title is filled in after setup, so the wait ends once any text arrives, and only
        // then is the text compared.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Good morning", title.getText().toString());
        lesson.findViewById(R.id.start_view).performClick();
        Intent dubIntent = nextStarted(lesson);
        assertEquals(DubbingActivity.class.getName(), dubIntent.getComponent().getClassName());
        Lesson package1 = (Lesson) dubIntent.getSerializableExtra("param_data");
        assertTrue(package1.getVideo().startsWith("file://"));
        assertEquals(2, package1.getSections().size());
    }

    @Test
    public void courseListShowsAllCoursesThenTheFreeTabsOnes() throws Exception {
        DubCourseListActivity activity = Robolectric.buildActivity(DubCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubCourseListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // the spacer header, both courses, the end footer
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 4);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Picking the tab at index 3 reloads the list. It must settle at three items, the header,
        // one course and the footer, where the unfiltered list had four. Checking isRefreshing as
        // well keeps a count left over from the earlier load from passing.
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void tabPickedWhileTheFirstPageLoadsShowsItsOwnCourses() throws Exception {
        // Created only, so the first page's reply has not been handled when the tab is picked.
        DubCourseListActivity activity = Robolectric.buildActivity(DubCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DubCourseListActivity.class)).create().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The wait after the pick passes once refreshing has stopped with three items. Three is
        // the free tab's count, not the four of the unfiltered list.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // the spacer header, the free course, the end footer
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void newIntentShowsTheNewCourse() throws Exception {
        ActivityController<DubCourseDetailActivity> controller = Robolectric.buildActivity(DubCourseDetailActivity.class,
                DubCourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "d1")).setup();
        TextView name = controller.get().findViewById(R.id.action_text);
        waitFor(() -> "The panda's breakfast".contentEquals(name.getText()));
        // newIntent delivers the d2 intent to the same activity instance. The name view read
        // earlier must therefore change from the d1 title to City night.
        controller.newIntent(DubCourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "d2"));
        waitFor(() -> "City night".contentEquals(name.getText()));
    }

    @Test
    public void lockedCourseOffersUnlockAndKeepsLessonsShut() throws Exception {
        // Course d2 is the locked one; the next test also shows it as City night.
        DubCourseDetailActivity detail = Robolectric.buildActivity(DubCourseDetailActivity.class,
                DubCourseDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "d2")).setup().get();
        RecyclerView lessons = detail.findViewById(R.id.recycler_view);
        waitFor(() -> lessons.getAdapter().getItemCount() == 1);
        TextView price = detail.findViewById(R.id.price_text_6);
        // Only the start of the price text is checked, so whatever follows the unlock_to_study
        // string may vary.
        assertTrue(price.getText().toString().startsWith(detail.getString(R.string.unlock_to_study)));
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1080, 1920);
        lessons.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling the looper lets any click handling run before the test checks that no activity
        // was started and that the detail page is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}

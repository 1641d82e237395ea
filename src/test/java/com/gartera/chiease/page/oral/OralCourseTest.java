/*
 * Goes from OralAndDubActivity's course list to OralCourseDetailActivity and into
 * OralLessonDetailActivity as a guest, building each step from the intent the one before it
 * started. The setup clears the user, so the test runs without VIP, and grants RECORD_AUDIO before
 * any page opens. waitFor and nextStarted come from DubCourseTest, and laidOut gives a list the
 * layout it needs before its view holders are looked up.
 */
package com.gartera.chiease.page.oral;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.dict.ExplainDialog;
import com.gartera.chiease.page.oral.lesson.OralLessonDetailActivity;
import com.gartera.chiease.view.TouchableTextSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Speaking courses from the speaking tab: a course with its lessons, the first lesson open to
 * everyone and its lines shown; later lessons ask a learner without VIP to renew.
 */
@RunWith(RobolectricTestRunner.class)
public class OralCourseTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        MyApplication.setUser(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Measures the list and lays it out in a 1080 by 1920 frame so that its view holders exist,
     * then returns the same list for chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void courseOpensFirstLessonWithItsLines() throws Exception {
        // param_id 1 opens OralAndDubActivity on its speaking tab.
        OralAndDubActivity home = Robolectric.buildActivity(OralAndDubActivity.class,
                new Intent().putExtra("param_id", 1)).setup().get();
        RecyclerView courses = home.findViewById(R.id.recycler_view);
        // the advert header, then the recommended courses
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 1);
        laidOut(courses).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detailIntent = nextStarted(home);
        assertEquals(OralCourseDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        OralCourseDetailActivity detail = Robolectric.buildActivity(OralCourseDetailActivity.class, detailIntent).setup().get();
        RecyclerView lessons = detail.findViewById(R.id.recyclerList);
        // header spacer, the lessons, footer spacer
        waitFor(() -> lessons.getAdapter().getItemCount() == 4);
        // Position 2 is the second lesson; for a guest its click starts nothing and shows a dialog
        // instead.
        laidOut(lessons).findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Position 1, the first lesson, is open to everyone and starts the lesson page.
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent lessonIntent = nextStarted(detail);
        assertEquals(OralLessonDetailActivity.class.getName(), lessonIntent.getComponent().getClassName());

        OralLessonDetailActivity lesson = Robolectric.buildActivity(OralLessonDetailActivity.class, lessonIntent).setup().get();
        LinearLayout lines = lesson.findViewById(R.id.first_layout);
        // each line is followed by a divider
        waitFor(() -> lines.getChildCount() == 4);
        // Children alternate between a line and its divider, so child 0 holds the first line.
        TextView first = lines.getChildAt(0).findViewById(R.id.chinese);
        assertEquals("你好！", first.getText().toString());
        // its marked word, tapped, is explained from the dictionary
        Spanned words = (Spanned) first.getText();
        // The first TouchableTextSpan's onClick is called directly with the TextView, as a tap
        // would call it, and an ExplainDialog must then be showing.
        words.getSpans(0, words.length(), TouchableTextSpan.class)[0].onClick(first);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExplainDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}

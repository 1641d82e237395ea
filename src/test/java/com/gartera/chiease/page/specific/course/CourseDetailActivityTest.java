/*
 * Tests CourseDetailActivity opened through its createIntentById factory. Free course c4 must show
 * its name and goals once loaded, with no buy-with-coin label. Its start control opens
 * CourseUnitActivity, which must show its open part without the locked title. Book course c1 is
 * handed straight on to MeetDetailActivity with its id.
 */
package com.gartera.chiease.page.specific.course;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    private static CourseDetailActivity open(String courseId) {
        // createIntentById is used, so the test opens the page with the same extras as the app's
        // callers.
        Intent intent = CourseDetailActivity.createIntentById(RuntimeEnvironment.getApplication(), courseId);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /**
     * A course shows its name and goals from the server, and no price or unlock when it is free;
     * "start learning" opens its unit, whose open part shows no lock.
     */
    @Test
    public void courseOpensItsUnit() throws Exception {
        login();
        CourseDetailActivity page = open("c4");
        View root = page.getWindow().getDecorView();
        // The wait also needs the user's specific summary, which loads apart from the course,
        // since the checks that follow assume both have arrived.
        await(() -> texts(root).contains("First Characters") && MyApplication.getUser().getSpecificSummary() != null);
        assertTrue(texts(root).contains("person"));
        // The buy_with_coin label being absent shows that the free course offers no purchase.
        assertFalse(texts(root).contains(page.getString(R.string.buy_with_coin)));
        // rank_m is the page's start-learning control.
        page.findViewById(R.id.rank_m).performClick();
        Intent next = nextStarted(page);
        assertEquals(CourseUnitActivity.class.getName(), next.getComponent().getClassName());

        CourseUnitActivity unit = Robolectric.buildActivity(CourseUnitActivity.class, next).setup().get();
        await(() -> texts(unit.getWindow().getDecorView()).contains("Person and mouth"));
        assertFalse(texts(unit.getWindow().getDecorView()).contains(unit.getString(R.string.course_unit_locked_title)));
    }

    /** A book course is handed on to the part list page. */
    @Test
    public void bookCourseGoesToItsParts() throws Exception {
        login();
        CourseDetailActivity page = open("c1");
        // The redirect intent is read right after setup, without any tap on the page.
        Intent next = nextStarted(page);
        assertEquals(MeetDetailActivity.class.getName(), next.getComponent().getClassName());
        // The course id goes on in param_id, so the part list page loads the same course.
        assertEquals("c1", next.getStringExtra("param_id"));
    }
}

package com.gartera.chiease.page.specific.book;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.run;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookLesson2ActivityTest {

    /**
     * A unit test (lesson type 4) asks for its unit's exam. The stand-in's exam has no zip, so the
     * download fails and the page closes instead of loading for ever.
     */
    @Test
    public void unitTestLoadsItsExam() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookLesson2Activity.class)
                .putExtra("param_id", "u1").putExtra("param_value", 4);
        BookLesson2Activity page = Robolectric.buildActivity(BookLesson2Activity.class, intent).setup().get();
        run(page::isFinishing);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }
}

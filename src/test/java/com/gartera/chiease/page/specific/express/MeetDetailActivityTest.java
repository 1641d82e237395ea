package com.gartera.chiease.page.specific.express;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.CoursePart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetDetailActivityTest {

    /** A book course lists its parts from the server; a part opens with its own name and goal. */
    @Test
    public void partOpensWithItsGoal() throws Exception {
        Intent next = openFirstPart();
        ExpressLessonActivity part = Robolectric.buildActivity(ExpressLessonActivity.class, next).setup().get();
        await(() -> texts(part.getWindow().getDecorView()).contains("Learn: Hello"));
    }

    /** A part opens on the tab asked for (4, its test), not its first; tabs with no content go. */
    @Test
    public void partOpensOnTheAskedTab() throws Exception {
        Intent next = openFirstPart();
        CoursePart data = (CoursePart) next.getSerializableExtra("param_data");
        data.setGuide(new Chapter());
        next.putExtra("param_data", data).putExtra("param_value", 4);
        ExpressLessonActivity part = Robolectric.buildActivity(ExpressLessonActivity.class, next).setup().get();
        await(() -> part.findViewById(R.id.value_text_9).isSelected());
        assertFalse(part.findViewById(R.id.value_text_6).isSelected());
        assertNull(part.findViewById(R.id.value_text_7));
        assertTrue(part.getSupportFragmentManager().findFragmentByTag(ReportFragment.class.getName()).isVisible());
    }

    /** Opens course c1 and taps its first part, "Hello"; gives the part's intent. */
    private static Intent openFirstPart() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetDetailActivity.class)
                .putExtra("param_id", "c1");
        MeetDetailActivity page = Robolectric.buildActivity(MeetDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(1); // the first part, below the course's header
        await(() -> texts(list).contains("Hello"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Hello")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(ExpressLessonActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}

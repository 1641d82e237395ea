package com.gartera.chiease.page.specific.express;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;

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

        ExpressLessonActivity part = Robolectric.buildActivity(ExpressLessonActivity.class, next).setup().get();
        await(() -> texts(part.getWindow().getDecorView()).contains("Learn: Hello"));
    }
}

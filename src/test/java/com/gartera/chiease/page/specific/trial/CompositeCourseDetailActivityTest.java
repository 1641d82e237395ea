package com.gartera.chiease.page.specific.trial;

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
public class CompositeCourseDetailActivityTest {

    /** A composite course lists its video lessons from the server; a tap opens the video. */
    @Test
    public void listsItsLessonsAndOpensTheVideo() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositeCourseDetailActivity.class)
                .putExtra("param_id", "s1");
        CompositeCourseDetailActivity page = Robolectric.buildActivity(CompositeCourseDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> texts(root).contains("Chinese in 7 days") && list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(1); // the first lesson, below the course's header
        await(() -> texts(list).contains("The four tones"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("The four tones")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(CompositeVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("param_id"));
    }

    /** The oral tab lists the course's oral lessons, and the video tab its videos again. */
    @Test
    public void oralTabListsTheOralLessons() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositeCourseDetailActivity.class)
                .putExtra("param_id", "s1");
        CompositeCourseDetailActivity page = Robolectric.buildActivity(CompositeCourseDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> texts(page.getWindow().getDecorView()).contains("Chinese in 7 days"));
        page.findViewById(R.id.statusText).performClick();
        list.scrollToPosition(1);
        await(() -> texts(list).contains("Meeting people") && !texts(list).contains("The four tones"));
        page.findViewById(R.id.footerText).performClick();
        list.scrollToPosition(1);
        await(() -> texts(list).contains("The four tones"));
    }
}

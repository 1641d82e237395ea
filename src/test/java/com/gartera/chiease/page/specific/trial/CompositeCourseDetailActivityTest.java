package com.gartera.chiease.page.specific.trial;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeCourseDetailActivityTest {

    /** A composite course lists its video lessons from the server; a tap opens the video. */
    @Test
    public void listsItsLessonsAndOpensTheVideo() throws Exception {
        login();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CompositeCourseDetailActivity.class)
                .putExtra("param_id", "s1");
        CompositeCourseDetailActivity page = Robolectric.buildActivity(CompositeCourseDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> texts(root).contains("Chinese in 7 days") && texts(root).contains("The four tones"));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("The four tones")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(CompositeVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("param_id"));
    }
}

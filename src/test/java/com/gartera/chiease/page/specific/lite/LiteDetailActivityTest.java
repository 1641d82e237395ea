/*
 * Opens LiteDetailActivity for class "oc1" and course "c1" against the stub server and waits for
 * the class name and its parts. It then scrolls to the second part, "Thank you", and taps it. The
 * started intent must open ExpressLessonActivity and carry part p2.
 */
package com.gartera.chiease.page.specific.lite;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.page.specific.express.ExpressLessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiteDetailActivityTest {

    /** A bought class shows its name and the parts of its course; a tapped part opens. */
    @Test
    public void classListsItsPartsAndOpensOne() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiteDetailActivity.class)
                .putExtra("param_value", "oc1").putExtra("param_data", "c1");
        LiteDetailActivity page = Robolectric.buildActivity(LiteDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Position 0 is the header and position 1 the first part, so more than two items means the
        // second part exists.
        await(() -> texts(list).contains("1-on-1 speaking") && list.getAdapter().getItemCount() > 2);
        // Scrolling lays the row out, since a RecyclerView creates child views only for laid-out
        // rows.
        list.scrollToPosition(2); // the second part, below the header
        await(() -> texts(list).contains("Thank you"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // If several children contain "Thank you", the last one wins. The wait above makes
            // sure one matches, so row is not left null.
            if (texts(list.getChildAt(i)).contains("Thank you")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(ExpressLessonActivity.class.getName(), next.getComponent().getClassName());
        // The part travels as a serialized CoursePart under "param_data", and its id must be p2.
        assertEquals("p2", ((CoursePart) next.getSerializableExtra("param_data")).getPartId());
    }
}

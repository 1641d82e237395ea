/*
 * Opens CourseCatalogActivity for course c1 after login and waits until its list shows a level
 * heading and unit 2. The private find picks the deepest clickable view whose texts contain the
 * unit's title, and that view is tapped. The started intent must target CourseUnitActivity and
 * carry unit u2 as a serializable extra, and the catalog must be finishing.
 */
package com.gartera.chiease.page.specific.course;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseCatalogActivityTest {

    /** The catalog lists a course's units by level; a tapped unit opens and the catalog closes. */
    @Test
    public void tappedUnitOpens() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCatalogActivity.class)
                .putExtra("param_id", "c1");
        CourseCatalogActivity page = Robolectric.buildActivity(CourseCatalogActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.recycler_view);
        // Units are titled by their place in the course (Numbers is unit 2), grouped by level.
        await(() -> texts(list).contains("Level 1") && texts(list).contains("Unit 2"));
        // The tap goes to the clickable view found, since a click on a bare text inside a row
        // would not reach the row's listener.
        View numbers = find(list, "Unit 2");
        numbers.performClick();
        Intent next = nextStarted(page);
        assertEquals(CourseUnitActivity.class.getName(), next.getComponent().getClassName());
        // The unit is read back from the serializable extra, and its id u2 ties the displayed unit
        // 2 to the server's data.
        assertEquals("u2", ((Unit) next.getSerializableExtra("param_data")).getUnitId());
        // isFinishing is already true right after the click, so the catalog closes itself in the
        // same tap.
        assertTrue(page.isFinishing());
    }

    /** The innermost clickable view whose texts hold the given text. */
    private static View find(View view, String text) {
        // Children are searched depth first, before the view itself, so the first match returned
        // is the deepest one.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // A view without click listeners returns null even if it holds the text, so the search
        // falls back to its nearest clickable ancestor; a view with no match anywhere returns
        // null.
        return view.hasOnClickListeners() && texts(view).contains(text) ? view : null;
    }
}

/*
 * Checks WrongQuestionEntranceActivity's start button against the wrong-question count it is
 * launched with. A helper packs a fixed level, a unit and the count into the intent. With 0 the
 * button is disabled; with 2 the page shows the count, enables the button, and a tap starts
 * WrongQuestionPracticeActivity and finishes the entrance.
 */
package com.gartera.chiease.page.specific.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrongQuestionEntranceActivityTest {

    /**
     * The level goes under param_data, the unit under param_value and the count under param_id;
     * only the count changes between calls.
     */
    private static WrongQuestionEntranceActivity open(int wrongCount) {
        Unit unit = new Unit();
        unit.setUnitId("u1");
        unit.setTitle("Greetings");
        CourseLevel level = new CourseLevel();
        level.setTitle("Level 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongQuestionEntranceActivity.class)
                .putExtra("param_data", level).putExtra("param_value", unit).putExtra("param_id", wrongCount);
        return Robolectric.buildActivity(WrongQuestionEntranceActivity.class, intent).setup().get();
    }

    /** Practice starts only with wrong questions to practise, and opens the unit's wrong set. */
    @Test
    public void startsOnlyWithWrongQuestions() {
        // Each call builds a separate page, so the count-0 page has no effect on the count-2 one.
        assertFalse(open(0).findViewById(R.id.start).isEnabled());

        WrongQuestionEntranceActivity page = open(2);
        assertEquals("2 wrong questions", ((TextView) page.findViewById(R.id.collection_number)).getText().toString());
        assertTrue(page.findViewById(R.id.start).isEnabled());
        page.findViewById(R.id.start).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WrongQuestionPracticeActivity.class.getName(), next.getComponent().getClassName());
        // Starting practice also finishes the entrance page.
        assertTrue(page.isFinishing());
    }
}

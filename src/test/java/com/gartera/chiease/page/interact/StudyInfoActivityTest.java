/*
 * Logs in and opens the study information form with param_value true. Sending the empty form must
 * toast the first missing-answer message. With a name filled in, the second missing-answer message
 * must be toasted. With the purpose and study time also filled in, sending must start the special
 * zones and post a form whose purpose matches.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.nextStarted;
import static com.gartera.chiease.page.live.LiveTestSupport.posted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The study information form: each required answer is asked for in turn, then it is sent. */
@RunWith(RobolectricTestRunner.class)
public class StudyInfoActivityTest {

    @Test
    public void requiredAnswersAreAskedForThenSent() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        Intent intent = new Intent(MyApplication.getInstance(), StudyInfoActivity.class).putExtra("param_value", true);
        StudyInfoActivity form = Robolectric.buildActivity(StudyInfoActivity.class, intent).setup().get();
        form.findViewById(R.id.start).performClick();
        // No answer is filled yet, so this toast asks for the first required one.
        assertEquals(form.getString(R.string.cpnmes), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.input_five)).setText("Ana");
        form.findViewById(R.id.start).performClick();
        // With the name given, the toast moves on to the next required answer.
        assertEquals(form.getString(R.string.fapv), ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix lets the posted form be picked out from entries of earlier runs.
        String purpose = "Work " + System.nanoTime();
        ((EditText) form.findViewById(R.id.input_two)).setText(purpose);
        ((EditText) form.findViewById(R.id.input_four)).setText("3 hours a week");
        form.findViewById(R.id.start).performClick();
        // The special zones start right on a complete send; the post itself is checked afterwards
        // by polling.
        Intent zone = nextStarted(form);
        assertEquals(SpecialZoneActivity.class.getName(), zone.getComponent().getClassName());
        // The form is picked by its unique purpose and must carry formcode studyinfo; until such
        // an entry appears the condition stays false.
        await(() -> {
            for (JsonElement e : posted("forms")) {
                if (e.getAsJsonObject().has("purpose") && purpose.equals(e.getAsJsonObject().get("purpose").getAsString())) {
                    return "studyinfo".equals(e.getAsJsonObject().get("formcode").getAsString());
                }
            }
            return false;
        });
    }
}

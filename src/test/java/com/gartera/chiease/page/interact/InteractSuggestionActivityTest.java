/*
 * Logs in and opens the rating page for a room id made unique by nanoTime. After one answer the
 * send button must stay disabled, even after the looper has run for a while. After the second
 * answer it must become enabled, and sending must finish the page. The room must then be marked
 * rated, and a suggestion for that room posted with both chosen answers.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;
import com.google.gson.JsonElement;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rating a class: it can be sent once both questions are answered, and is then marked rated. */
@RunWith(RobolectricTestRunner.class)
public class InteractSuggestionActivityTest {

    @Test
    public void ratingNeedsBothAnswers() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        // A unique room id keeps isCommented and the posted lookup from matching earlier runs.
        String room = "oc1-" + System.nanoTime();
        Intent intent = new Intent(MyApplication.getInstance(), InteractSuggestionActivity.class)
                .putExtra("param_value", "onlinecourse").putExtra("param_id", room);
        InteractSuggestionActivity rate = Robolectric.buildActivity(InteractSuggestionActivity.class, intent).setup().get();
        View submit = rate.findViewById(R.id.click_ok);
        ((RadioButton) ((RadioGroup) rate.findViewById(R.id.radio_group1)).getChildAt(0)).setChecked(true);
        // Running the main looper for 300 ms lets any delayed enabling happen, so the disabled
        // state checked next is settled rather than early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(submit.isEnabled());

        ((RadioButton) ((RadioGroup) rate.findViewById(R.id.radio_group2)).getChildAt(1)).setChecked(true);
        // The second answer, the second button of the second group, makes both questions answered.
        await(submit::isEnabled);
        submit.performClick();
        await(rate::isFinishing);
        // The rated mark is stored per room id and read back through the activity as context.
        assertTrue(InteractSuggestionActivity.isCommented(rate, room));
        boolean sent = false;
        for (JsonElement e : posted("suggestions")) {
            if (room.equals(e.getAsJsonObject().get("entityId").getAsString())) {
                // The choices string joins both answers: the first button of group one gives
                // class_good and the second button of group two gives teacher_fair.
                assertEquals("class_good,teacher_fair", e.getAsJsonObject().get("choices").getAsString());
                sent = true;
            }
        }
        // Without this flag a run that posted nothing for the room would pass the loop silently.
        assertTrue(sent);
    }
}

/*
 * Logs in, opens the details of class oc2 with param_mode false, and taps the enrol view to get
 * the enrolment form dialog. The form is sent twice: first with an address lacking "@", which must
 * raise the invalid-email toast, then with a valid address. The valid send must start the enrolled
 * screen, post a form carrying the class id and the typed name, and finish the details screen.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.nextStarted;
import static com.gartera.chiease.page.live.LiveTestSupport.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Enrolling in a class from its details: the form refuses an address that is no email, then
 * sends the enrolment and shows the enrolled page.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractDetailActivityTest {

    @Test
    public void enrolmentNeedsAValidEmail() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        Intent intent = new Intent(MyApplication.getInstance(), InteractDetailActivity.class)
                .putExtra("param_id", "oc2").putExtra("param_mode", false);
        InteractDetailActivity detail = Robolectric.buildActivity(InteractDetailActivity.class, intent).setup().get();
        View enrol = detail.findViewById(R.id.name_text_4);
        // The enrol view is only shown once the details have loaded, so the click waits for it.
        await(() -> enrol.isShown());
        enrol.performClick();

        // The latest dialog is the one the click opened; the cast fails if some other dialog came
        // up instead.
        InteractEnrolFormDialog form = (InteractEnrolFormDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.input_five)).setText("Ana Lee");
        ((EditText) form.findViewById(R.id.input4)).setText("+44 20 1234");
        ((EditText) form.findViewById(R.id.click_mail)).setText("ana.example.com");
        View submit = form.findViewById(R.id.click_action);
        // The button is enabled before validation, so the later refusal comes from the email check
        // on click, not from a disabled button.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(detail.getString(R.string.input_valid_email), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.click_mail)).setText("ana@example.com");
        submit.performClick();
        Intent enrolled = nextStarted(detail);
        assertEquals(InteractEnrolledActivity.class.getName(), enrolled.getComponent().getClassName());
        JsonObject sent = null;
        // posted("forms") can hold entries from other tests, so the one sent here is picked by its
        // email; entries without an email compare against null and are skipped, and if several
        // match the last one wins.
        for (JsonElement e : posted("forms")) {
            if ("ana@example.com".equals(e.getAsJsonObject().has("email") ? e.getAsJsonObject().get("email").getAsString() : null)) {
                sent = e.getAsJsonObject();
            }
        }
        // If no entry matched, sent is still null and this line fails the test with a
        // NullPointerException.
        assertEquals("oc2", sent.get("sel").getAsString());
        assertEquals("Ana Lee", sent.get("username").getAsString());
        // The details screen closes itself after starting the enrolled screen.
        assertTrue(detail.isFinishing());
    }
}

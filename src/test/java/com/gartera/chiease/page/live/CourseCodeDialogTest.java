/*
 * Logs in and shows the access-code dialog for live l1 on a plain host activity. An empty code
 * must be refused with the hint toast. A typed code must disable the confirm button while the
 * server answers and enable it again afterwards, with the dialog still open.
 */
package com.gartera.chiease.page.live;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.gartera.chiease.R;
import com.gartera.chiease.data.interact.CourseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The access code of a live: an empty code is refused at once, a wrong one by the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseCodeDialogTest {

    @Test
    public void emptyOrWrongCodeKeepsTheDialogOpen() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseInfo live = new CourseInfo();
        // Only the course id is set; that is all the dialog is given about the live here.
        live.setCourseId("l1");
        CourseCodeDialog dialog = new CourseCodeDialog(host, live);
        dialog.show();

        dialog.findViewById(R.id.click_ok).performClick();
        // The empty code is refused locally with a toast, before any server call.
        assertEquals(host.getString(R.string.message_course_code_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.password_input)).setText("123456");
        dialog.findViewById(R.id.click_ok).performClick();
        // Right after the click the button is disabled while the code is being checked.
        assertTrue(!dialog.findViewById(R.id.click_ok).isEnabled());
        await(() -> dialog.findViewById(R.id.click_ok).isEnabled());
        // The button comes back once the server has answered, and the dialog staying open shows
        // that "123456" was refused.
        assertTrue(dialog.isShowing());
    }
}

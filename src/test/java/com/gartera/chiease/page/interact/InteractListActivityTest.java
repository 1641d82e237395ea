/*
 * Both tests log in as the same learner and wait for the class list to fill. The first checks that
 * the section headings come in order and that the first enrolled card asks for microphone and
 * camera. It then checks that the dialog's choice is stored, read back statically and not asked
 * for again. The second checks that the first enrol card opens the details of class oc3.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.nextStarted;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static com.gartera.chiease.page.live.LiveTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interactive classes: the learner's classes above all classes; entering a class that is on
 * asks once which of microphone and camera to use, then opens the class.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractListActivityTest {

    @Test
    public void enteringAClassAsksOnceForMicAndCamera() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        InteractListActivity classes = Robolectric.buildActivity(InteractListActivity.class).setup().get();
        View list = classes.findViewById(R.id.recycler_view);
        // "Trial class" is used as the sign that the list has been filled from the server.
        await(() -> texts(list).contains("Trial class"));
        String shown = texts(list);
        // Positions in the flattened text must rise in order: for example "My classes" at 0,
        // "1-on-1 speaking" at 11 and "All classes" at 30 passes, while the enrolled class
        // appearing after "All classes" fails.
        assertEquals(true, shown.indexOf("My classes") < shown.indexOf("1-on-1 speaking")
                && shown.indexOf("1-on-1 speaking") < shown.indexOf("All classes"));

        // viewWithText takes a view showing the enrolled label; the asserts below show it belongs
        // to class oc1.
        viewWithText(list, classes.getString(R.string.interact_card_enrolled)).performClick();
        MediaPermissionDialog dialog = (MediaPermissionDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.second_box)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.select_box)).setChecked(false);
        // Both boxes are unchecked before entering, so the stored microphone choice read back
        // below must be off.
        dialog.findViewById(R.id.enter).performClick();
        // nextStarted takes the intent the dialog's enter button made the list start.
        Intent live = nextStarted(classes);
        assertEquals(InteractLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("oc1", live.getStringExtra("param_id"));
        assertFalse(MediaPermissionDialog.isMicEnabled(MyApplication.getInstance()));

        // the second time the class opens at once
        viewWithText(list, classes.getString(R.string.interact_card_enrolled)).performClick();
        // This time no dialog comes between, because the choice was stored on the first entry.
        assertEquals(InteractLiveActivity.class.getName(), nextStarted(classes).getComponent().getClassName());
    }

    @Test
    public void enrollingOpensTheClassDetails() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        InteractListActivity classes = Robolectric.buildActivity(InteractListActivity.class).setup().get();
        View list = classes.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Trial class"));
        // The enrol label marks a class the learner has not joined; oc3 is the one expected.
        viewWithText(list, classes.getString(R.string.interact_card_enrol)).performClick();
        Intent detail = nextStarted(classes);
        assertEquals(InteractDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("oc3", detail.getStringExtra("param_id"));
    }
}

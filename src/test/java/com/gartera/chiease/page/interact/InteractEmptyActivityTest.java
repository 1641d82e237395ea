/*
 * Starts the upcoming-class notice through its static launcher from a plain host activity, then
 * builds the notice page from the recorded intent. It checks that the pending-date text appears
 * anywhere in the window and that the action button finishes the page.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A class without a time yet opens a notice page, which its button closes. */
@RunWith(RobolectricTestRunner.class)
public class InteractEmptyActivityTest {

    @Test
    public void upcomingClassShowsItsNotice() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher only records an intent on the host; the page itself is built from that
        // intent on the next line.
        InteractEmptyActivity.startUpcomingPage(list, "oc2", false);
        InteractEmptyActivity page = Robolectric.buildActivity(InteractEmptyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Searching the whole decor view finds the text wherever the layout puts it.
        assertTrue(texts(page.getWindow().getDecorView()).contains(page.getString(R.string.interact_card_date_pending)));
        page.findViewById(R.id.click_action).performClick();
        assertTrue(page.isFinishing());
    }
}

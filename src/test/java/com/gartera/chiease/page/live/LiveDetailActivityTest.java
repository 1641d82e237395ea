/*
 * Logs in and opens live l2, which has not started, so the stream area shows the pending notice.
 * Once the live controller reports a login, pressing send with an empty input leaves the button
 * unselected. Typing text selects the button, and sending must list the unique message and clear
 * the input.
 */
package com.gartera.chiease.page.live;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live page with its chat: a learner's message shows in the chat below the stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    @Test
    public void chatBelowTheStreamSendsMessages() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        Intent intent = new Intent(MyApplication.getInstance(), LiveDetailActivity.class).putExtra("param_id", "l2");
        LiveDetailActivity live = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        // l2 has not started: the stream shows the notice
        View notice = live.findViewById(R.id.icon_view_3);
        await(() -> notice.getVisibility() == View.VISIBLE);
        // trim drops the newline that texts adds after each child's text.
        assertEquals(live.getString(R.string.visit_pending_notice), texts(notice).trim());

        View send = live.findViewById(R.id.image_more);
        EditText input = live.findViewById(R.id.search_input);
        // Sending is only tried after the live controller has logged in, since a send before that
        // would not reach the chat.
        await(() -> MyApplication.getLiveController().isLoggedIn());
        send.performClick();
        // An empty input leaves the send button unselected, so the click sends nothing.
        assertFalse(send.isSelected());

        String text = "Hello everyone " + System.nanoTime();
        input.setText(text);
        // The button's selected state follows the input becoming non-empty.
        assertTrue(send.isSelected());
        send.performClick();
        View list = live.findViewById(R.id.list);
        await(() -> texts(list).contains(text));
        assertEquals("", input.getText().toString());
    }
}

/*
 * Logs in and stores the media choices as microphone on and camera off before the room starts, so
 * the room's first state does not depend on earlier tests. It opens room oc1 and waits for the
 * microphone button's label. It checks the learner's name in the room, switches the microphone
 * off, and opens the chat dialog. There it sends a unique message and expects it listed and the
 * input cleared.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * In an interactive class that is on: the learner joins the room with the microphone on, turns
 * it off, and chats with the class.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractLiveActivityTest {

    @Test
    public void learnerTurnsTheMicOffAndChats() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        // Both choices are written before the activity is built, since the room reads them as it
        // starts.
        MediaPermissionDialog.setMicEnabled(MyApplication.getInstance(), true);
        MediaPermissionDialog.setCameraEnabled(MyApplication.getInstance(), false);
        Intent intent = new Intent(MyApplication.getInstance(), InteractLiveActivity.class).putExtra("param_id", "oc1");
        InteractLiveActivity live = Robolectric.buildActivity(InteractLiveActivity.class, intent).setup().get();
        TextView mic = live.findViewById(R.id.second_box);
        // Waits for the label to read the enable-action string, the state that follows the stored
        // microphone-on choice.
        await(() -> live.getString(R.string.action_interact_enable).contentEquals(mic.getText()));
        // the learner's own name shows in the room
        assertTrue(texts(live.findViewById(R.id.top_item)).contains("Learner"));

        // The click sits inside the condition, so every evaluation clicks again until the label
        // reads the disable-action string.
        await(() -> {
            mic.performClick();
            return live.getString(R.string.action_interact_disable).contentEquals(mic.getText());
        });
        // The button is also left unselected once the microphone is off.
        assertTrue(!mic.isSelected());

        // Same pattern: the chat control is clicked until the latest dialog is the chat dialog.
        await(() -> {
            live.findViewById(R.id.level_text).performClick();
            return ShadowDialog.getLatestDialog() instanceof InteractChatDialog;
        });
        InteractChatDialog chat = (InteractChatDialog) ShadowDialog.getLatestDialog();
        // The nanoTime suffix makes the message unique, so messages from earlier runs cannot
        // satisfy the check below.
        String text = "Wo you wenti " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.search_input_2)).setText(text);
        chat.findViewById(R.id.icon_view_2).performClick();
        await(() -> texts(chat.findViewById(R.id.recycler_view)).contains(text));
        // The input is emptied after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.search_input_2)).getText().toString());
    }
}

/*
 * Checks a chat between two accounts by switching the login between them. openChatFromProfile
 * builds a profile page for an im id, waits for it to load, taps its chat entry and builds
 * ChatActivity from the Intent that tap started. Each sent text carries nanoTime, so it cannot
 * match earlier messages. After sending, each test logs in as the other account and looks for the
 * same text there. The second test also checks which side each row sits on.
 */
package com.gartera.chiease.page.social;

import static com.gartera.chiease.page.social.SocialTestSupport.await;
import static com.gartera.chiease.page.social.SocialTestSupport.login;
import static com.gartera.chiease.page.social.SocialTestSupport.rowWith;
import static com.gartera.chiease.page.social.SocialTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat between two learners: one opens the other's profile, starts a chat and sends a text;
 * the other logs in and finds it in the chat with the first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * input_five gaining text signals that the profile has loaded. A tap on level_text before that
     * is not relied on.
     */
    private static ChatActivity openChatFromProfile(String imid) throws Exception {
        Intent profile = new Intent().putExtra("param_id", imid).putExtra("param_mode", false);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                profile.setClassName("com.gartera.chiease", UserInfoActivity.class.getName())).setup().get();
        await(() -> ((TextView) info.findViewById(R.id.input_five)).length() > 0);
        info.findViewById(R.id.level_text).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the polled lambda keep the Intent it found, since a lambda
        // cannot assign a local variable.
        await(() -> (next[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, next[0]).setup().get();
    }

    @Test
    public void sentTextReachesTheOtherLearner() throws Exception {
        // The first account opens the profile of im1002, and the second account opens im1001, so
        // each reaches the chat with the other.
        login("learner@example.com", "learn123");
        ChatActivity chat = openChatFromProfile("im1002");
        String text = "Ni hao " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.search_input_2)).setText(text);
        chat.findViewById(R.id.icon_view_2).performClick();
        await(() -> texts(chat.findViewById(R.id.recycler_view)).contains(text));
        // Sending must also clear the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.search_input_2)).getText().toString());

        login("friend@example.com", "friend123");
        ChatActivity other = openChatFromProfile("im1001");
        await(() -> texts(other.findViewById(R.id.recycler_view)).contains(text));
        // The other side's top bar must name the sender, "Learner".
        assertTrue(texts(other.findViewById(R.id.top_bar)).contains("Learner"));
    }

    /**
     * Reads the row's raw layout direction by reflection, because View does not expose
     * getRawLayoutDirection publicly.
     */
    private static int side(View row) {
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(row, "getRawLayoutDirection");
    }

    @Test
    public void ownTextsSitOnTheOwnSide() throws Exception {
        login("learner@example.com", "learn123");
        ChatActivity chat = openChatFromProfile("im1002");
        String text = "Zai jian " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.search_input_2)).setText(text);
        chat.findViewById(R.id.icon_view_2).performClick();
        await(() -> texts(chat.findViewById(R.id.recycler_view)).contains(text));
        // the own row's layout runs right to left, the other party's left to right
        assertEquals(View.LAYOUT_DIRECTION_RTL, side(rowWith(chat.findViewById(R.id.recycler_view), text)));

        login("friend@example.com", "friend123");
        ChatActivity other = openChatFromProfile("im1001");
        await(() -> texts(other.findViewById(R.id.recycler_view)).contains(text));
        // The same message seen by the receiver sits on the left-to-right side.
        assertEquals(View.LAYOUT_DIRECTION_LTR, side(rowWith(other.findViewById(R.id.recycler_view), text)));
    }
}

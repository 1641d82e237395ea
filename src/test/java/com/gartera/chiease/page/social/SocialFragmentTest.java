/*
 * Covers the social tab of MainActivity and its two ways out. In the first test a second account
 * sends a one-to-one IM text with a unique suffix to the learner's IM id. The test then logs in as
 * the learner and opens the main screen on the contact-list tab. The tab's list must show that
 * message and the learner's group. Tapping the group must start ChatActivity, which is built from
 * the recorded intent and sends a unique group text. The second test taps the top bar's right
 * column and expects the customer-service chat screen to start.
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

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.MainActivity;
import com.sobot.chat.activity.SobotChatActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The social tab of the main screen: the learner's groups and the chats that others started,
 * with their last message; a group opens its chat, where a text goes to the group; customer
 * service opens its chat with the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    @Test
    public void tabListsGroupAndIncomingChatAndOpensGroupChat() throws Exception {
        login("friend@example.com", "friend123");
        // System.nanoTime makes the text unique per run, so an older message kept by the server
        // cannot satisfy the later check.
        String hello = "Hello from Friend " + System.nanoTime();
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // sent stays null until the callback reports, so null means still pending and false means
        // the send failed.
        MyApplication.getLiveController().sendC2CTextMessage(MyApplication.getInstance(), hello, "im1001", (ok, m) -> sent.set(ok));
        await(() -> sent.get() != null);
        assertTrue(sent.get());

        // Logging in again replaces the sender's session with the receiving learner's, and the tab
        // then loads that account's chats.
        login("learner@example.com", "learn123");
        // The param_tab extra chooses which bottom tab MainActivity shows on start.
        Intent intent = new Intent().setClassName("com.gartera.chiease", MainActivity.class.getName())
                .putExtra("param_tab", R.id.menu_main_contact_list);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The lookup uses the class name as the tag and yields null if the fragment was added
        // under any other tag.
        SocialFragment tab = (SocialFragment) main.getSupportFragmentManager().findFragmentByTag(SocialFragment.class.getName());
        android.view.ViewGroup refresh = (android.view.ViewGroup) tab.getView();
        View list = null;
        // The list is one child among others under the fragment's root view. The loop keeps the
        // last RecyclerView child, and list stays null if there is none.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof androidx.recyclerview.widget.RecyclerView) {
                list = refresh.getChildAt(i);
            }
        }
        // The lambda below cannot capture list, because list is reassigned in the loop, so an
        // effectively final copy is taken.
        View rows = list;
        // The sender's name and the unique text must both be shown, proving the incoming chat row
        // carries its last message.
        await(() -> texts(rows).contains(hello) && texts(rows).contains("Friend"));
        assertTrue(texts(list).contains("HSK 1 learners"));

        rowWith(list, "HSK 1 learners").performClick();
        // Robolectric records started activities instead of launching them, so the test builds the
        // next screen itself from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        // The chat's title loads asynchronously, so the group name in the top bar is polled for.
        await(() -> texts(chat.findViewById(R.id.top_bar)).contains("HSK 1 learners"));
        String text = "Hi group " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.search_input_2)).setText(text);
        // This control sends the typed text. Success shows as the unique text appearing in the
        // chat's message list.
        chat.findViewById(R.id.icon_view_2).performClick();
        await(() -> texts(chat.findViewById(R.id.recycler_view)).contains(text));
    }

    @Test
    public void customerServiceOpensItsChatWithTheUser() throws Exception {
        login("learner@example.com", "learn123");
        Intent intent = new Intent().setClassName("com.gartera.chiease", MainActivity.class.getName())
                .putExtra("param_tab", R.id.menu_main_contact_list);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // right_column is the top bar's entry to customer service on this tab.
        main.findViewById(R.id.right_column).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SobotChatActivity.class.getName(), next.getComponent().getClassName());
        SobotChatActivity chat = Robolectric.buildActivity(SobotChatActivity.class, next).setup().get();
        // The whole window's texts are searched, so the check does not depend on which view shows
        // the user's name.
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Learner"));
    }
}

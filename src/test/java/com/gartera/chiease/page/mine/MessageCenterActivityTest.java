package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.clickText;
import static com.gartera.chiease.page.mine.MineTestSupport.login;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static com.gartera.chiease.page.mine.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import chiease.stub.Store;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message center: the user's messages and the notices in two tabs; opening a message marks
 * it read on the server and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void openingAMessageMarksItReadAndShowsIt() throws Exception {
        login("learner@example.com", "learn123");
        Store store = store();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View root = center.findViewById(R.id.viewPager);
        await(() -> texts(root).contains("Your study report is ready"));
        clickText(root, "Your study report is ready");
        await(() -> "Y".equals(store.find("messages", "msgId", "m1").get("isRead").getAsString()));

        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("See how you did this week."));

        center.findViewById(R.id.tv_sale).performClick();
        await(() -> texts(root).contains("Welcome to Chiease"));
    }
}

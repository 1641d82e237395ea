/*
 * Logs in the seeded learner and drives MessageCenterActivity's pager against the stub server. The
 * first test opens a message that launches a page and checks that the server marks it read. It
 * then opens a message shown in MessageDetailActivity and switches to the notices tab. The second
 * test lays out a tall list and checks, message by message, which activity each one starts,
 * comparing short class names.
 */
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
import com.gartera.chiease.page.misc.DailyReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message center: the user's messages and the notices in two tabs; opening a message marks
 * it read on the server and opens what it announces, or shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void openingAMessageMarksItReadAndShowsIt() throws Exception {
        login("learner@example.com", "learn123");
        Store store = store();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View root = center.findViewById(R.id.viewPager);
        // The list is filled from the server, so the test waits for it before clicking.
        await(() -> texts(root).contains("Your study report is ready"));
        clickText(root, "Your study report is ready");
        // Marking the message read is a server call, so the test polls m1's isRead field in the
        // store until it becomes "Y".
        await(() -> "Y".equals(store.find("messages", "msgId", "m1").get("isRead").getAsString()));
        // This message launches the daily report page rather than a detail page.
        assertEquals(DailyReportActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // A message without a page to open goes to MessageDetailActivity, which is built from the
        // recorded intent and must show the message body.
        clickText(root, "Classes this week");
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("There are two live classes this week."));

        // tv_sale switches the pager to the notices tab, where the welcome notice is loaded.
        center.findViewById(R.id.tv_sale).performClick();
        await(() -> texts(root).contains("Welcome to Chiease"));
    }

    @Test
    public void messagesOpenTheCoursesTheyAnnounce() throws Exception {
        login("learner@example.com", "learn123");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View root = center.findViewById(R.id.viewPager);
        View list = root.findViewById(R.id.recycler_view);
        await(() -> texts(root).contains("Classes this week"));
        // a screen tall enough for every message
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // Measuring and then laying out the list at 1080 by 5000 px makes the RecyclerView create
        // views for every row, so clickText can find titles further down.
        list.layout(0, 0, 1080, 5000);
        // Pairs of message title and expected target; short class names are relative to the app
        // package, hence the leading dot.
        String[][] opens = {{"New course: First Characters", ".page.specific.course.CourseDetailActivity"},
                {"Dub the panda", ".page.dub.DubCourseDetailActivity"}, {"Speaking: Going shopping", ".page.oral.OralCourseDetailActivity"},
                {"Live class reminder", ".page.live.LivePortraitActivity"}, {"Video: The four tones", ".page.videocourse.VideoCourseDetailActivity"},
                {"Chinese in 7 days", ".page.specific.trial.CompositeCourseDetailActivity"}, {"Study tips", ".page.base.GeneralWebViewActivity"}};
        for (String[] message : opens) {
            clickText(root, message[0]);
            // A one-element array because the lambda can only capture effectively final locals; it
            // lets the await condition keep the intent it found.
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the first one found is kept
            // in next[0] and not polled away again.
            await(() -> next[0] != null || (next[0] = shadowOf(center).getNextStartedActivity()) != null);
            // The title is the assertion message, so a failure names the row that opened the wrong
            // page.
            assertEquals(message[0], message[1], next[0].getComponent().getShortClassName());
        }
    }
}

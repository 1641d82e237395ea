/*
 * Checks a group's settings for two accounts. settings() builds the page for group gr1 and waits
 * until the group's name shows, which marks its data as loaded. A manager taps the notice, edits
 * it in GroupNoticeEditActivity and saves. A freshly built settings page must show the new text,
 * and the members page must list everyone with the count in its header. A plain member's tap on
 * the notice opens no page, only a tip dialog.
 */
package com.gartera.chiease.page.social;

import static com.gartera.chiease.page.social.SocialTestSupport.await;
import static com.gartera.chiease.page.social.SocialTestSupport.login;
import static com.gartera.chiease.page.social.SocialTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A group's settings: a manager edits the notice, the members are listed by role, and a plain
 * member only gets the tip that managers edit the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {

    private static GroupSettingActivity settings() throws Exception {
        Intent intent = new Intent().setClassName("com.gartera.chiease", GroupSettingActivity.class.getName())
                .putExtra("param_id", "gr1");
        GroupSettingActivity activity = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        // contentEquals compares the shown CharSequence directly, without first turning it into a
        // String.
        await(() -> "HSK 1 learners".contentEquals(((TextView) activity.findViewById(R.id.time_text_3)).getText()));
        return activity;
    }

    @Test
    public void managerEditsTheNoticeAndSeesTheMembers() throws Exception {
        login("learner@example.com", "learn123");
        GroupSettingActivity activity = settings();
        // For a manager, tapping the notice starts the editor.
        activity.findViewById(R.id.empty_text).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        GroupNoticeEditActivity editor = Robolectric.buildActivity(GroupNoticeEditActivity.class, edit).setup().get();
        // nanoTime makes the notice differ from any saved before, so the reopened page proves this
        // save took effect.
        String notice = "Speaking practice at 8pm " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.input_edit)).setText(notice);
        editor.findViewById(R.id.click_action).performClick();
        await(editor::isFinishing);
        // The editor finishes with RESULT_OK once the save is done.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // A new page loads the notice again, so it cannot be showing a value the first page only
        // kept in memory.
        GroupSettingActivity reopened = settings();
        assertEquals(notice, ((TextView) reopened.findViewById(R.id.hint_text_3)).getText().toString());

        // input_five opens the member list.
        reopened.findViewById(R.id.input_five).performClick();
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class,
                shadowOf(reopened).getNextStartedActivity()).setup().get();
        await(() -> texts(members.findViewById(R.id.recycler_view)).contains("Chen Wei"));
        String rows = texts(members.findViewById(R.id.recycler_view));
        assertTrue(rows.contains("Learner"));
        // The header joins the members string with the count, here " (3)".
        assertTrue(rows.contains(members.getString(R.string.members) + " (3)"));
    }

    @Test
    public void plainMemberOnlyGetsTheTipOnTheNotice() throws Exception {
        login("friend@example.com", "friend123");
        GroupSettingActivity activity = settings();
        activity.findViewById(R.id.empty_text).performClick();
        // No page starts for a plain member. A dialog appears instead and must carry the tip.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains(activity.getString(R.string.group_notice_tips)));
    }
}

/*
 * Tests UserInfoActivity for another learner and for oneself. profile builds the page and waits
 * until the name field has text, which is the sign that the asynchronous profile load finished;
 * byNum builds the intent for a user number. Following starts from the recommended list of
 * FriendActivity, and a fresh FriendActivity must then list the followed learner. Blocking goes
 * through the top bar's popup menu and a confirm dialog. The user then appears in
 * BlackListActivity, where unblocking removes them, and a reloaded list shows the empty tip. One's
 * own profile disables follow and chat and hides the menu.
 */
package com.gartera.chiease.page.social;

import static com.gartera.chiease.page.social.SocialTestSupport.await;
import static com.gartera.chiease.page.social.SocialTestSupport.login;
import static com.gartera.chiease.page.social.SocialTestSupport.rowWith;
import static com.gartera.chiease.page.social.SocialTestSupport.texts;
import static com.gartera.chiease.page.social.SocialTestSupport.windowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another learner's profile: following from the recommended list, blocking through the menu and
 * unblocking from the blocked list; one's own profile offers neither.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Every test checks the page only after this wait, so the checks never run on a half-loaded
     * profile.
     */
    private static UserInfoActivity profile(Intent intent) throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        await(() -> ((TextView) info.findViewById(R.id.input_five)).length() > 0);
        return info;
    }

    private static Intent byNum(int num) {
        // param_value carries the user's number, and param_mode is false in each call here.
        return new Intent().setClassName("com.gartera.chiease", UserInfoActivity.class.getName())
                .putExtra("param_value", num).putExtra("param_mode", false);
    }

    @Test
    public void followingARecommendedLearnerListsThemUnderFollowing() throws Exception {
        login("learner@example.com", "learn123");
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        // This control switches the friend page to its recommended list, which then fills
        // asynchronously.
        friends.findViewById(R.id.price_text_4).performClick();
        View list = friends.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Dara"));
        rowWith(list, "Dara").performClick();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        UserInfoActivity info = profile(next);
        assertTrue(texts(info.findViewById(R.id.input_five)).contains("Dara"));
        // The label changing to the following string shows that the follow request finished.
        info.findViewById(R.id.click_action).performClick();
        TextView follow = info.findViewById(R.id.click_action);
        await(() -> follow.getText().toString().equals(info.getString(R.string.following)));

        // A new activity loads the list again, so the followed learner showing means the follow
        // was stored, not only shown on the old page.
        FriendActivity again = Robolectric.buildActivity(FriendActivity.class).setup().get();
        await(() -> texts(again.findViewById(R.id.recycler_view)).contains("Dara"));
    }

    @Test
    public void blockingThroughTheMenuThenUnblockingFromTheBlockedList() throws Exception {
        login("learner@example.com", "learn123");
        UserInfoActivity info = profile(byNum(2002));
        ((TopBar) info.findViewById(R.id.top_bar)).getDefaultRightView().performClick();
        View popup = windowWith(R.id.value);
        // The menu entry is labelled with the delete_friend string; tapping it opens a confirm
        // dialog, and the action runs only after its confirm button.
        assertEquals(info.getString(R.string.delete_friend), ((TextView) popup.findViewById(R.id.value)).getText().toString());
        popup.findViewById(R.id.value).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();

        BlackListActivity blocked = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        View list = blocked.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Ben"));
        // In a blocked row, the view title_text_13 is the unblock control, and the row must then
        // leave the list.
        rowWith(list, "Ben").findViewById(R.id.title_text_13).performClick();
        await(() -> !texts(list).contains("Ben"));
        // A freshly built list showing the empty-list tip means the unblock reached the server and
        // no blocked user is left for this account.
        BlackListActivity reloaded = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        await(() -> texts(reloaded.findViewById(R.id.recycler_view)).contains(reloaded.getString(R.string.tip_black_list)));
    }

    @Test
    public void ownProfileCanBeEditedButNotFollowedOrChattedWith() throws Exception {
        login("learner@example.com", "learn123");
        // Number 1001 opens the logged-in learner's own profile. There the follow and chat
        // controls are disabled, follow_text shows, and the top bar's menu view is gone.
        UserInfoActivity info = profile(byNum(1001));
        assertFalse(info.findViewById(R.id.click_action).isEnabled());
        assertFalse(info.findViewById(R.id.level_text).isEnabled());
        assertEquals(View.VISIBLE, info.findViewById(R.id.follow_text).getVisibility());
        assertEquals(View.GONE, ((TopBar) info.findViewById(R.id.top_bar)).getDefaultRightView().getVisibility());
    }
}

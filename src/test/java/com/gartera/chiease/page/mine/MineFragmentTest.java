/*
 * Hosts MineFragment in a bare FragmentActivity and reads what the tab shows. For the seeded
 * learner it checks the name and coin balance against the store, then that four rows each start
 * the expected activity. For a guest, built from the startup call with no user id, it checks the
 * not-logged-in text and that the activation row opens a login prompt.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.login;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static com.gartera.chiease.page.mine.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.misc.LoginPromptDialog;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.net.NetResponse;

/**
 * The "mine" tab as MainActivity shows it: the user's name, coins and level, and the pages its
 * rows open; a guest is asked to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * commitNow adds the fragment at once, so its view exists when returned. The user must be set
     * in MyApplication before this is called.
     */
    private static View showTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    @Test
    public void learnerSeesProfileAndCoinsAndOpensTheRows() throws Exception {
        login("learner@example.com", "learn123");
        // The coin balance is read from the store so that the number the tab shows can be compared
        // with it.
        int coins = store().find("users", "loginName", "learner@example.com").getAsJsonObject("studyStatus").get("coin").getAsInt();
        View tab = showTab();
        String shown = texts(tab);
        // The whole shown text is the assertion message, so a failure prints what the tab did
        // show.
        assertTrue(shown, shown.contains("Learner"));
        assertTrue(shown, shown.contains(String.valueOf(coins)));

        // The view's context is the host activity, where the started intents are recorded.
        FragmentActivity host = (FragmentActivity) tab.getContext();
        // Each click records one intent, which is read right away so that the next assertion sees
        // only its own.
        tab.findViewById(R.id.text_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.text_level).performClick();
        assertEquals(MyInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.text_invite).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.row_coin).performClick();
        assertEquals(CoinStoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestIsAskedToLogInBeforeActivating() throws Exception {
        // Starts the stub server if it is not running yet.
        store();
        // With no user id, the startup call below answers for a guest.
        MyApplication.setUserId(null);
        AtomicReference<NetResponse<UserProfile>> reply = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance()).getStartup(new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                reply.set(response);
            }
        });
        await(() -> reply.get() != null);
        // The guest profile from the startup reply becomes the app's user, which the tab then
        // shows as not logged in.
        MyApplication.setUser(reply.get().getData());

        View tab = showTab();
        assertTrue(texts(tab).contains(tab.getContext().getString(R.string.text_not_logged)));
        tab.findViewById(R.id.text_activation).performClick();
        // For a guest the activation row shows LoginPromptDialog, checked as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
    }
}

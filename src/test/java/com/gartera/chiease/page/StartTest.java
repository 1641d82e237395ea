/*
 * Drives the app's opening screens under Robolectric, each test first starting the test API server
 * and sharing the app-wide user and IM controller held by MyApplication. One test walks the
 * launcher to the guide to the main screen and switches its bottom tabs. The other two check that
 * the IM session logs in: when the main screen is created for a user who is already set, or after
 * signing in through the login page reached from the "me" tab. awaitNextActivity is the shared
 * wait for a page that starts another only after background work.
 */
package com.gartera.chiease.page;

import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.guide.GuideActivity;
import com.gartera.chiease.page.main.StudyHomeFragment;
import com.gartera.chiease.page.mine.MineFragment;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.course.CourseTestSupport;
import com.gartera.chiease.util.PrefsUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.atomic.AtomicReference;

import app.net.NetResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start for a returning user: the launcher fetches the config, the guide hands on to
 * the main screen, and its tabs switch; a logged-in user's IM session starts with the main screen,
 * or with a sign-in from the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Checks for a started activity about every 10 ms for up to 10 seconds. Each round drains the
     * main looper so that work posted there, such as network replies, gets to run. It returns null
     * on timeout, so a caller's getComponent() then throws instead of failing an assertion.
     */
    private static Intent awaitNextActivity(android.app.Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return next;
    }

    /**
     * Follows the whole cold start through the splash and guide pages, then checks that picking a
     * tab shows its fragment and hides the one shown before.
     */
    @Test
    public void launcherLeadsToMainScreenWhoseTabsSwitch() throws Exception {
        ApiTestServer.start();
        // Stored before the splash page is built, because the splash decides where to go next;
        // with this value the test expects the guide to follow.
        PrefsUtil.setGuideVersion(MyApplication.getInstance(), 1);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the guide only after its own async work, so a plain
        // getNextStartedActivity() here could still return null.
        Intent guide = awaitNextActivity(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(MyApplication.getUser() != null);

        // The guide is built from the splash's own intent so it gets any extras the splash put on
        // it.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        Intent main = awaitNextActivity(guideActivity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = controller.get();
        BottomNavigationView tabs = activity.findViewById(R.id.main_tab_bar);
        tabs.setSelectedItemId(R.id.menu_main_study);
        // Tab changes commit their fragment work on the main looper; without this idle the lookup
        // below can find nothing or a fragment that is not yet shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment study = activity.getSupportFragmentManager().findFragmentByTag(StudyHomeFragment.class.getName());
        assertTrue(study != null && study.isVisible());

        tabs.setSelectedItemId(R.id.menu_main_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).isVisible());
        // The study fragment is kept and only hidden, so the same instance now reports that it is
        // not visible.
        assertTrue(!study.isVisible());
    }

    @Test
    public void mainScreenLogsALoggedInUserIntoTheIm() throws Exception {
        ApiTestServer.start();
        // The controller is set up before the user is set and before the main screen exists, so
        // the login seen later can only come from the main screen.
        MyApplication.getLiveController().init();
        AtomicReference<UserProfile> user = new AtomicReference<>();
        new MiscServerApi(MyApplication.getInstance(), true).login("learner@example.com", "learn123",
                new JsonResultParser<UserProfile>() {
                    @Override
                    public void onResponse(NetResponse<UserProfile> response) {
                        user.set(response.getData());
                    }
                });
        MyApplication.setUser(ApiTestServer.await(user));
        // Setting the user by itself must not log the IM in; this makes the later wait meaningful.
        assertFalse(MyApplication.getLiveController().isLoggedIn());

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MyApplication.getLiveController().isLoggedIn());
        // The expected id is the IM account that the test server returns for this user.
        assertEquals("im1001", MyApplication.getLiveController().getLoginInfo().getId());
    }

    @Test
    public void signInFromTheMeTabLogsTheImIn() throws Exception {
        ApiTestServer.start();
        MyApplication.getLiveController().init();
        // the Social tab is opened first, while nobody is signed in
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class).putExtra("param_tab", R.id.menu_main_contact_list);
        // The extra opens the main screen on the Social tab while no user is set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.main_tab_bar);
        tabs.setSelectedItemId(R.id.menu_main_mine);
        shadowOf(Looper.getMainLooper()).idle();
        // With nobody signed in, this row on the "me" tab starts the login page.
        main.findViewById(R.id.text_phone).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.clickLogin).performClick();
        // Lets the UI change from the click finish before the inputs are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.inputOne)).setText("learner@example.com");
        ((EditText) login.findViewById(R.id.inputTwo)).setText("learn123");
        // Ticked before okButton is pressed; the login is expected to go through only in this
        // order.
        login.findViewById(R.id.clickCheckBox).performClick();
        login.findViewById(R.id.okButton).performClick();
        waitFor(() -> MyApplication.getLiveController().isLoggedIn());
        assertEquals("im1001", MyApplication.getLiveController().getLoginInfo().getId());
        tabs.setSelectedItemId(R.id.menu_main_contact_list);
        View social = main.getSupportFragmentManager().findFragmentByTag(SocialFragment.class.getName()).getView();
        // Switching back to Social after the sign-in, its view must fill with content from the
        // server, which shows the tab reloads for the new user.
        waitFor(() -> CourseTestSupport.texts(social).contains("HSK 1 learners"));
    }
}

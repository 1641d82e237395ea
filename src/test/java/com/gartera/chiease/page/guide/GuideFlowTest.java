/*
 * Drives the first-run guide with Robolectric: GuideActivity starts GuideInfoActivity, whose
 * privacy dialog must be answered before the question pages are used. setUp calls
 * ApiTestServer.start() and resets the stored guide version to 0, and the main test checks that
 * the go button raises it to 1. The question pages are GuideOptionFragment instances read from the
 * fragment manager by index. page() and answer() act on the activity field, so every test assigns
 * it before calling them.
 */
package com.gartera.chiease.page.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.util.PrefsUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first run: the guide hands on to the question pages, whose privacy dialog, answers and go
 * button lead to the sign-in prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowTest {

    private GuideInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        PrefsUtil.setGuideVersion(MyApplication.getInstance(), 0);
    }

    /**
     * The index follows fragment order in the fragment manager, and the cast expects every
     * fragment there to be a GuideOptionFragment.
     */
    private GuideOptionFragment page(int index) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (GuideOptionFragment) fragments.get(index);
    }

    /** Taps the answer of the shown page and lets the 800 ms paging delay pass. */
    private void answer(int page, int option) {
        // option is a child index in the page's grid, not the value that the answer stores.
        page(page).binding.gridLayout.getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    @Test
    public void answeringTheQuestionsLeadsToSignIn() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup().get();
        // GuideActivity has already started GuideInfoActivity by the end of setup, without any
        // looper idling.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(GuideInfoActivity.class.getName(), next.getComponent().getClassName());

        activity = Robolectric.buildActivity(GuideInfoActivity.class, next).setup().get();
        // The privacy dialog is open as soon as setup ends; accepting it must be stored, which
        // isAgreementAccepted confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtil.isAgreementAccepted(activity));

        answer(0, 1);
        answer(1, 0);
        answer(2, 2);
        answer(3, 0);
        View go = activity.findViewById(R.id.goButton);
        // Four answers are not enough: go stays hidden until the fifth page has a selection.
        assertEquals(View.GONE, go.getVisibility());
        // The fifth page takes several choices, so ticking options 4 and 0 keeps both. Its value
        // then lists the two interests joined by a comma.
        page(4).binding.gridLayout.getChildAt(4).performClick();
        page(4).binding.gridLayout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, go.getVisibility());
        // Selected values are the options' own values, not the tapped indexes: page 1 answered
        // with option 0 gives 0, but page 3 answered with option 0 gives 1.
        assertEquals("0", page(1).getSelectedValue());
        assertEquals("1", page(3).getSelectedValue());
        assertEquals("travel,career", page(4).getSelectedValue());

        go.performClick();
        // Polls like waitFor, but on isFinishing, for up to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, PrefsUtil.getGuideVersion(activity));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheGuide() {
        // Built without an intent, directly on the info screen; the privacy dialog still opens.
        activity = Robolectric.buildActivity(GuideInfoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.click_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(PrefsUtil.isAgreementAccepted(activity));
    }

    @Test
    public void untickingAnInterestHidesGo() {
        activity = Robolectric.buildActivity(GuideInfoActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.click_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(0, 1);
        answer(1, 0);
        // Differs from the main test on the third page, which gets option 0 here.
        answer(2, 0);
        answer(3, 0);
        View option = page(4).binding.gridLayout.getChildAt(2);
        option.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goButton).getVisibility());
        // A second tap on the same interest unticks it. With none left, the value is empty and go
        // is hidden again.
        option.performClick();
        assertFalse(option.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.goButton).getVisibility());
        assertEquals("", page(4).getSelectedValue());
    }
}

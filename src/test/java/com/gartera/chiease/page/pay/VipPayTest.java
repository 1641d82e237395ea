/*
 * Covers the VIP flow for a learner created through the real API calls: the intro page leads to
 * the plans, a picked plan shows its price, and paying ends on the result page. newLearner is
 * static and package-visible, so CourseUnlockTest uses it too. It registers, installs the user,
 * fetches the study status and attaches it, in that order. Each callback fills an AtomicReference
 * that ApiTestServer.await reads back. The last test checks that the result page takes its mode
 * from a later intent.
 */
package com.gartera.chiease.page.pay;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.net.NetResponse;

/**
 * VIP: the intro page leads to the plans, a chosen plan shows its price, and paying for it ends
 * on the failure page, since the payment stand-in never takes money.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest {

    /** A new learner, signed up and given the study status as the login screen does. */
    static UserProfile newLearner() throws Exception {
        // Started here as well as implied by setUp, so callers from other test classes need no
        // setup of their own.
        ApiTestServer.start();
        MiscServerApi api = new MiscServerApi(MyApplication.getInstance());
        // An AtomicReference carries the callback's value out of the anonymous parser, since a
        // lambda or inner class can only capture effectively final locals.
        AtomicReference<UserProfile> user = new AtomicReference<>();
        // nanoTime gives every call a fresh address, so the registration never collides with an
        // earlier one.
        api.register("pay-" + System.nanoTime() + "@example.com", "secret1", new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                user.set(response.getData());
            }
        });
        // The registered profile becomes the current user before the study data is requested.
        MyApplication.setUser(ApiTestServer.await(user));
        AtomicReference<StudyStatus> status = new AtomicReference<>();
        api.getStudyData(new JsonResultParser<StudyStatus>() {
            @Override
            public void onResponse(NetResponse<StudyStatus> response) {
                status.set(response.getData());
            }
        });
        // The status is attached to the user MyApplication holds, and that same object is
        // returned.
        MyApplication.getUser().setStudyStatus(ApiTestServer.await(status));
        return MyApplication.getUser();
    }

    @Before
    public void setUp() throws Exception {
        newLearner();
    }

    @Test
    public void introLeadsToThePlans() throws Exception {
        VipIntroActivity intro = Robolectric.buildActivity(VipIntroActivity.class,
                new Intent().putExtra("param_value", "mine")).setup().get();
        // A newly registered learner has no VIP membership.
        assertEquals("Not a VIP member yet", ((TextView) intro.findViewById(R.id.vipStatusText)).getText().toString());
        intro.findViewById(R.id.click_action).performClick();
        Intent pay = nextStarted(intro);
        assertEquals(VipPayActivity.class.getName(), pay.getComponent().getClassName());
        // The intro page passes its param_value on to the plans page unchanged.
        assertEquals("mine", pay.getStringExtra("param_value"));
    }

    @Test
    public void chosenPlanIsPaidAndTheRefusalShowsTheFailurePage() throws Exception {
        VipPayActivity page = Robolectric.buildActivity(VipPayActivity.class,
                new Intent().putExtra("param_value", "mine")).setup().get();
        RecyclerView plans = page.findViewById(R.id.recycler_view);
        // Plans load after setup, so the test waits until both are listed.
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list binds its rows, so the view holder at position 1
        // exists to be clicked.
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 600);
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the yearly plan: 59.99 less 10
        assertEquals("49.99", ((TextView) page.findViewById(R.id.title_text_9)).getText().toString());

        // The pay button opens a PayMethodDialog. Its action then starts PayResultActivity.
        page.findViewById(R.id.btn_pay1).performClick();
        Dialog methods = ShadowDialog.getLatestDialog();
        assertTrue(methods instanceof PayMethodDialog);
        methods.findViewById(R.id.click_action).performClick();
        Intent result = nextStarted(page);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("The payment did not go through", ((TextView) shown.findViewById(R.id.action_text)).getText().toString());
    }

    @Test
    public void aNewResultReplacesTheShownOne() throws Exception {
        // The page is first built with mode 1, then handed a new intent with mode 2.
        ActivityController<PayResultActivity> controller = Robolectric.buildActivity(PayResultActivity.class,
                new Intent().putExtra("param_mode", 1).putExtra("param_value", "vip")).setup();
        controller.newIntent(new Intent().putExtra("param_mode", 2).putExtra("param_value", "vip"));
        // The failure text shows that the page applied the second intent's mode rather than
        // keeping the first one.
        assertEquals("The payment did not go through",
                ((TextView) controller.get().findViewById(R.id.action_text)).getText().toString());
    }
}

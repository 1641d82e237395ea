/*
 * Checks the invite, activation and redeem code screens against the test server, each for a
 * freshly registered user. Before each test, the static lastToastTime of ErrorReporter is set back
 * to 0, since a static field keeps its value across tests in one process. Screens are built
 * through Robolectric, and their first load is awaited by the progress closing. A code is then
 * typed and submitted. The outcome is read from the latest toast, the shown IconMessageDialog, the
 * store's records and the started activities.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.progressShowing;
import static com.gartera.chiease.page.mine.MineTestSupport.register;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static com.gartera.chiease.page.mine.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import chiease.stub.Store;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.view.IconMessageDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Invite, activation and redeem codes: a code the server doesn't know is refused with its
 * message, another user's invite code is bound once, and an activation code that the server
 * holds (added by the test; the data files hold none) is used up, listed and its detail shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    @Before
    public void allowErrorToasts() {
        ReflectionHelpers.setStaticField(app.net.ErrorReporter.class, "lastToastTime", 0L);
    }

    /**
     * Builds a new invite screen and returns only after its opening load has finished, so the
     * click does not race that load.
     */
    private static InviteActivity invitePage() throws Exception {
        InviteActivity page = Robolectric.buildActivity(InviteActivity.class).setup().get();
        await(() -> !progressShowing());
        return page;
    }

    @Test
    public void anotherUsersInviteCodeIsBoundAndAnUnknownOneRefused() throws Exception {
        String userId = register("invited-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        Store store = store();
        InviteActivity page = invitePage();
        ((EditText) page.findViewById(R.id.input)).setText("C424242");
        page.findViewById(R.id.r_main).performClick();
        // Waits for a toast and for the progress to close, so the reply to this submit has been
        // handled.
        await(() -> ShadowToast.getLatestToast() != null && !progressShowing());
        assertEquals("No such invite code", ShadowToast.getTextOfLatestToast());

        // The second code is entered on a fresh screen.
        InviteActivity again = invitePage();
        ((EditText) again.findViewById(R.id.input)).setText("C1001");
        again.findViewById(R.id.r_main).performClick();
        // C1001 is another user's invite code in the server's data; the bind shows first in the
        // store, then in a dialog, and the app's current user carries the code.
        await(() -> store.find("users", "userId", userId).has("bindInviteCode"));
        await(() -> MineTestSupport.showing(IconMessageDialog.class) != null);
        assertEquals("C1001", MyApplication.getUser().getBindInviteCode());
    }

    @Test
    public void unknownActivationCodeIsRefused() throws Exception {
        register("act-" + System.nanoTime() + "@example.com", "secret1");
        ActivationCodeActivity page = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        await(() -> !progressShowing());
        ((EditText) page.findViewById(R.id.input)).setText("NOPE-123");
        page.findViewById(R.id.submitButton).performClick();
        // String.valueOf turns a missing toast text into "null", so the comparison can be made
        // while waiting.
        await(() -> "This code is not valid".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void heldActivationCodeGivesVipOnceAndIsListed() throws Exception {
        String userId = register("vip-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        Store store = store();
        String code = "VIP-" + System.nanoTime();
        // Adds a code worth 7 VIP days straight to the store's activationCodes list, since the
        // data files hold none; its item subject is the text later listed and shown.
        store.list("activationCodes").add(JsonParser.parseString("{\"code\":\"" + code + "\",\"vipDay\":7,\"intro\":\"Seven VIP days\","
                + "\"item\":{\"type\":\"vip\",\"subject\":\"7 VIP days\",\"nameMulti\":{\"en\":\"7 VIP days\"}}}"));
        ActivationCodeActivity page = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        await(() -> !progressShowing());
        ((EditText) page.findViewById(R.id.input)).setText(code);
        page.findViewById(R.id.submitButton).performClick();
        await(() -> MineTestSupport.showing(IconMessageDialog.class) != null);
        // Using the code gives the user record a userVip object with isVip set to "Y".
        JsonObject vip = store.find("users", "userId", userId).getAsJsonObject("userVip");
        assertEquals("Y", vip.get("isVip").getAsString());
        await(() -> texts(page.findViewById(R.id.first_layout)).contains("7 VIP days"));
        // Clicking the listed item starts the detail screen at once, so the intent is read without
        // waiting.
        MineTestSupport.clickText(page.findViewById(R.id.first_layout), "7 VIP days");
        Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ActivationDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivationDetailActivity detail = Robolectric.buildActivity(ActivationDetailActivity.class, next).setup().get();
        // texts ends each text view's text with a newline, so this match needs some shown text
        // that ends with the subject.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("7 VIP days\n"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Seven VIP days\n"));

        // A second use of the same code on a fresh screen must be refused as already used.
        ActivationCodeActivity again = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        await(() -> !progressShowing());
        ((EditText) again.findViewById(R.id.input)).setText(code);
        again.findViewById(R.id.submitButton).performClick();
        await(() -> "This code has been used".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void unknownRedeemCodeIsRefused() throws Exception {
        register("redeem-" + System.nanoTime() + "@example.com", "secret1");
        // The redeem code flow is this screen opened with param_mode 1.
        Intent intent = new Intent(MyApplication.getInstance(), BindInviteCodeActivity.class).putExtra("param_mode", 1);
        BindInviteCodeActivity page = Robolectric.buildActivity(BindInviteCodeActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.input)).setText("NOPE-456");
        page.findViewById(R.id.action).performClick();
        await(() -> "This code is not valid".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}

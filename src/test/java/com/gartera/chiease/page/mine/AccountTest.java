/*
 * Runs the email binding and password reset screens against the test server, reading each mailed
 * code straight from the server's store. Each flow is a ViewAnimator of steps. Sending an address
 * moves to step 1, and typing the right code moves to step 2 with no tap. The new password is then
 * checked on the page before it is sent. Each test registers an account with a nanoTime-based
 * address so runs don't collide, then checks the store's users records and the toasts.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.login;
import static com.gartera.chiease.page.mine.MineTestSupport.register;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import chiease.stub.Store;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding an email and resetting the password, each with the code the server mails: a bad
 * address or a wrong code stops the flow with the page's own message, a right one goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The last code the server mailed to this address. */
    private static String mailedCode(Store store, String mail) {
        // Scans all sent codes and keeps the last match, so with several codes for one address the
        // latest in the store's order wins; null if none was sent.
        String code = null;
        for (Map.Entry<String, JsonElement> e : store.object("loginCodes").entrySet()) {
            JsonObject sent = e.getValue().getAsJsonObject();
            if (sent.get("mail").getAsString().equals(mail)) {
                code = sent.get("code").getAsString();
            }
        }
        return code;
    }

    private static void type(android.app.Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void emailIsBoundWithTheMailedCode() throws Exception {
        // The userId is used later to find this user's record in the store once the email is
        // bound.
        String userId = register("first-" + System.nanoTime() + "@example.com", "secret1").getUserId();
        Store store = store();
        String mail = "bound-" + System.nanoTime() + "@example.com";
        BindEmailActivity page = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        ViewAnimator steps = page.findViewById(R.id.view_switcher);

        type(page, R.id.phone_input, "not-an-email");
        page.findViewById(R.id.login_button).performClick();
        // A malformed address is refused on the page itself, and the toast is checked at once
        // without waiting.
        assertEquals(page.getString(R.string.tip_invalid_email), ShadowToast.getTextOfLatestToast());
        type(page, R.id.phone_input, mail);
        page.findViewById(R.id.login_button).performClick();
        await(() -> steps.getDisplayedChild() == 1);

        // Typing the code is enough to go on; no button is clicked.
        type(page, R.id.captcha_input, mailedCode(store, mail));
        await(() -> steps.getDisplayedChild() == 2);
        type(page, R.id.password_input, "newpass1");
        type(page, R.id.confirm_input, "newpass2");
        page.findViewById(R.id.btn).performClick();
        // The mismatch message appears as the text of the submit_button view, not as a toast.
        assertEquals(page.getString(R.string.tip_password_mismatch), ((TextView) page.findViewById(R.id.submit_button)).getText().toString());
        type(page, R.id.confirm_input, "newpass1");
        page.findViewById(R.id.btn).performClick();
        // Waits first for the server's user record to hold the new email, then for the page's
        // confirmation toast.
        await(() -> mail.equals(str(store.find("users", "userId", userId), "email")));
        await(() -> page.getString(R.string.tip_email_bound).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongCodeKeepsTheCodeStep() throws Exception {
        register("first-" + System.nanoTime() + "@example.com", "secret1");
        Store store = store();
        String mail = "other-" + System.nanoTime() + "@example.com";
        BindEmailActivity page = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        ViewAnimator steps = page.findViewById(R.id.view_switcher);
        type(page, R.id.phone_input, mail);
        page.findViewById(R.id.login_button).performClick();
        await(() -> steps.getDisplayedChild() == 1);
        // Picks a code that is sure to differ from the mailed one.
        String wrong = mailedCode(store, mail).equals("000000") ? "111111" : "000000";
        type(page, R.id.captcha_input, wrong);
        // The short sleep lets the code check begin before the wait for its progress to close; the
        // page must still be on step 1.
        Thread.sleep(300);
        await(() -> !MineTestSupport.progressShowing());
        assertEquals(1, steps.getDisplayedChild());
    }

    @Test
    public void passwordIsResetWithTheMailedCode() throws Exception {
        String mail = "reset-" + System.nanoTime() + "@example.com";
        register(mail, "oldpass1");
        Store store = store();
        ResetPasswordActivity page = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ViewAnimator steps = page.findViewById(R.id.view_switcher);

        type(page, R.id.confirm_input, mail);
        page.findViewById(R.id.action_text).performClick();
        await(() -> steps.getDisplayedChild() == 1);
        type(page, R.id.captcha_input, mailedCode(store, mail));
        await(() -> steps.getDisplayedChild() == 2);
        type(page, R.id.password_input, "x");
        page.findViewById(R.id.btn).performClick();
        // A one-letter password is refused, with the hint shown as the text of send_code_button.
        assertEquals(page.getString(R.string.tip_password_hint), ((TextView) page.findViewById(R.id.send_code_button)).getText().toString());
        type(page, R.id.password_input, "newpass9");
        // On this page the repeated password goes into phone_input.
        type(page, R.id.phone_input, "newpass9");
        page.findViewById(R.id.btn).performClick();
        // The store keeps the password as typed, so the new one is compared directly.
        await(() -> "newpass9".equals(str(store.find("users", "email", mail), "password")));

        // Logging in with the new password shows the reset took effect on the server.
        assertTrue(login(mail, "newpass9").isRegistered());
        assertEquals(mail, MyApplication.getUser().getEmail());
    }

    /**
     * Gives null for a missing record, a missing field or a JSON null, so the await conditions
     * above never throw while the server catches up.
     */
    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}

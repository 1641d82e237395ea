/*
 * Exercises LoginActivity's password, mailed-code and registration forms against ApiTestServer,
 * with one fresh activity per test kept in the activity field. The key_login_flag preference is
 * set before the activity is built and removed after each test, and it picks which form opens.
 * Helpers type into views, click and drain the main looper, while waitFor polls for server
 * replies. The mailed code is read from the server's output on System.out, which two tests capture
 * and then restore.
 */
package com.gartera.chiease.page.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.util.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign-in on LoginActivity against the server stand-in: by password, by a mailed code, and by
 * registering; wrong and empty entries show the form's own messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The activity built by the current test; type, text and click all act on it, so open or a
     * controller must set it first.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        MyApplication.setUser(null);
    }

    @After
    public void tearDown() {
        // The flag lives in shared preferences, so removing it keeps one test's choice from
        // reaching the next.
        PrefsUtil.remove(MyApplication.getInstance(), "key_login_flag");
    }

    /**
     * true opens on the sign-in form with inputOne and inputTwo, and false opens on the
     * registration form, as the tests below use them.
     */
    private LoginActivity open(boolean loggedInBefore) {
        PrefsUtil.putBoolean(MyApplication.getInstance(), "key_login_flag", loggedInBefore);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 seconds and drains the main looper each round so that network callbacks
     * can reach the views; the final assert evaluates the condition once more, so a late success
     * still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void passwordSignInLogsTheAccountIn() throws Exception {
        open(true);
        type(R.id.inputOne, "learner@example.com");
        type(R.id.inputTwo, "learn123");
        // clickCheckBox is the agreement box; without it nothing is sent, as
        // nothingIsSentBeforeTheAgreementIsChecked shows.
        click(R.id.clickCheckBox);
        click(R.id.okButton);
        waitFor(() -> activity.isFinishing());
        assertTrue(MyApplication.isLoggedIn());
        assertEquals("learner@example.com", MyApplication.getUser().getEmail());
        // The login flag stays set after a successful sign-in.
        assertTrue(PrefsUtil.getBoolean(activity, "key_login_flag"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyEntriesTheFormsOwn() throws Exception {
        open(true);
        click(R.id.clickCheckBox);
        // Empty entries are caught on the device: both hints appear at once, with no wait.
        click(R.id.okButton);
        assertEquals(activity.getString(R.string.email_error), text(R.id.textHint2));
        assertEquals(activity.getString(R.string.pwd_not_empty), text(R.id.textHint3));

        type(R.id.inputOne, "learner@example.com");
        type(R.id.inputTwo, "wrong-password");
        click(R.id.okButton);
        // The wrong password does reach the server, so the test waits for its message to appear in
        // the same hint view.
        waitFor(() -> text(R.id.textHint3).length() > 0);
        assertEquals("Wrong user name or password", text(R.id.textHint3));
        assertFalse(activity.isFinishing());
        assertFalse(MyApplication.isLoggedIn());
    }

    @Test
    public void nothingIsSentBeforeTheAgreementIsChecked() throws Exception {
        open(true);
        type(R.id.inputOne, "learner@example.com");
        type(R.id.inputTwo, "learn123");
        click(R.id.okButton);
        // The pause gives any request time to be answered before the looper is drained; after it
        // the activity must still be open and nobody signed in.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(MyApplication.isLoggedIn());
    }

    @Test
    public void mailedCodeSignsInANewAddress() throws Exception {
        open(true);
        // otherButton switches to the mailed-code form.
        click(R.id.otherButton);
        click(R.id.clickCheckBox);
        type(R.id.click_mail, "newcomer@example.com");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The server prints the code to System.out, so output is redirected into a buffer with
        // autoflush on, letting each line reach the poll; the finally block restores it even when
        // waiting fails.
        System.setOut(new PrintStream(log, true));
        try {
            click(R.id.clickSend);
            waitFor(() -> log.toString().contains("login code for newcomer@example.com"));
            // Waiting for login_tab to turn disabled lets the app finish handling the send before
            // System.out is restored.
            waitFor(() -> !activity.findViewById(R.id.login_tab).isEnabled());
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("login code for newcomer@example.com: (\\d+)").matcher(log.toString());
        assertTrue(code.find());

        // The wrong code is chosen so that it differs from the real one: 111111 if the mailed code
        // is 000000, and 000000 otherwise.
        type(R.id.input, "000000".equals(code.group(1)) ? "111111" : "000000");
        click(R.id.clickAction);
        waitFor(() -> text(R.id.submit_button).length() > 0);
        // The code form reports a wrong code in the submit_button view.
        assertEquals("Wrong verification code", text(R.id.submit_button));

        type(R.id.input, code.group(1));
        click(R.id.clickAction);
        waitFor(() -> activity.isFinishing());
        assertTrue(MyApplication.isLoggedIn());
        assertEquals("newcomer@example.com", MyApplication.getUser().getEmail());
    }

    @Test
    public void registeringNeedsMatchingPasswordsAndThenSignsIn() throws Exception {
        open(false);
        click(R.id.clickCheckBox);
        type(R.id.click_mail, "register@example.com");
        type(R.id.password_input, "secret12");
        type(R.id.phone_input, "secret13");
        click(R.id.clickAction);
        // Mismatched passwords are rejected on the device, so extra_text holds the message right
        // after the click.
        assertEquals(activity.getString(R.string.password_not_equal), text(R.id.extra_text));

        type(R.id.phone_input, "secret12");
        click(R.id.clickAction);
        waitFor(() -> MyApplication.isLoggedIn());
        assertEquals("register@example.com", MyApplication.getUser().getEmail());
        assertNotNull(MyApplication.getUser().getSessionId());
    }

    @Test
    public void aCodeMailedAfterTheScreenClosesIsDroppedQuietly() throws Exception {
        PrefsUtil.putBoolean(MyApplication.getInstance(), "key_login_flag", true);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        click(R.id.otherButton);
        click(R.id.clickCheckBox);
        type(R.id.click_mail, "leaver@example.com");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // Calling performClick directly, not through the click helper, leaves the reply to the
            // send unprocessed, and the activity is destroyed before that reply arrives.
            activity.findViewById(R.id.clickSend).performClick();
            controller.pause().stop().destroy();
            // After the code is printed, a short sleep and an idle deliver the late reply to the
            // destroyed activity; the test passes if that throws nothing.
            waitFor(() -> log.toString().contains("login code for leaver@example.com"));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
    }
}

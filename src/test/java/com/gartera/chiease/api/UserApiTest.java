/*
 * Exercises the user flows against ApiTestServer: the start-up config fetch that leaves a guest
 * session, password login, binding an invite code with its coin rewards, and login by a mailed
 * code. Each call hands over a callback that stores the reply in an AtomicReference, and await
 * reads it back. MyApplication holds the current user and session between calls. After a login the
 * tests call setUser, so that later requests such as getUnreadCount and getStudyData are made for
 * that user.
 */
package com.gartera.chiease.api;

import static com.gartera.chiease.api.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.net.ApiError;
import app.net.NetResponse;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.ApiTestServer.Reply;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start's guest session and the logins, through the app's clients against the server
 * stand-in, as SplashActivity and LoginActivity use them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    /**
     * Application context from Robolectric, set again before each test.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the whole reply rather than just the profile, so callers can check an API error or
     * read the user. It does not store the user; callers do that with MyApplication.setUser.
     */
    private NetResponse<UserProfile> login(String name, String password) throws Exception {
        AtomicReference<NetResponse<UserProfile>> done = new AtomicReference<>();
        new MiscServerApi(context).login(name, password, new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                done.set(response);
            }
        });
        return await(done);
    }

    @Test
    public void startGivesGuestSessionThenPasswordLoginGivesTheUser() throws Exception {
        AtomicReference<Boolean> started = new AtomicReference<>();
        // fetchAppConfig runs the callback when it finishes, and the test waits on started. By
        // then MyApplication holds a guest session id and user that do not count as logged in, and
        // the config has set AppConstants.csim.
        SplashActivity.fetchAppConfig(context, () -> started.set(true));
        await(started);
        String guestSession = MyApplication.getUserId();
        assertNotNull(guestSession);
        assertNotNull(MyApplication.getUser());
        assertFalse(MyApplication.isLoggedIn());
        assertEquals("im_service", AppConstants.csim);

        NetResponse<UserProfile> wrong = login("learner@example.com", "nope");
        // A wrong password gives an ApiError from the server, here with code 1001, rather than a
        // transport failure.
        assertTrue(wrong.isApiError());
        assertEquals(1001, ((ApiError) wrong.getError()).getCode());

        NetResponse<UserProfile> right = login("learner@example.com", "learn123");
        // setUser with the returned profile is what makes isLoggedIn true and replaces the guest
        // session id kept above.
        MyApplication.setUser(right.getData());
        assertTrue(MyApplication.isLoggedIn());
        assertEquals("Learner", MyApplication.getUser().getName());
        assertNotEquals(guestSession, MyApplication.getUserId());

        // The new session goes with the next calls: the user's own unread messages.
        AtomicReference<Reply<Integer>> unread = new AtomicReference<>();
        // getUnreadCount answers with a success flag and a count, which are wrapped into one Reply
        // so that await can read both.
        new UserApi(context).getUnreadCount((ok, n) -> unread.set(new Reply<>(ok, n)));
        assertTrue(await(unread).success);
        assertEquals(Integer.valueOf(1), unread.get().data);
    }

    /**
     * Which user's StudyStatus comes back depends on the session MyApplication holds at the time
     * of the call.
     */
    private StudyStatus studyData() throws Exception {
        AtomicReference<NetResponse<StudyStatus>> status = new AtomicReference<>();
        new MiscServerApi(context).getStudyData(new JsonResultParser<StudyStatus>() {
            @Override
            public void onResponse(NetResponse<StudyStatus> response) {
                status.set(response);
            }
        });
        return await(status).getData();
    }

    @Test
    public void newUserStartsWithNoCoinsAndABoundInviteCodePaysBothUsers() throws Exception {
        // A fresh user from ApiTestServer.newUser starts at 0 coins. Binding code C1002 then
        // reports true, and the balance becomes 50.
        assertEquals(0, ApiTestServer.newUser().getStudyStatus().getCoin());
        AtomicReference<Boolean> bound = new AtomicReference<>();
        new UserApi(context).bindInviteCode("C1002", bound::set);
        assertTrue(await(bound));
        assertEquals(50, studyData().getCoin());

        MyApplication.setUser(login("friend@example.com", "friend123").getData());
        assertTrue(studyData().getCoin() >= 100);
    }

    @Test
    public void mailedCodeLogsInAndAWrongCodeDoesNot() throws Exception {
        // The stand-in writes the code it "mails" to its log.
        PrintStream out = System.out;
        // The server's printed output is captured by swapping System.out. The finally block
        // restores it even if sendLoginCode or await throws, so output after this test prints
        // normally.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        AtomicReference<NetResponse<String>> sent = new AtomicReference<>();
        try {
            new MiscServerApi(context).sendLoginCode("new@example.com", new JsonResultParser<String>() {
                @Override
                public void onResponse(NetResponse<String> response) {
                    sent.set(response);
                }
            });
            await(sent);
        } finally {
            System.setOut(out);
        }
        // Takes the six digits that follow the address in the captured log. The assertion message
        // is the whole log, so a failed match shows what was printed.
        Matcher m = Pattern.compile("login code for new@example.com: (\\d{6})").matcher(log.toString());
        assertTrue(log.toString(), m.find());

        AtomicReference<NetResponse<UserProfile>> wrong = new AtomicReference<>();
        // loginMail takes the address, the data returned by sendLoginCode and the code. Prefixing
        // "x" makes a code that cannot match, for example "x123456", and it must give an API
        // error.
        new MiscServerApi(context).loginMail("new@example.com", sent.get().getData(), "x" + m.group(1),
                new JsonResultParser<UserProfile>() {
                    @Override
                    public void onResponse(NetResponse<UserProfile> response) {
                        wrong.set(response);
                    }
                });
        assertTrue(await(wrong).isApiError());

        AtomicReference<NetResponse<UserProfile>> right = new AtomicReference<>();
        new MiscServerApi(context).loginMail("new@example.com", sent.get().getData(), m.group(1),
                new JsonResultParser<UserProfile>() {
                    @Override
                    public void onResponse(NetResponse<UserProfile> response) {
                        right.set(response);
                    }
                });
        // With the mailed code, the user comes back registered, with the same email and a session
        // id.
        UserProfile user = await(right).getData();
        assertTrue(user.isRegistered());
        assertEquals("new@example.com", user.getEmail());
        assertNotNull(user.getSessionId());
    }
}

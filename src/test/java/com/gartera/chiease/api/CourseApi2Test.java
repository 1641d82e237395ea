/*
 * Calls CourseApi2, together with CourseApi and MiscServerApi where a flow needs them, against the
 * StubServer that ApiTestServer starts, and checks what the stored data reads back as. Each call
 * gets a callback that stores a Reply or Boolean in an AtomicReference, and await runs the main
 * looper until it is set, so each request finishes before the next is sent. Tests that depend on
 * per-user state such as coins, unlocks or VIP first call ApiTestServer.newUser, and the calls
 * after it run with that user's session.
 */
package com.gartera.chiease.api;

import static com.gartera.chiease.api.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import chiease.stub.StubServer;

import com.gartera.chiease.api.ApiTestServer.Reply;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.model.CoinRecord;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.specific.course.CourseTestSupport;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video courses through CourseApi2 against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseApi2Test {
    private CourseApi2 api;

    @Before
    public void setUp() throws Exception {
        // start() launches the server only when no base URL is set yet; later setUp calls reuse
        // it, so data changed by one test is still there for the next.
        ApiTestServer.start();
        api = new CourseApi2(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoryListAndLikeReadBack() throws Exception {
        AtomicReference<Reply<List<VideoLesson>>> list = new AtomicReference<>();
        // The (ok, data) pair is wrapped in a Reply so await has a single non-null object to wait
        // for.
        api.getVideoCoursesByCategory("pinyin", null, 1, 20, (ok, data) -> list.set(new Reply<>(ok, data)));
        assertEquals(2, await(list).data.size());
        VideoLesson first = list.get().data.get(0);
        assertEquals("v1", first.getCourseId());
        // Video paths come back as absolute URLs on the local loopback address rather than
        // relative paths.
        assertTrue(first.getVideoPath().startsWith("http://127.0.0.1:"));

        AtomicReference<Boolean> liked = new AtomicReference<>();
        // liked::set fits as the callback because the result is one Boolean; await then returns it
        // for assertTrue.
        api.likeVideoCourse("v2", true, liked::set);
        assertTrue(await(liked));
        AtomicReference<Reply<VideoLesson>> detail = new AtomicReference<>();
        api.getVideoCourseDetail(null, "v2", (ok, data) -> detail.set(new Reply<>(ok, data)));
        // After the like the detail shows isLike 1 and 6 likes, so likeVideoCourse changed the
        // stored video.
        assertEquals(1, await(detail).data.getIsLike());
        assertEquals(6, detail.get().data.getLikeNum());
    }

    @Test
    public void watchedVideoPaysItsCoinsOnce() throws Exception {
        // A fresh user, so no earlier test has already been paid for v1.
        ApiTestServer.newUser();
        // 2 s of the 3 s video pay nothing; 3 s (81% and more) pay its coins
        AtomicReference<Reply<Integer>> part = new AtomicReference<>();
        // Watch time is in milliseconds: 2000 of a 3000 ms video pays 0, while 3000 below pays 2.
        api.submitVideoResult("v1", 2000, (ok, coin) -> part.set(new Reply<>(ok, coin)));
        assertEquals(Integer.valueOf(0), await(part).data);
        AtomicReference<Reply<Integer>> first = new AtomicReference<>();
        api.submitVideoResult("v1", 3000, (ok, coin) -> first.set(new Reply<>(ok, coin)));
        assertEquals(Integer.valueOf(2), await(first).data);
        AtomicReference<Reply<Integer>> again = new AtomicReference<>();
        // The same full watch again pays 0, so the coins are paid once per user and video.
        api.submitVideoResult("v1", 3000, (ok, coin) -> again.set(new Reply<>(ok, coin)));
        assertEquals(Integer.valueOf(0), await(again).data);
    }

    /** The trial video's test score and the coins that watching it paid show on the reloaded video. */
    @Test
    public void trialVideoShowsItsTestScoreAndCoins() throws Exception {
        ApiTestServer.newUser();
        CourseApi courses = new CourseApi(RuntimeEnvironment.getApplication());
        AtomicReference<Reply<String>> study = new AtomicReference<>();
        // Opens a study record for the VIDEO part v1 of simple course s1; the returned id ties the
        // answers below to that record.
        courses.initSimpleCoursePartStudyExt("s1", "VIDEO", "v1", (ok, id) -> study.set(new Reply<>(ok, id)));
        String answers = "{\"userCoursePartStudy\":{\"id\":\"" + await(study).data + "\"},"
                + "\"userCoursePartStudyList\":[{\"contentId\":\"q9\",\"score\":100},{\"contentId\":\"q10\",\"score\":80}]}";
        AtomicReference<Reply<Integer>> submitted = new AtomicReference<>();
        courses.submitSimpleCoursePartStudyExt(answers, (ok, coin) -> submitted.set(new Reply<>(ok, coin)));
        assertTrue(await(submitted).success);
        AtomicReference<Reply<Integer>> watched = new AtomicReference<>();
        api.submitVideoResult("v1", 3000, (ok, coin) -> watched.set(new Reply<>(ok, coin)));
        assertEquals(Integer.valueOf(2), await(watched).data);

        AtomicReference<Reply<VideoLesson>> video = new AtomicReference<>();
        api.getSimpleCourseContent("s1", "v1", (ok, data) -> video.set(new Reply<>(ok, data)));
        // 90 is the mean of the two answer scores, (100 + 80) / 2, and 2 is the coins from the
        // full watch, both read on the same reloaded video.
        assertEquals(90, await(video).data.getScore());
        assertEquals(2, video.get().data.getUserCoin());
    }

    /**
     * First video in the "culture" category, which the unlock test expects to be locked for any
     * user who has not bought it.
     */
    private VideoLesson cultureVideo() throws Exception {
        AtomicReference<Reply<List<VideoLesson>>> list = new AtomicReference<>();
        api.getVideoCoursesByCategory("culture", null, 1, 20, (ok, data) -> list.set(new Reply<>(ok, data)));
        return await(list).data.get(0);
    }

    /**
     * True when the detail call succeeds; the tests use this to tell an open video from a refused
     * one.
     */
    private boolean opens(String courseId) throws Exception {
        AtomicReference<Reply<VideoLesson>> detail = new AtomicReference<>();
        api.getVideoCourseDetail(null, courseId, (ok, data) -> detail.set(new Reply<>(ok, data)));
        return await(detail).success;
    }

    @Test
    public void coinUnlockTakesItsPriceAndOpensTheVideoForThatUserOnly() throws Exception {
        // The coin balance before the purchase, so the price can be checked against it below.
        int coins = CourseTestSupport.login().getStudyStatus().getCoin();
        VideoLesson locked = cultureVideo();
        assertTrue(locked.isLocked());
        // as CourseUnlockActivity spends coins on it
        MiscServerApi misc = new MiscServerApi(RuntimeEnvironment.getApplication());
        AtomicReference<Boolean> unlocked = new AtomicReference<>();
        misc.buyCourse(locked, unlocked::set);
        assertTrue(await(unlocked));
        AtomicReference<Reply<List<CoinRecord>>> records = new AtomicReference<>();
        misc.getCoinRecords(null, 2, 1, 20, (ok, data) -> records.set(new Reply<>(ok, data)));
        // The first coin record returned, for type 2 as passed, is the unlock: a change of minus
        // the price and a balance of the old balance less the price.
        assertEquals(-locked.getUnlockCoin(), await(records).data.get(0).getChangeNum());
        assertEquals(coins - locked.getUnlockCoin(), records.get().data.get(0).getCurrentNum());
        assertFalse(cultureVideo().isLocked());
        assertTrue(opens(locked.getCourseId()));
        // unlocking it again costs nothing
        AtomicReference<Boolean> again = new AtomicReference<>();
        misc.buyCourse(locked, again::set);
        assertTrue(await(again));
        AtomicReference<Reply<List<CoinRecord>>> after = new AtomicReference<>();
        misc.getCoinRecords(null, 2, 1, 20, (ok, data) -> after.set(new Reply<>(ok, data)));
        // The balance is unchanged after the second buyCourse, so repeating an unlock succeeds
        // without charging again.
        assertEquals(coins - locked.getUnlockCoin(), await(after).data.get(0).getCurrentNum());

        // A brand-new user sees the video locked and refused again, so the unlock belongs to the
        // buyer only.
        ApiTestServer.newUser();
        assertTrue(cultureVideo().isLocked());
        assertFalse(opens(locked.getCourseId()));
    }

    @Test
    public void vipOnlyVideoIsRefusedToOthersWhereverAsked() throws Exception {
        // A new user without VIP is refused v3 by all three reads: detail, sub-course content and
        // live review.
        UserProfile user = ApiTestServer.newUser();
        AtomicReference<Reply<VideoLesson>> detail = new AtomicReference<>();
        api.getVideoCourseDetail(null, "v3", (ok, data) -> detail.set(new Reply<>(ok, data)));
        assertFalse(await(detail).success);
        AtomicReference<Reply<VideoLesson>> sub = new AtomicReference<>();
        api.getSimpleCourseContent("s2", "v3", (ok, data) -> sub.set(new Reply<>(ok, data)));
        assertFalse(await(sub).success);
        AtomicReference<Reply<VideoLesson>> review = new AtomicReference<>();
        api.getLiveReviewDetail("v3", (ok, data) -> review.set(new Reply<>(ok, data)));
        assertFalse(await(review).success);

        // a VIP member (as an activated VIP code leaves the user) has it
        StubServer.current().store().find("users", "userId", user.getUserId()).add("userVip", JsonParser.parseString("{\"isVip\":\"Y\"}"));
        AtomicReference<Reply<VideoLesson>> vip = new AtomicReference<>();
        api.getVideoCourseDetail(null, "v3", (ok, data) -> vip.set(new Reply<>(ok, data)));
        assertTrue(await(vip).success);
    }
}

/*
 * Checks CourseApi's custom-course calls against the shared StubServer: list and menu replies
 * parse into Course and CourseLevel models, a submitted study shows up in its report and in
 * today's coin map, and a locked course refuses both unlocking and part details. Requests run one
 * at a time through await as in the other API tests, and only the study test registers a fresh
 * user.
 */
package com.gartera.chiease.api;

import static com.gartera.chiease.api.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gartera.chiease.api.ApiTestServer.Reply;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.ExerciseReport;
import com.gartera.chiease.course2.Lesson2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The custom courses through CourseApi against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseApiTest {
    private Context context;
    private CourseApi api;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        context = RuntimeEnvironment.getApplication();
        api = new CourseApi(context);
    }

    @Test
    public void courseListAndMenuParseIntoModels() throws Exception {
        AtomicReference<Reply<List<Course>>> list = new AtomicReference<>();
        // Page 1 of 20 items; exactly one course, c1, is expected, its Chinese name read from the
        // multilingual name object.
        api.getCustomCourseList("1", false, 1, 20, (ok, data) -> list.set(new Reply<>(ok, data)));
        assertTrue(await(list).success);
        assertEquals(1, list.get().data.size());
        assertEquals("c1", list.get().data.get(0).getCourseId());
        assertEquals("HSK 一级入门", list.get().data.get(0).getNameMulti().getZh());

        // The menu's map of level to units comes back as levels in order.
        AtomicReference<Reply<List<CourseLevel>>> menu = new AtomicReference<>();
        api.getCourseMenu(context, "c1", (ok, data) -> menu.set(new Reply<>(ok, data)));
        List<CourseLevel> levels = await(menu).data;
        assertEquals(2, levels.size());
        // Level 1 holds two units, and the list order checked is level 1 then level 2.
        assertEquals(1, levels.get(0).getLevel());
        assertEquals(2, levels.get(0).getUnits().size());
        assertEquals(2, levels.get(1).getLevel());
    }

    @Test
    public void submittedStudyShowsInReportAndTodaysCoins() throws Exception {
        // A fresh user, so today's coins for p4 start at zero and the 2 coins below come only from
        // this submit.
        ApiTestServer.newUser();
        AtomicReference<Reply<String>> init = new AtomicReference<>();
        api.initPartStudy("p4", null, (ok, id) -> init.set(new Reply<>(ok, id)));
        // The study id returned here is what both the submitted answers and getReportDetail refer
        // to.
        String studyId = await(init).data;

        AtomicReference<Reply<Integer>> submit = new AtomicReference<>();
        // One answer to q6 scored 80 with spendTime 3, wrapped with the study id; the reply is the
        // coins earned, 2.
        api.submitPartStudyExt("{\"userCoursePartStudy\":{\"id\":\"" + studyId + "\"},\"userCoursePartStudyList\":"
                + "[{\"contentId\":\"q6\",\"score\":80,\"spendTime\":3}]}", (ok, coin) -> submit.set(new Reply<>(ok, coin)));
        assertEquals(Integer.valueOf(2), await(submit).data);

        AtomicReference<Reply<ExerciseReport>> report = new AtomicReference<>();
        api.getReportDetail(studyId, (ok, data) -> report.set(new Reply<>(ok, data)));
        assertEquals(80, await(report).data.getScore());
        assertEquals(2, report.get().data.getCoin());

        AtomicReference<Reply<Map<String, Integer>>> today = new AtomicReference<>();
        api.getUserTodayCoinItem("p4", (ok, data) -> today.set(new Reply<>(ok, data)));
        // Today's coins are keyed by content id, so q6 maps to the 2 coins just earned.
        assertEquals(Integer.valueOf(2), await(today).data.get("q6"));
    }

    @Test
    public void lockedCourseStaysLocked() throws Exception {
        AtomicReference<Boolean> unlocked = new AtomicReference<>();
        // unlockCourse on c3 reports false, and the part request for p6 below is refused too.
        new SpecificCourseApi(context).unlockCourse("c3", unlocked::set);
        assertFalse(await(unlocked));

        AtomicReference<Reply<Lesson2>> part = new AtomicReference<>();
        api.getPartDetail("p6", (ok, data) -> part.set(new Reply<>(ok, data)));
        assertFalse(await(part).success);
    }
}

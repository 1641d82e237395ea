/*
 * Checks the oral-course and dub-course clients against ApiTestServer, which setUp starts before
 * every test. Each call passes a JsonResultParser whose onResponse stores the reply in an
 * AtomicReference, and await reads that reply back before the assertions run. The tests cover the
 * recommended oral list under several sort orders and the free filter, an oral course's detail
 * with its lessons and sentences, and one dub chapter that opens next to one that returns an
 * error.
 */
package com.gartera.chiease.api;

import static com.gartera.chiease.api.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.net.NetResponse;

import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.model.Course;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The oral and dub courses through OralCourseApi and DubCourseApi against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OralDubApiTest {
    /**
     * Application context from Robolectric, set again in setUp; every OralCourseApi and
     * DubCourseApi here is built on it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Asks for page 1 of the recommended oral courses, with at most 20 per page, in the given
     * order; null passes no order at all. The first argument stays -1 here, while the detail test
     * passes 2 and gets a list that starts with o2.
     */
    private List<Course> recommended(String order) throws Exception {
        AtomicReference<NetResponse<List<Course>>> list = new AtomicReference<>();
        new OralCourseApi(context).getRecommendedOralCoursesSorted(-1, order, 1, 20, new JsonResultParser<List<Course>>() {
            @Override
            public void onResponse(NetResponse<List<Course>> response) {
                list.set(response);
            }
        });
        // Only the data is returned, so callers can index and count the courses directly.
        return await(list).getData();
    }

    @Test
    public void oralSortsAndTheFreeFilterChangeTheList() throws Exception {
        assertEquals("o1", recommended(null).get(0).getCourseId());
        // The default order puts o1 first, and create_time puts o3 first. For recommend, o1 and o0
        // tie, so the next check reads index 1 and expects o0 there, behind o1.
        assertEquals("o3", recommended("create_time").get(0).getCourseId());
        // most studied first: o1 and o0 (350), o2 (300), o3 (200)
        assertEquals("o0", recommended("recommend").get(1).getCourseId());
        // all but the paid "Job interview"
        assertEquals(3, recommended("free").size());
    }

    @Test
    public void oralCourseComesWithLessonsAndSentences() throws Exception {
        AtomicReference<NetResponse<Course>> detail = new AtomicReference<>();
        // Asks for course o1 with the kind "oral"; the reply's Course carries its lessons, and
        // each lesson carries its sections.
        new OralCourseApi(context).getOralCourseDetail("o1", "oral", new JsonResultParser<Course>() {
            @Override
            public void onResponse(NetResponse<Course> response) {
                detail.set(response);
            }
        });
        Course course = await(detail).getData();
        assertEquals(2, course.getLessons().size());
        // The first section of the first lesson holds the sentence text itself.
        assertEquals("你好！", course.getLessons().get(0).getSections().get(0).getContent());

        AtomicReference<NetResponse<List<Course>>> list = new AtomicReference<>();
        // The same list call as recommended(), but with 2 in place of -1 as the first argument,
        // which changes what comes first.
        new OralCourseApi(context).getRecommendedOralCoursesSorted(2, null, 1, 20, new JsonResultParser<List<Course>>() {
            @Override
            public void onResponse(NetResponse<List<Course>> response) {
                list.set(response);
            }
        });
        assertEquals("o2", await(list).getData().get(0).getCourseId());
    }

    @Test
    public void dubLessonComesWithSentencesAndLockedOneStaysLocked() throws Exception {
        AtomicReference<NetResponse<Lesson>> open = new AtomicReference<>();
        new DubCourseApi(context).getChapterDetail("dl1", new JsonResultParser<Lesson>() {
            @Override
            public void onResponse(NetResponse<Lesson> response) {
                open.set(response);
            }
        });
        // The open chapter dl1 comes back with its two sections.
        assertEquals(2, await(open).getData().getSections().size());

        AtomicReference<NetResponse<Lesson>> locked = new AtomicReference<>();
        new DubCourseApi(context).getChapterDetail("dl2", new JsonResultParser<Lesson>() {
            @Override
            public void onResponse(NetResponse<Lesson> response) {
                locked.set(response);
            }
        });
        // The locked chapter dl2 gives a reply that carries an error rather than a lesson.
        assertTrue(await(locked).hasError());
    }
}

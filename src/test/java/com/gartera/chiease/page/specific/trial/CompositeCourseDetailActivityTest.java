/*
 * Exercises the composite-course flow after login; each test builds its activity from an intent
 * and waits on asynchronous loads. The detail page is checked for its lesson list, for a tap that
 * opens CompositeVideoActivity, and for switching between its oral and video tabs. The video page
 * is checked for its next-lesson and test buttons, and the test intent is then replayed into
 * CompositeTestActivity. CompositeReportActivity is checked for which speaking lists it shows for
 * a hand-built Lesson. The test flow depends on order: the first question's tip is launched for a
 * result, and the page must be paused, stopped, restarted, given the tip's result and resumed
 * before its options accept a tap.
 */
package com.gartera.chiease.page.specific.trial;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.find;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompositeCourseDetailActivityTest {

    /** A composite course lists its video lessons from the server; a tap opens the video. */
    @Test
    public void listsItsLessonsAndOpensTheVideo() throws Exception {
        login();
        // param_id names the composite course whose lessons are fetched.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositeCourseDetailActivity.class)
                .putExtra("param_id", "s1");
        CompositeCourseDetailActivity page = Robolectric.buildActivity(CompositeCourseDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Position 0 is the course header, so a count above one means at least one lesson has
        // loaded along with the title.
        await(() -> texts(root).contains("Chinese in 7 days") && list.getAdapter().getItemCount() > 1);
        list.scrollToPosition(1); // the first lesson, below the course's header
        // Scrolling only requests a position and the row is laid out later, so its text is
        // awaited.
        await(() -> texts(list).contains("The four tones"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last row containing the title; if none contains it, row stays null and the
            // click throws.
            if (texts(list.getChildAt(i)).contains("The four tones")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(CompositeVideoActivity.class.getName(), next.getComponent().getClassName());
        // The video page is told which lesson to play through param_id.
        assertEquals("v1", next.getStringExtra("param_id"));
    }

    /** The oral tab lists the course's oral lessons, and the video tab its videos again. */
    @Test
    public void oralTabListsTheOralLessons() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositeCourseDetailActivity.class)
                .putExtra("param_id", "s1");
        CompositeCourseDetailActivity page = Robolectric.buildActivity(CompositeCourseDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> texts(page.getWindow().getDecorView()).contains("Chinese in 7 days"));
        // Tapping statusText switches to the oral tab and refills the list, so the scroll to
        // position 1 is repeated.
        page.findViewById(R.id.statusText).performClick();
        list.scrollToPosition(1);
        // Requiring the video title to be gone proves the list was replaced, not merely added to.
        await(() -> texts(list).contains("Meeting people") && !texts(list).contains("The four tones"));
        // Tapping footerText switches back to the video tab.
        page.findViewById(R.id.footerText).performClick();
        list.scrollToPosition(1);
        await(() -> texts(list).contains("The four tones"));
    }

    /** A video lesson leads to the next one and to its test, whose questions come from the server. */
    @Test
    public void videoLeadsToTheNextLessonAndToItsTest() throws Exception {
        login();
        // param_id is the lesson and param_target is the course it belongs to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositeVideoActivity.class)
                .putExtra("param_id", "v1").putExtra("param_target", "s1");
        CompositeVideoActivity video = Robolectric.buildActivity(CompositeVideoActivity.class, intent).setup().get();
        // next stays disabled until the lesson's data arrives, so it is awaited before the tap.
        await(() -> video.findViewById(R.id.next).isEnabled());
        video.findViewById(R.id.next).performClick();
        Intent next = nextStarted(video);
        assertEquals(CompositeVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("param_id"));

        video.findViewById(R.id.test).performClick();
        Intent test = nextStarted(video);
        assertEquals(CompositeTestActivity.class.getName(), test.getComponent().getClassName());
        // the device has room for the test's package, and the app may record
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The controller is kept so that the lifecycle can be stepped by hand below.
        ActivityController<CompositeTestActivity> controller = Robolectric.buildActivity(CompositeTestActivity.class, test).setup();
        CompositeTestActivity questions = controller.get();
        View root = questions.getWindow().getDecorView();
        // the first question of the package that the lesson named
        await(() -> texts(root).contains("four tones"));
        // its tip covers the test and closes: the right answer leads on to the next question
        Intent tip = shadowOf(questions).getNextStartedActivityForResult().intent;
        // Pausing, stopping and restarting mimic the tip covering the page. receiveResult then
        // delivers RESULT_OK as the tip closing, and resume brings the page back to the front;
        // this must all happen before an option is tapped.
        controller.pause().stop().restart();
        shadowOf(questions).receiveResult(tip, Activity.RESULT_OK, null);
        controller.resume();
        // The option is looked up once, after the tip is dismissed, so the same view is clicked on
        // every try.
        View option = find(root, "four tones");
        // run is given a step that taps the option and reports whether the next question's text
        // has appeared.
        run(() -> {
            option.performClick();
            return texts(root).contains("个声调");
        });
    }

    /**
     * A lesson's report shows its score and counts; of its speaking results, only the list with
     * none (no weak sentence here, one best) goes.
     */
    @Test
    public void reportShowsTheScoreAndOnlyTheSpeakingListsItHas() {
        // A spoken question (type "2") with its sentence and a score of 90, plus a chosen one
        // (type "3") scoring 100, make up a lesson scored 95.
        Question spoken = new Question();
        spoken.setQuestionType("2");
        spoken.setAnswer("你好");
        spoken.setScore(90);
        Question chosen = new Question();
        chosen.setQuestionType("3");
        chosen.setScore(100);
        Lesson lesson = new Lesson();
        lesson.setScore(95);
        lesson.setQuestions(Arrays.asList(spoken, chosen));
        // The lesson goes under param_data and the number 10 under param_value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositeReportActivity.class)
                .putExtra("param_data", lesson).putExtra("param_value", 10);
        CompositeReportActivity report = Robolectric.buildActivity(CompositeReportActivity.class, intent).setup().get();
        assertTrue(report.findViewById(R.id.tvScore).isShown());
        assertTrue(report.findViewById(R.id.tvTotalCount).isShown());
        // oralTitle's list holds the spoken sentence and is shown, while oralLayout, which has
        // nothing to list, is hidden.
        assertTrue(texts(report.findViewById(R.id.oralTitle)).contains("你好"));
        assertTrue(report.findViewById(R.id.oralTitle).isShown());
        assertFalse(report.findViewById(R.id.oralLayout).isShown());
    }
}

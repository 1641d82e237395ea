/*
 * Tests the book-course screens against the stub server, with each test logging in first.
 * openFirstPart opens course c1 in MeetDetailActivity, taps its first part, and returns the
 * ExpressLessonActivity intent. The first two tests build that lesson activity from the intent,
 * some of them after changing the part it carries. The class test pauses and resumes
 * ExpressClassActivity to check its loading dialog. The last test starts and submits a part study
 * through CourseApi, then hosts the lesson and report fragments by hand through tab.
 */
package com.gartera.chiease.page.specific.express;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.page.specific.book.BookGrammarActivity;
import com.gartera.chiease.page.specific.book.BookOralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeetDetailActivityTest {

    /** A book course lists its parts from the server; a part opens with its own name, goal and menu. */
    @Test
    public void partOpensWithItsGoal() throws Exception {
        Intent next = openFirstPart();
        ExpressLessonActivity part = Robolectric.buildActivity(ExpressLessonActivity.class, next).setup().get();
        await(() -> texts(part.getWindow().getDecorView()).contains("Learn: Hello"));
        // its menu lists the parts on the menu's own background, not printed over the page
        part.findViewById(R.id.tv_menu).performClick();
        // The menu dialog's scroll view must sit in a parent that has a background of its own.
        assertNotNull(((View) ShadowDialog.getLatestDialog().findViewById(R.id.scroll_view).getParent()).getBackground());
    }

    /** A part opens on the tab asked for (4, its test), not its first; tabs with no content go. */
    @Test
    public void partOpensOnTheAskedTab() throws Exception {
        Intent next = openFirstPart();
        // The part is taken from the intent, given an empty guide chapter, and put back with tab 4
        // asked for, so that the built activity reads the changed part.
        CoursePart data = (CoursePart) next.getSerializableExtra("param_data");
        data.setGuide(new Chapter());
        next.putExtra("param_data", data).putExtra("param_value", 4);
        ExpressLessonActivity part = Robolectric.buildActivity(ExpressLessonActivity.class, next).setup().get();
        // Tab 4 is the value_text_9 tab; the wait lasts until that tab is selected.
        await(() -> part.findViewById(R.id.value_text_9).isSelected());
        assertFalse(part.findViewById(R.id.value_text_6).isSelected());
        // The value_text_7 tab is not in the view tree at all, since the guide it would show is
        // empty.
        assertNull(part.findViewById(R.id.value_text_7));
        // The report fragment is found by the tag made from its class name.
        assertTrue(part.getSupportFragmentManager().findFragmentByTag(ReportFragment.class.getName()).isVisible());
    }

    /** A class without a course of its own shows no lasting spinner when the user comes back to it. */
    @Test
    public void classWithoutCourseLeavesNoSpinnerOnReturn() throws Exception {
        login();
        ActivityController<ExpressClassActivity> controller = Robolectric.buildActivity(ExpressClassActivity.class,
                ExpressClassActivity.createIntent(RuntimeEnvironment.getApplication(), "oc1-class")).setup();
        // getLatestDialog is read with no null check, so the screen must have shown a dialog by
        // the time the name appears.
        await(() -> texts(controller.get().getWindow().getDecorView()).contains("1-on-1 speaking")
                && !ShadowDialog.getLatestDialog().isShowing());
        // Pausing and resuming stands in for the user coming back; the dialog must not show again.
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens course c1 and taps its first part, "Hello"; gives the part's intent. */
    private static Intent openFirstPart() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetDetailActivity.class)
                .putExtra("param_id", "c1");
        MeetDetailActivity page = Robolectric.buildActivity(MeetDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Position 0 is the course header, so more than one item means at least one part has
        // loaded.
        await(() -> list.getAdapter().getItemCount() > 1);
        // A RecyclerView has child views only for rows it has laid out, so the row is scrolled
        // into layout before it is searched for.
        list.scrollToPosition(1); // the first part, below the course's header
        await(() -> texts(list).contains("Hello"));
        View row = null;
        // If several children contain "Hello", the last one wins. The earlier wait makes sure at
        // least one child matches, so row is not left null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Hello")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(ExpressLessonActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A part's lesson lists its words and grammar; once its questions are done, its report opens. */
    @Test
    public void partLessonOpensItsWordsAndDoneQuestionsTheirReport() throws Exception {
        login();
        CourseApi api = new CourseApi(RuntimeEnvironment.getApplication());
        String[] studyId = new String[1];
        // The study id comes only from this callback; the submit below needs it, so the test waits
        // for it first.
        api.initPartStudy("p5", null, (ok, id) -> studyId[0] = id);
        await(() -> studyId[0] != null);
        Boolean[] submitted = new Boolean[1];
        // The JSON ties two full-score answers, for q7 and q8, to the study id.
        api.submitPartStudyExt("{\"userCoursePartStudy\":{\"id\":\"" + studyId[0] + "\"},\"userCoursePartStudyList\":"
                + "[{\"contentId\":\"q7\",\"score\":100,\"spendTime\":3},{\"contentId\":\"q8\",\"score\":100,\"spendTime\":4}]}",
                (ok, coin) -> submitted[0] = ok);
        // The flag records ok itself, so a failed submit still ends this wait, and the later
        // checks are what catch it.
        await(() -> submitted[0] != null);
        CoursePart[] part = new CoursePart[1];
        // The part detail is fetched after the submit, so it is read with the questions already
        // done.
        api.getPartDetailExtV3("p5", (ok, data) -> part[0] = data);
        await(() -> part[0] != null);

        // the part page's lesson and questions tabs, as ExpressLessonActivity adds them
        FragmentActivity host = tab(new LessonMenuFragment(), part[0]);
        // The tags are the Integers 1 and 2, which findViewWithTag compares with equals: tag 1
        // starts BookOralActivity and tag 2 starts BookGrammarActivity.
        host.getWindow().getDecorView().findViewWithTag(1).performClick();
        assertEquals(BookOralActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        host.getWindow().getDecorView().findViewWithTag(2).performClick();
        assertEquals(BookGrammarActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        // The report fragment gets a host of its own, so the intents it starts are not mixed with
        // those of the lesson host.
        FragmentActivity questions = tab(new ReportFragment(), part[0]);
        questions.findViewById(R.id.reportButton).performClick();
        Intent report = nextStarted(questions);
        assertEquals(ExpressReportActivity.class.getName(), report.getComponent().getClassName());
        // The report opens with the study id that initPartStudy returned.
        assertEquals(studyId[0], report.getStringExtra("param_id"));
    }

    /**
     * Hosts the fragment in a fresh FragmentActivity's content view, with the part as its
     * "param_data" argument. commitNow makes the fragment's views exist before the host is
     * returned.
     */
    private static FragmentActivity tab(Fragment fragment, CoursePart part) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("param_data", part);
        fragment.setArguments(arguments);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}

package com.gartera.chiease.page.specific.book;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.find;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.run;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.CoursePart;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class BookLessonActivityTest {

    private BookLessonActivity page;

    /**
     * Opens part p1's quiz as its report tab does (BookLessonActivity.startFromData), lets the
     * first question's tip open over the quiz and its coin tip (which pauses it) and close, then
     * closes the coin tip.
     */
    private View openQuizPastItsTip() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{app.getFilesDir(), app.getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        // Frames come from the clock (see LessonActivityTest), so the question's audio plays.
        ShadowChoreographer.setPaused(true);
        Choreographer.getInstance();
        CoursePart[] part = new CoursePart[1];
        new CourseApi(app).getPartDetailExtV3("p1", (ok, p) -> part[0] = p);
        await(() -> part[0] != null);
        Intent intent = new Intent(app, BookLessonActivity.class).putExtra("param_data", part[0]).putExtra("param_value", 3);
        ActivityController<BookLessonActivity> controller = Robolectric.buildActivity(BookLessonActivity.class, intent).setup();
        page = controller.get();
        Dialog coinTip = ShadowDialog.getLatestDialog();
        View questions = page.findViewById(R.id.view_animator);
        run(() -> texts(questions).contains("hello"));
        Intent tip = shadowOf(page).getNextStartedActivityForResult().intent;
        controller.pause().stop().restart();
        shadowOf(page).receiveResult(tip, Activity.RESULT_OK, null);
        controller.resume();
        coinTip.findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return questions;
    }

    /** Answers the shown question with the option of that text until the next one shows. */
    private static void answer(View questions, String option, String next) throws InterruptedException {
        View view = find(questions, option);
        run(() -> {
            view.performClick();
            return texts(questions).contains(next);
        });
    }

    /** The exit dialog that the tip's pause brought up goes with the resume: the quiz goes on. */
    @Test
    public void afterTheTipTheNextQuestionComes() throws Exception {
        View questions = openQuizPastItsTip();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        answer(questions, "hello", "thanks");
    }

    /** In the exit dialog "Continue" goes on with the quiz, and "Quit now" submits and closes it. */
    @Test
    public void exitDialogContinuesOrQuits() throws Exception {
        View questions = openQuizPastItsTip();
        page.onBackPressed();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue").performClick();
        answer(questions, "hello", "thanks");
        page.onBackPressed();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Quit now").performClick();
        run(page::isFinishing);
    }
}

package com.gartera.chiease.page.specific.lesson;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.specific.question.QuestionTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    /**
     * A part opened as a test (mode 1) loads its questions from the server, takes a tapped option
     * as the answer, scores it by the question's answer code, and at the end posts the scores and
     * opens the exam result.
     */
    @Test
    public void partTestScoresAnswersAndOpensTheResult() throws Exception {
        login();
        // Frames come from the clock, as on a device, so the question's countdown runs in steps
        // rather than to its end at once. A paused frame goes to the first choreographer made, so
        // the main thread's is made before ExoPlayer makes one on its own thread.
        ShadowChoreographer.setPaused(true);
        Choreographer.getInstance();
        // The device has room for the lesson package, and the app may record.
        for (java.io.File dir : new java.io.File[]{RuntimeEnvironment.getApplication().getFilesDir(),
                RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra("param_id", "p1").putExtra("param_value", 1);
        LessonActivity page = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        ViewAnimator animator = page.findViewById(R.id.animator);

        // q1: "你好", answer A = "hello". Its type's tip opens first; the question starts when the
        // tip returns.
        run(() -> texts(animator).contains("hello"));
        Intent tip = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QuestionTipActivity.class.getName(), tip.getComponent().getClassName());
        shadowOf(page).receiveResult(tip, android.app.Activity.RESULT_OK, null);
        // the right option is tapped
        tapOption(animator, "hello", page.questionController.getQuestions().get(0));
        // q2: "再见", answer B = "goodbye"; the wrong one is tapped.
        run(() -> texts(animator).contains("thanks"));
        // The tip shows again: this run never opens it, so it never marks itself shown.
        Intent tip2 = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(tip2, android.app.Activity.RESULT_OK, null);
        tapOption(animator, "thanks", page.questionController.getQuestions().get(1));

        // The average, (100 + 0) / 2 = 50, is no pass, so the weak-result page opens.
        Intent[] next = new Intent[1];
        run(() -> {
            Intent started = shadowOf(page).getNextStartedActivity();
            if (started != null && !QuestionTipActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertEquals(ExamResult2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(50, page.lesson.getScore());
        Question q1 = page.questionController.getQuestions().get(0);
        Question q2 = page.questionController.getQuestions().get(1);
        assertEquals("A", q1.getUserAnswer());
        assertEquals(100, q1.getScore());
        assertEquals("A", q2.getUserAnswer());
        assertEquals(0, q2.getScore());
        assertTrue(q1.getUserTime() > 0);
        assertTrue(page.isFinishing());
    }

    /**
     * Leaving the screen while the lesson still loads raises the exit dialog; its submit choice
     * closes the screen, as there is nothing to submit yet.
     */
    @Test
    public void submitBeforeTheLessonLoadsCloses() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra("param_id", "p1").putExtra("param_value", 1);
        // The main looper is not run, so the lesson's answer has not arrived.
        LessonActivity page = Robolectric.buildActivity(LessonActivity.class, intent)
                .create().start().resume().pause().get();
        assertNull(page.lesson);
        page.exitDialog.findViewById(R.id.text2).performClick();
        assertTrue(page.isFinishing());
    }

    /** Runs the main looper a frame (16 ms) a step until done holds (30 s of app time at most). */
    public static void run(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1875 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Taps the option with the text until the question takes it (it does once its audio has
     * played), that is until the question holds an answer.
     */
    static void tapOption(View root, String text, Question question) throws InterruptedException {
        View option = find(root, text);
        run(() -> {
            option.performClick();
            return question.getUserAnswer() != null;
        });
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            // The option row is the clickable parent of its text.
            while (v.getParent() instanceof View && !v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

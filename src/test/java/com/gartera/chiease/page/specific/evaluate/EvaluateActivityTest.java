package com.gartera.chiease.page.specific.evaluate;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.find;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.specific.question.QuestionController;
import com.gartera.chiease.page.specific.question.QuestionTipActivity;
import com.gartera.chiease.view.ActionDialog;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    /**
     * The exam goes through its questions: the first is left to time out, which leaves level 1
     * only; then come wrong and right answers. After its ten answers it submits and opens its
     * report with the level.
     */
    @Test
    public void examGoesThroughItsQuestionsToItsReport() throws Exception {
        // Frames come from the clock, so that each question's countdown runs its time.
        ShadowChoreographer.setPaused(true);
        Choreographer.getInstance();
        EvaluateActivity exam = start().get();
        List<Question> asked = ReflectionHelpers.<QuestionController>getField(exam, "questionController").getQuestions();
        View page = exam.findViewById(R.id.viewAnimator);
        Intent[] report = new Intent[1];
        // each question type's tip returns at once; the report is kept
        Runnable tips = () -> {
            Intent next = shadowOf(exam).getNextStartedActivity();
            if (next != null && QuestionTipActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(exam).receiveResult(next, Activity.RESULT_OK, null);
            } else if (next != null) {
                report[0] = next;
            }
        };
        // - left to time out, W wrong, R right (a fast right answer gains .75, so the ability
        // stays under 1)
        String steps = "-WRWWRWWRW";
        for (int i = 0; i < steps.length(); i++) {
            char step = steps.charAt(i);
            int n = i + 1;
            run(() -> {
                tips.run();
                return asked.size() == n;
            });
            Question question = asked.get(n - 1);
            String code = step == 'R' ? question.getAnswer() : "A".equals(question.getAnswer()) ? "B" : "A";
            run(() -> {
                tips.run();
                if (step != '-') {
                    page.findViewWithTag(code).performClick();
                }
                return question.getUserAnswer() != null || question.isTimeout();
            });
        }
        run(() -> {
            tips.run();
            return report[0] != null;
        });
        assertEquals(EvaluateReportActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals(1, report[0].getIntExtra("param_id", 0));
        assertEquals(10, asked.size());
        assertTrue(asked.get(0).isTimeout());
        assertEquals(3, asked.stream().filter(q -> q.getScore() == 100).count());
        // the report tells what the level means
        Activity shown = Robolectric.buildActivity(EvaluateReportActivity.class, report[0]).setup().get();
        assertEquals(shown.getString(R.string.grade1_summary), ((TextView) shown.findViewById(R.id.tvSummary)).getText().toString());
    }

    /** The exit dialog raised by the pause under the question's tip goes when the tip returns. */
    @Test
    public void tipsReturnTakesAwayTheExitDialog() throws Exception {
        ActivityController<EvaluateActivity> controller = start();
        EvaluateActivity exam = controller.get();
        ShadowActivity.IntentForResult[] tip = new ShadowActivity.IntentForResult[1];
        await(() -> (tip[0] = shadowOf(exam).getNextStartedActivityForResult()) != null);
        controller.pause().stop();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ActionDialog && exit.isShowing());
        // Android's order: the result comes before the resume
        controller.restart();
        shadowOf(exam).receiveResult(tip[0].intent, Activity.RESULT_OK, null);
        controller.resume();
        assertFalse(exit.isShowing());
    }

    /** The exit dialog's Quit asks for the reason to quit, and its Start again starts a new exam. */
    @Test
    public void exitDialogsButtonsDoWhatTheyRead() throws Exception {
        EvaluateActivity exam = start().get();
        ViewAnimator question = exam.findViewById(R.id.viewAnimator);
        await(() -> question.getChildCount() > 0);
        exam.onBackPressed();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Quit").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuitReasonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.option_cancel).performClick();
        exam.onBackPressed();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Start again").performClick();
        // the first question's tip was started before
        shadowOf(exam).getNextStartedActivity();
        Intent again = nextStarted(exam);
        assertEquals(EvaluateActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("retry", again.getStringExtra("param_data"));
    }

    /** A learner's exam, on a device with room for its questions' package, that may record. */
    private static ActivityController<EvaluateActivity> start() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{app.getFilesDir(), app.getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, EvaluateActivity.class).putExtra("param_data", "specific");
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup();
    }
}

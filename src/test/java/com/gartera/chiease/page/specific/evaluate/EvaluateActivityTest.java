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
import android.widget.ViewAnimator;

import com.gartera.chiease.R;
import com.gartera.chiease.page.specific.question.QuestionTipActivity;
import com.gartera.chiease.view.ActionDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    /**
     * Left to time out throughout, the exam drops to level 1 after its first question and takes
     * only level-1 questions from there; after its ten answers it submits and opens its report.
     */
    @Test
    public void examLeftToTimeOutEndsWithItsReport() throws Exception {
        EvaluateActivity exam = start().get();
        Intent[] report = new Intent[1];
        run(() -> {
            // each question type's tip returns at once
            Intent next = shadowOf(exam).getNextStartedActivity();
            if (next != null && QuestionTipActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(exam).receiveResult(next, Activity.RESULT_OK, null);
            } else if (next != null) {
                report[0] = next;
            }
            return report[0] != null;
        });
        assertEquals(EvaluateReportActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals(1, report[0].getIntExtra("param_id", 0));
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

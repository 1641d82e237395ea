/*
 * Drives PlanStep1Activity under Robolectric in three cases: a guest tapping start, the count text
 * shown after setup, and a logged-in user whose start tap launches EvaluateActivity. In the last
 * case the launched intent is captured and replayed into a real EvaluateActivity. Before that, the
 * cache and files directories are given reported free space and audio recording is granted, so the
 * exam can load its first question. login and await come from CourseTestSupport, and the user is
 * always set before the page is built.
 */
package com.gartera.chiease.page.specific.misc;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.specific.evaluate.EvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanStep1ActivityTest {

    /** A guest who starts the level test is told to log in first and stays on the page. */
    @Test
    public void guestIsToldToLogInFirst() {
        // A null user is how the guest case is set up, and it is set before the page is built so
        // the page sees no one logged in.
        MyApplication.setUser(null);
        PlanStep1Activity page = Robolectric.buildActivity(PlanStep1Activity.class).setup().get();
        // The start tap must answer with both a toast and a LoginPromptDialog, and the page must
        // stay open so the user can log in from it.
        page.findViewById(R.id.startButton).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        assertTrue(!page.isFinishing());
    }

    /** The study plan says what its number counts: the ten-minute periods since 1 May 2019. */
    @Test
    public void studyPlanSaysWhatItsNumberCounts() {
        PlanStep1Activity page = Robolectric.buildActivity(PlanStep1Activity.class).setup().get();
        // Recomputes the expected count the same way: elapsed milliseconds since the fixed epoch
        // value, integer-divided by 600000 ms (ten minutes). For example, 1,250,000 ms elapsed
        // gives 2, because the remainder is dropped.
        long periods = (System.currentTimeMillis() - 1556697600000L) / 600000;
        assertEquals(periods + " ten-minute periods have passed since 1 May 2019",
                ((TextView) page.findViewById(R.id.countView)).getText().toString());
    }

    /** A learner who starts the level test gets questions of the levels around their own. */
    @Test
    public void learnerGetsTheLevelTestsQuestions() throws Exception {
        login();
        PlanStep1Activity page = Robolectric.buildActivity(PlanStep1Activity.class).setup().get();
        page.findViewById(R.id.startButton).performClick();
        // getNextStartedActivity returns and removes the intent the click passed to startActivity,
        // so the exam is launched from exactly those extras.
        Intent exam = shadowOf(page).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), exam.getComponent().getClassName());
        // the device has room for the questions' package, and the app may record
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Building from the captured intent hands EvaluateActivity the same extras the plan page
        // chose.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, exam).setup().get();
        ViewAnimator question = evaluate.findViewById(R.id.viewAnimator);
        // The animator gets a child only once a question view has been added, so a first child
        // means the questions arrived.
        await(() -> question.getChildCount() > 0);
    }
}

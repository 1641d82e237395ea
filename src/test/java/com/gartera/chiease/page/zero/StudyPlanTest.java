/*
 * Covers the zero-basics study plan screens, each built from the intent the previous one launched
 * and read through view bindings on its content root. Setup makes a new user on ApiTestServer and
 * stores a summary whose current plan is plan0. One test walks from plan to catalog, part, course
 * and test entrance; one fills the feedback form; one answers the plan test's two questions and
 * checks the posted scores and the report; one quits the test before it loads. The plan test needs
 * the main thread's choreographer paused before the page is built. Each question's tip must also
 * be answered with RESULT_OK before its options respond, and the answer and find helpers handle
 * that.
 */
package com.gartera.chiease.page.zero;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static com.gartera.chiease.page.specific.lesson.LessonActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.binding.CardItemBinding2;
import com.gartera.chiease.binding.DetailBinding;
import com.gartera.chiease.binding.SettingsFormBinding;
import com.gartera.chiease.binding.ToolbarLayoutBinding;
import com.gartera.chiease.binding.TopBarGroupBinding;
import com.gartera.chiease.binding.TopBarListBinding2;
import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.page.specific.question.QuestionTipActivity;
import com.gartera.chiease.page.videocourse.SuggestionSuccessActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

import chiease.stub.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The zero-basics study plan: the plan's catalogs, a catalog's parts, a part's courses, the test
 * entrance, and the plan feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    /**
     * Before each test, newUser runs and the plan summary is stored on the application, so the
     * pages find plan0 as the current plan.
     */
    @Before
    public void setUp() throws Exception {
        ApiTestServer.newUser();
        StudyPlanSummary summary = new StudyPlanSummary();
        summary.setCurrentPlan("plan0");
        MyApplication.getInstance().setStudyPlanSummary(summary);
    }

    static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Measures and lays out the list at 1080x1920 so view holders exist for adapter positions,
     * then returns the same list for chaining.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Checks that the intent targets cls before building, so a launch of the wrong screen fails
     * here rather than showing up as a broken page.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void planLeadsToCatalogPartCoursesAndTest() throws Exception {
        StudyPlanActivity plan = Robolectric.buildActivity(StudyPlanActivity.class,
                new Intent().putExtra("param_id", "plan0")).setup().get();
        ToolbarLayoutBinding planView = ToolbarLayoutBinding.bind(root(plan));
        // The plan's single catalog card appears once the plan has loaded.
        waitFor(() -> planView.content.getChildCount() == 1);
        assertEquals("Zero-base plan", planView.titleText.getText().toString());
        assertEquals("Study 15 minutes a day to reach your goal", planView.label5.getText().toString());

        planView.content.getChildAt(0).performClick();
        StudyPlanCatalogActivity catalog = open(StudyPlanCatalogActivity.class, nextStarted(plan));
        RecyclerView parts = laidOut(TopBarListBinding2.bind(root(catalog)).recyclerView);
        // two lesson parts and the week's test
        assertEquals(3, parts.getAdapter().getItemCount());

        // Position 0 is the first lesson part.
        parts.findViewHolderForAdapterPosition(0).itemView.performClick();
        StudyPlanCourseListActivity courses = open(StudyPlanCourseListActivity.class, nextStarted(catalog));
        RecyclerView list = laidOut(TopBarGroupBinding.bind(root(courses)).headerSection.recyclerView);
        // the spacer header, the part's course, the end footer
        RecyclerView.ViewHolder course = list.findViewHolderForAdapterPosition(1);
        assertEquals("The four tones", CardItemBinding2.bind(course.itemView).timeText.getText().toString());
        course.itemView.performClick();
        Intent video = nextStarted(courses);
        assertEquals(VideoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("param_id"));

        // The catalog is still open, and its position 2, the week's test, opens the entrance.
        parts.findViewHolderForAdapterPosition(2).itemView.performClick();
        StudyPlanTestEntranceActivity entrance = open(StudyPlanTestEntranceActivity.class, nextStarted(catalog));
        assertEquals("Take the test", DetailBinding.bind(root(entrance)).subtitleText.getText().toString());
        entrance.findViewById(R.id.ly_start).performClick();
        Intent test = nextStarted(entrance);
        assertEquals(StudyPlanTestActivity.class.getName(), test.getComponent().getClassName());
        // The test's id sp3 is passed on under param_id.
        assertEquals("sp3", test.getStringExtra("param_id"));
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void feedbackNeedsEveryAnswerThenReachesTheServer() throws Exception {
        StudyPlanSuggestionActivity form = Robolectric.buildActivity(StudyPlanSuggestionActivity.class,
                new Intent().putExtra("param_id", "plan0")).setup().get();
        SettingsFormBinding view = SettingsFormBinding.bind(root(form));
        RadioGroup[] groups = {view.groupOne, view.groupTwo, view.groupThree};
        for (RadioGroup group : groups) {
            // Picks child 1, the second option, in each of the first three groups.
            group.getChildAt(1).performClick();
        }
        // Runs 300 ms of looper time so the form can update its submit button.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // one question left unanswered keeps the submit button off
        assertFalse(view.titleText.isEnabled());

        // The fourth group's first option completes the answers. With the earlier picks, this
        // sends right,right,some,yes: the three second options, then the fourth group's first.
        view.groupFour.getChildAt(0).performClick();
        view.inputEdit.setText("More listening, please");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(view.titleText.isEnabled());
        view.titleText.performClick();
        open(SuggestionSuccessActivity.class, nextStarted(form));
        // last reads the newest saved suggestion, which is this submission.
        JsonObject sent = last("suggestions");
        assertEquals("plan", sent.get("entityType").getAsString());
        assertEquals("plan0", sent.get("entityId").getAsString());
        assertEquals("right,right,some,yes", sent.get("choices").getAsString());
        assertEquals("More listening, please", sent.get("content").getAsString());
    }

    /**
     * The week's test steps through its questions, posts each one's score to the server, and
     * opens the report showing their mean.
     */
    @Test
    public void planTestScoresTheAnswersAndOpensTheReport() throws Exception {
        // Frames come from the clock (see LessonActivityTest), the main thread's choreographer first.
        ShadowChoreographer.setPaused(true);
        // getInstance is called only for its side effect; the returned choreographer is not kept.
        Choreographer.getInstance();
        // Both storage directories report free space, so the test's package can be saved.
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getFilesDir(),
                RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        StudyPlanTestActivity page = Robolectric.buildActivity(StudyPlanTestActivity.class,
                new Intent().putExtra("param_id", "sp3")).setup().get();
        ViewAnimator animator = page.findViewById(R.id.viewAnimator);
        // q1 "你好": A = "hello" is right; q2 "再见": B = "goodbye", "thanks" is wrong. An option
        // is taken once its audio has played, so it is tapped until the next step comes.
        Intent[] report = new Intent[1];
        // The first answer counts as taken once q2's option "thanks" is on screen.
        answer(page, animator, "hello", () -> texts(animator).contains("thanks"));
        answer(page, animator, "thanks", () -> {
            // Each call removes the intent it returns, so skipped tips and requests are not seen
            // again.
            Intent started = shadowOf(page).getNextStartedActivity();
            // the tips and the question's permission request (no component) come before it
            if (started != null && started.getComponent() != null
                    && !QuestionTipActivity.class.getName().equals(started.getComponent().getClassName())) {
                report[0] = started;
            }
            return report[0] != null;
        });
        // The newest planStudies entry holds one record per question.
        JsonArray sent = last("planStudies").getAsJsonArray("userPlanPartStudyList");
        assertEquals(2, sent.size());
        assertEquals(100, sent.get(0).getAsJsonObject().get("score").getAsInt());
        assertEquals(0, sent.get(1).getAsJsonObject().get("score").getAsInt());
        // The report opens from the intent the test launched, and its score is the mean of 100 and
        // 0, which is 50.
        StudyPlanTestReportActivity shown = open(StudyPlanTestReportActivity.class, report[0]);
        assertEquals("50", ((TextView) shown.findViewById(R.id.tv_score)).getText().toString());
        // The test page closes once it has opened the report.
        assertTrue(page.isFinishing());
    }

    /** Backing out while the test still loads, then quitting from the exit dialog, closes it. */
    @Test
    public void quittingBeforeThePlanTestLoadsClosesIt() {
        // Only create runs, so the page is never started or resumed.
        StudyPlanTestActivity page = Robolectric.buildActivity(StudyPlanTestActivity.class,
                new Intent().putExtra("param_id", "sp3")).create().get();
        // the main looper is not run again, so the part's reply has not been taken yet
        page.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog's text2 button is the quit choice.
        assertEquals("Quit and submit", ((TextView) exit.findViewById(R.id.text2)).getText().toString());
        exit.findViewById(R.id.text2).performClick();
        assertTrue(page.isFinishing());
    }

    /** Waits for the option, closes its type's tip, then taps the option until next holds. */
    private static void answer(Activity page, View root, String option, BooleanSupplier next) throws InterruptedException {
        // Waits until the option's text is shown before fetching the tip that was launched for a
        // result.
        run(() -> texts(root).contains(option));
        Intent tip = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QuestionTipActivity.class.getName(), tip.getComponent().getClassName());
        // Returning RESULT_OK as the tip's result is what lets the question accept taps.
        shadowOf(page).receiveResult(tip, Activity.RESULT_OK, null);
        // The row is found once, so the same view is tapped on every try.
        View row = find(root, option);
        run(() -> {
            row.performClick();
            return next.getAsBoolean();
        });
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. It returns the
     * nearest ancestor with a click listener, or the topmost view if none has one, and null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            // The climb continues only while the parent is a View, so it stops at the top of the
            // view tree.
            while (v.getParent() instanceof View && !v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JsonObject last(String name) {
        // Returns the newest entry of a store collection; an empty collection makes get(-1) throw.
        JsonArray list = StubServer.current().store().list(name);
        return list.get(list.size() - 1).getAsJsonObject();
    }
}

/*
 * Tests the study guide as the detour from the home tab's first course, and on its own steps. The
 * first test waits for HomeFragment's grid to fill and taps item 0 twice; only the first tap may
 * start StudyGuideActivity, which is set up between the two taps. The step tests locate controls
 * by their visible text. shown() searches the visible view tree for a TextView with that text, and
 * tap() clicks that view or its nearest clickable ancestor and then idles the main looper.
 */
package com.gartera.chiease.page.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.main.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The first course tapped on the home tab shows the study guide instead, once; later taps open
 * the course.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyGuideActivityTest {

    @Test
    public void firstCourseTapShowsTheGuideOnlyOnce() throws Exception {
        // Only this test starts the API server; the other tests build the guide directly without
        // loading any data.
        ApiTestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())
                .getView().findViewById(R.id.view_top).findViewById(R.id.grid_view);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the grid has an adapter that holds at least one item.
        while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // performItemClick needs a view, so the adapter makes one for position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyGuideActivity.class.getName(), first.getComponent().getClassName());
        // The guide is only set up here, not driven through its steps, before the second tap.
        Robolectric.buildActivity(StudyGuideActivity.class, first).setup();

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent second = shadowOf(main).getNextStartedActivity();
        assertNotEquals(StudyGuideActivity.class.getName(), second.getComponent().getClassName());
    }

    /** Steps 1 to 4 go on by their buttons; the right answer of the step-5 quiz leads to step 6. */
    @Test
    public void rightAnswerOfTheQuizLeadsToTheLastStep() {
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class).setup().get();
        for (int step = 1; step <= 4; step++) {
            tap(guide, "Next");
        }
        // Stone is the wrong answer: even after three seconds, Start learning is not shown.
        tap(guide, "Stone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shown(guide.getWindow().getDecorView(), "Start learning"));
        // After Mountain and a three-second wait, Start learning is shown and finishes the guide.
        tap(guide, "Mountain");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(guide, "Start learning");
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skipClosesTheGuide() {
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class).setup().get();
        tap(guide, "Skip");
        assertTrue(guide.isFinishing());
    }

    private static void tap(StudyGuideActivity guide, String text) {
        View view = shown(guide.getWindow().getDecorView(), text);
        // Climbs from the matched text view to its nearest clickable ancestor, so the click
        // reaches the view that handles it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling afterward runs posted handling before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view with the text, or null. */
    private static View shown(View view, String text) {
        // When isShown is false it is false for every descendant as well, so a hidden view cuts
        // off its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares with any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first in child order and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

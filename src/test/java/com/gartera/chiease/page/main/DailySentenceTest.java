/*
 * Checks the two daily sentence screens against the test server. The sentence screen opened for
 * day 0 must show its sentence. The list of days must fill with more than one item and lay out
 * rows, and tapping its first row must start the sentence screen. The local waitFor runs the main
 * looper and sleeps in 10 ms steps for up to ten seconds. The local shows walks the view tree
 * looking for a text view that contains a text.
 */
package com.gartera.chiease.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily sentence opens on the sentence of the given day, and its list shows the earlier
 * days, each opening its own sentence.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySentenceTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
    }

    /**
     * Idles the main looper on each round so that posted callbacks, such as handled server
     * replies, can run; after ten seconds it fails the test through assertTrue.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * A depth-first search that matches on a substring, so a sentence is found inside longer text;
     * hidden views are searched too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void sentenceOfTheDayAndTheListOfEarlierDays() throws Exception {
        Intent intent = new Intent(MyApplication.getInstance(), DailySentenceActivity.class).putExtra("param_value", 0);
        DailySentenceActivity daily = Robolectric.buildActivity(DailySentenceActivity.class, intent).setup().get();
        RecyclerView sentences = daily.findViewById(R.id.recycler_view);
        waitFor(() -> shows(sentences, "Good morning!"));

        DailySentenceListActivity list = Robolectric.buildActivity(DailySentenceListActivity.class).setup().get();
        RecyclerView days = list.findViewById(R.id.recycler_view);
        // Rows exist only once the adapter has data and the RecyclerView has laid out children,
        // which getChildAt(0) below needs.
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 1 && days.getChildCount() > 0);
        days.getChildAt(0).performClick();
        // The click starts the activity at once, so the intent is read without waiting.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DailySentenceActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Opens WordCollectActivity for a unit id passed as an intent extra and checks two outcomes after
 * login. In the first, a unit's word list arrives and a tapped row launches WordPracticeActivity;
 * in the second, a unit with no words toasts and finishes. The practice intent carries the whole
 * word list as param_data and the tapped position as param_id, so the test indexes one with the
 * other to prove the right word was chosen.
 */
package com.gartera.chiease.page.specific.misc;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordCollectActivityTest {

    /**
     * Every test goes through here, so the unit id always travels under param_id and the activity
     * is created, started and resumed before use.
     */
    private static WordCollectActivity open(String unitId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordCollectActivity.class)
                .putExtra("param_id", unitId);
        return Robolectric.buildActivity(WordCollectActivity.class, intent).setup().get();
    }

    /** A unit's words come from the server; tapping one opens the practice at that word. */
    @Test
    public void tappedWordOpensItsPractice() throws Exception {
        login();
        WordCollectActivity page = open("u1");
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, so the word's text is awaited before the count is read or
        // the rows are scanned.
        await(() -> texts(list).contains("谢谢"));
        assertTrue(texts(page.findViewById(R.id.countView)).contains("3 words"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches only a row whose whole text equals the word plus a trailing line break, so a
            // row that merely contains it is skipped. With no match, row stays null and the click
            // below fails the test.
            if (texts(list.getChildAt(i)).equals("谢谢\n")) row = list.getChildAt(i);
        }
        row.performClick();
        Intent next = nextStarted(page);
        assertEquals(WordPracticeActivity.class.getName(), next.getComponent().getClassName());
        java.util.List<?> words = (java.util.List<?>) next.getSerializableExtra("param_data");
        // The word is looked up in the sent list by the sent index, so a wrong index fails even
        // when the list itself is right.
        assertEquals("谢谢", ((com.gartera.chiease.model.Word2) words.get(next.getIntExtra("param_id", -1))).getWord());
    }

    /** A unit without words says so and closes. */
    @Test
    public void unitWithoutWordsSaysSo() throws Exception {
        login();
        WordCollectActivity page = open("u6");
        // The page finishes on its own after the empty reply, so the toast is read only once
        // finishing is seen.
        await(page::isFinishing);
        assertEquals("Nothing here yet", ShadowToast.getTextOfLatestToast());
    }
}

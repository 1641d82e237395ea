/*
 * Drives a speaking-test lesson through three pages in turn. A lesson parsed from JSON is given
 * per-line and overall scores and handed to the result page. That page's first button starts the
 * analysis page, whose report link starts the report page. Each page is built by Robolectric from
 * the Intent its predecessor started, so the extras travel as the app passes them. The analysis is
 * checked with a recursive search for text, and the report is checked by waiting for its list to
 * fill and then laying it out before each row's score is read.
 */
package com.gartera.chiease.page.oral;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.page.oral.test.OralTestAnalyseActivity;
import com.gartera.chiease.page.oral.test.OralTestReportActivity;
import com.gartera.chiease.page.oral.test.OralTestResultActivity;
import com.google.gson.Gson;
import com.iflytek.ise.result.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a speaking test, the result page's analysis shows the weak line and the best one apart,
 * and its report lists every line with its score.
 */
@RunWith(RobolectricTestRunner.class)
public class OralTestReportTest {
    /**
     * Two conversation lines in this order. The first is scored 85 below and the second 50, so the
     * order of paragraphList decides which text must appear as the best line and which as the weak
     * one.
     */
    private static final String LESSON = "{\"chapterId\":\"ol1\",\"nameMulti\":{\"zh\":\"问候\",\"en\":\"Greetings\"},"
            + "\"paragraphList\":[{\"paragraphId\":\"os1\",\"type\":\"course\",\"voiceRole\":\"A\",\"content\":\"你好！\",\"contentMulti\":{\"zh\":\"你好！\"}},"
            + "{\"paragraphId\":\"os2\",\"type\":\"course\",\"voiceRole\":\"B\",\"content\":\"你叫什么名字？\",\"contentMulti\":{\"zh\":\"你叫什么名字？\"}}]}";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity being built.
        ApiTestServer.start();
    }

    /**
     * Both the total and the accuracy score carry the same number, so the pages see one value
     * whichever field they read.
     */
    private static Result scored(int score) {
        Result result = new Result();
        result.total_score = score;
        result.accuracy_score = score;
        return result;
    }

    @Test
    public void analysisSplitsWeakAndBestLinesAndReportScoresEach() throws Exception {
        Lesson lesson = new Gson().fromJson(LESSON, Lesson.class);
        // Scores in lesson order: 85 for "你好！" and 50 for "你叫什么名字？". The lesson total of 67 set
        // below lies between them.
        int[] scores = {85, 50};
        for (int i = 0; i < 2; i++) {
            Section section = lesson.getConversationSections().get(i);
            // Each section gets its score both inside a Result and as a plain number, the same
            // pair the lesson itself gets below.
            section.setResult(scored(scores[i]));
            section.setScore(scores[i]);
        }
        lesson.setResult(scored(67));
        lesson.setScore(67);
        // The lesson travels under "param_data". putExtra only accepts it through its Serializable
        // or Parcelable overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OralTestResultActivity.class).putExtra("param_data", lesson);
        OralTestResultActivity result = Robolectric.buildActivity(OralTestResultActivity.class, intent).setup().get();
        // nextStarted returns the Intent this click started, and it is checked to name the
        // analysis page.
        result.findViewById(R.id.buttonOne).performClick();
        Intent analyseIntent = nextStarted(result);
        assertEquals(OralTestAnalyseActivity.class.getName(), analyseIntent.getComponent().getClassName());

        OralTestAnalyseActivity analyse = Robolectric.buildActivity(OralTestAnalyseActivity.class, analyseIntent).setup().get();
        // layout1 holds the weak lines and layout3 the best ones. With scores 85 and 50, each must
        // hold exactly one row.
        LinearLayout weak = analyse.findViewById(R.id.layout1);
        LinearLayout best = analyse.findViewById(R.id.layout3);
        assertEquals(1, weak.getChildCount());
        assertEquals(1, best.getChildCount());
        assertTrue(shows(weak, "你叫什么名字？"));
        assertTrue(shows(best, "你好！"));

        // The report link on the analysis page starts the report page.
        analyse.findViewById(R.id.tv_report).performClick();
        Intent reportIntent = nextStarted(analyse);
        assertEquals(OralTestReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        OralTestReportActivity report = Robolectric.buildActivity(OralTestReportActivity.class, reportIntent).setup().get();
        RecyclerView lines = report.findViewById(R.id.recycler_view);
        // The adapter fills in after setup, so waitFor polls until both lines are present.
        waitFor(() -> lines.getAdapter().getItemCount() == 2);
        // The measure and layout calls give the RecyclerView a 1080 by 1920 frame. Without them it
        // binds no rows and findViewHolderForAdapterPosition returns null.
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            // Rows follow lesson order, so row 0 must read "85" and row 1 must read "50".
            TextView score = lines.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_score);
            assertEquals(String.valueOf(scores[i]), score.getText().toString());
        }
    }

    /**
     * Depth-first search returns true as soon as the view or any descendant is a TextView whose
     * text contains the given text. It returns false for a group with no children or with no
     * match.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

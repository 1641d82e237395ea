package com.gartera.chiease.page.oral;

import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.page.oral.test.OralCountDownActivity;
import com.gartera.chiease.page.oral.test.OralTestActivity;
import com.gartera.chiease.page.oral.test.OralTestResultActivity;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speaking test of a lesson: a dialogue of two roles counts down into role play unless the
 * learner switches to line by line; the result picks its hint by score band.
 */
@RunWith(RobolectricTestRunner.class)
public class OralTestFlowTest {
    private static final String LESSON = "{\"chapterId\":\"ol1\",\"nameMulti\":{\"zh\":\"问候\",\"en\":\"Greetings\"},"
            + "\"paragraphList\":[{\"paragraphId\":\"os1\",\"type\":\"course\",\"voiceRole\":\"A\",\"content\":\"你好！\"},"
            + "{\"paragraphId\":\"os2\",\"type\":\"course\",\"voiceRole\":\"B\",\"content\":\"你叫什么名字？\"}]}";

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
    }

    private static Lesson lesson() {
        return new Gson().fromJson(LESSON, Lesson.class);
    }

    @Test
    public void countDownStartsRolePlayOrLineByLineAsSwitched() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OralCountDownActivity.class).putExtra("param_data", lesson());
        OralCountDownActivity roles = Robolectric.buildActivity(OralCountDownActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent test = shadowOf(roles).getNextStartedActivity();
        assertEquals(OralTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(2, test.getIntExtra("param_id", 0));

        OralCountDownActivity lines = Robolectric.buildActivity(OralCountDownActivity.class, intent).setup().get();
        lines.findViewById(R.id.switch_view).performClick();
        assertEquals(lines.getString(R.string.line_mode), ((TextView) lines.findViewById(R.id.mode_view)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, shadowOf(lines).getNextStartedActivity().getIntExtra("param_id", 0));
    }

    private static String hintFor(int score) throws Exception {
        Lesson result = lesson();
        result.setScore(score);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OralTestResultActivity.class).putExtra("param_data", result);
        OralTestResultActivity activity = Robolectric.buildActivity(OralTestResultActivity.class, intent).setup().get();
        TextView hint = activity.findViewById(R.id.level_text_2);
        waitFor(() -> hint.getText().length() > 0);
        return hint.getText().toString();
    }

    @Test
    public void resultHintFollowsTheScoreBand() throws Exception {
        assertEquals("继续加油！", hintFor(59));
        assertEquals("不错！", hintFor(60));
        assertEquals("很好！", hintFor(79));
        assertEquals("太棒了！", hintFor(80));
    }
}

/*
 * Runs the parts of a lesson's speaking test on a two-line lesson parsed from LESSON: the
 * count-down screen, the scored test, the result screen and the role dialog. The count-down passes
 * its mode to OralTestActivity in the int extra param_id, which the test reads from the started
 * intent. For scoring, ShadowAudioRecord is fed a generated tone so that recording has sound to
 * score, and the main looper is advanced in steps until the result activity starts. Score bands
 * are checked at their edges on OralTestResultActivity alone.
 */
package com.gartera.chiease.page.oral;

import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.page.oral.test.OralCountDownActivity;
import com.gartera.chiease.page.oral.test.OralTestActivity;
import com.gartera.chiease.page.oral.test.OralTestResultActivity;
import com.gartera.chiease.page.oral.test.RoleIntroDialog;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/**
 * The speaking test of a lesson: a dialogue of two roles counts down into role play unless the
 * learner switches to line by line; line by line each line read is scored before the result opens;
 * the result picks its hint by score band; a role dialog that comes while another shows waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class OralTestFlowTest {
    /**
     * Two course paragraphs, one for each voice role, A and B, so the lesson has two roles and two
     * lines.
     */
    private static final String LESSON = "{\"chapterId\":\"ol1\",\"nameMulti\":{\"zh\":\"问候\",\"en\":\"Greetings\"},"
            + "\"paragraphList\":[{\"paragraphId\":\"os1\",\"type\":\"course\",\"voiceRole\":\"A\",\"content\":\"你好！\"},"
            + "{\"paragraphId\":\"os2\",\"type\":\"course\",\"voiceRole\":\"B\",\"content\":\"你叫什么名字？\"}]}";

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
    }

    /**
     * Parsed afresh on each call, so a score set on one copy does not reach another.
     */
    private static Lesson lesson() {
        return new Gson().fromJson(LESSON, Lesson.class);
    }

    @Test
    public void countDownStartsRolePlayOrLineByLineAsSwitched() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OralCountDownActivity.class).putExtra("param_data", lesson());
        OralCountDownActivity roles = Robolectric.buildActivity(OralCountDownActivity.class, intent).setup().get();
        // Advancing the looper by four seconds lets the count-down run out and start the test on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent test = shadowOf(roles).getNextStartedActivity();
        assertEquals(OralTestActivity.class.getName(), test.getComponent().getClassName());
        // Without the switch the test starts in role-play mode, sent as param_id 2.
        assertEquals(2, test.getIntExtra("param_id", 0));

        OralCountDownActivity lines = Robolectric.buildActivity(OralCountDownActivity.class, intent).setup().get();
        lines.findViewById(R.id.switch_view).performClick();
        assertEquals(lines.getString(R.string.line_mode), ((TextView) lines.findViewById(R.id.mode_view)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the switch the same count-down starts line-by-line mode, sent as param_id 1.
        assertEquals(1, shadowOf(lines).getNextStartedActivity().getIntExtra("param_id", 0));
    }

    /** The learner reads each line as a second of a loud tone, then falls silent. */
    private static void speakEachLine() {
        // The provider is asked for a source per AudioRecord, so each recorder gets its own at
        // counter starting from zero.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, at++) {
                    // Worked numbers: at 16000 samples a second, the first 16000 samples form a
                    // 220 Hz sine of amplitude 8000, about a quarter of the short range, and every
                    // later sample is 0.
                    data[offset + i] = at < 16000 ? (short) (8000 * Math.sin(at * 2 * Math.PI * 220 / 16000)) : 0;
                }
                // Every read is filled in full, so the recorder never gets a short read.
                return size;
            }
        });
    }

    @Test
    public void lineByLineTestScoresEveryLineThenShowsTheResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        speakEachLine();
        // each line comes with its original recording
        java.io.File voice = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        // An empty file is enough; createNewFile returns false when the file is already there,
        // hence the exists check.
        assertTrue(voice.createNewFile() || voice.exists());
        // Inserting voicePath before each "type" key gives both paragraphs the file.
        Lesson lesson = new Gson().fromJson(LESSON.replace("\"type\"", "\"voicePath\":\"" + voice + "\",\"type\""), Lesson.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OralTestActivity.class)
                .putExtra("param_data", lesson).putExtra("param_id", 1);
        OralTestActivity test = Robolectric.buildActivity(OralTestActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        // Runs up to 600 rounds of 50 ms of looper time plus a 5 ms sleep, about 30 seconds of
        // looper time, until the test activity starts another one.
        for (int i = 0; i < 600 && (next[0] = shadowOf(test).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(OralTestResultActivity.class.getName(), next[0].getComponent().getClassName());
        Lesson result = (Lesson) next[0].getSerializableExtra("param_data");
        // Every section, and the lesson as a whole, must carry a result.
        for (Section section : result.getConversationSections()) {
            assertTrue(section.getResult() != null);
        }
        assertTrue(result.getResult() != null);
        assertTrue(test.isFinishing());
        // the lines read were shown in the scroll view, the last one on the screen
        ViewGroup lines = test.findViewById(R.id.first_layout);
        View last = lines.getChildAt(lines.getChildCount() - 1);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The last child's bottom, in window coordinates, must lie within the decor view's height,
        // so that line was scrolled into sight.
        assertTrue(at[1] + last.getHeight() <= test.getWindow().getDecorView().getHeight());
    }

    /**
     * Builds a result screen for a fresh lesson with the given score and returns the hint it shows
     * in value_text_6 once that text is set.
     */
    private static String hintFor(int score) throws Exception {
        Lesson result = lesson();
        result.setScore(score);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OralTestResultActivity.class).putExtra("param_data", result);
        OralTestResultActivity activity = Robolectric.buildActivity(OralTestResultActivity.class, intent).setup().get();
        TextView hint = activity.findViewById(R.id.value_text_6);
        waitFor(() -> hint.getText().length() > 0);
        return hint.getText().toString();
    }

    @Test
    public void resultHintFollowsTheScoreBand() throws Exception {
        // Each band edge is checked from both sides: 59 and 60 sit on either side of one boundary,
        // and 79 and 80 on either side of the next.
        assertEquals("继续加油！", hintFor(59));
        assertEquals("不错！", hintFor(60));
        assertEquals("很好！", hintFor(79));
        assertEquals("太棒了！", hintFor(80));
    }

    @Test
    public void roleDialogQueuedBehindAnotherShowsItsRolesWhenThatCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the dialogs; the second show comes while the first is still
        // showing, so the second must wait.
        RoleIntroDialog first = new RoleIntroDialog(activity, "A", "B");
        first.show();
        RoleIntroDialog second = new RoleIntroDialog(activity, "Teacher", "B");
        second.show();
        assertFalse(second.isShowing());
        first.dismiss();
        assertTrue(second.isShowing());
        ImageView role1 = second.findViewById(R.id.role1);
        // The role named Teacher is drawn from main_avatar_teacher.
        assertEquals(R.drawable.main_avatar_teacher, shadowOf(role1.getDrawable()).getCreatedFromResId());
        second.dismiss();
    }
}

/*
 * Exercises DubbingActivity on the two-line lesson in LESSON: the finish page, draft restoring, a
 * silent recording, line numbering and word lookup. open() builds the activity from a Lesson
 * passed in the param_data extra. It then hands the VideoView a MediaPlayer prepared on the lesson
 * video and waits for the duration label before returning. setUp grants RECORD_AUDIO and gives
 * every shadow player a duration of 8000 ms. tearDown removes the dub_dl1 preference, so a draft
 * saved by one test cannot reach another. Page children of the container are addressed by index: a
 * spacer, the two lines, the finish page, then a spacer.
 */
package com.gartera.chiease.page.dub;

import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.page.dict.ExplainDialog;
import com.gartera.chiease.page.dub.lesson.DubbingActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.google.gson.Gson;
import com.iflytek.ise.result.Result;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The dubbing page of a two-line lesson: the finish page sends the learner back to the first line
 * not dubbed yet, and a saved draft brings back only the lines whose recordings still exist.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingActivityTest {
    /**
     * Lesson dl1 has two paragraphs, ds1 from 1 s to 3 s and ds2 from 4 s to 6.5 s, each with
     * Chinese and English text. Its chapterId dl1 matches the dub_dl1 preference key the tests
     * write and remove.
     */
    private static final String LESSON = "{\"chapterId\":\"dl1\",\"coin\":3,\"video\":\"file:///sdcard/dl1.mp4\","
            + "\"paraList\":[{\"paragraphId\":\"ds1\",\"beginTime\":\"00:00:01.000\",\"endTime\":\"00:00:03.000\",\"coin\":1,"
            + "\"contentMulti\":{\"zh\":\"早上好！\",\"en\":\"Good morning!\"}},"
            + "{\"paragraphId\":\"ds2\",\"beginTime\":\"00:00:04.000\",\"endTime\":\"00:00:06.500\",\"coin\":1,"
            + "\"contentMulti\":{\"zh\":\"我饿了。\",\"en\":\"I am hungry.\"}}]}";

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the players here decode nothing: the lesson video is taken to be 8 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    @After
    public void tearDown() {
        PrefsUtil.remove(RuntimeEnvironment.getApplication(), "dub_dl1");
    }

    /**
     * Parses a fresh Lesson on every call, so changes made to one object's sections never reach
     * another.
     */
    private static Lesson lesson() {
        return new Gson().fromJson(LESSON, Lesson.class);
    }

    private static DubbingActivity open(Lesson lesson) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingActivity.class).putExtra("param_data", lesson);
        DubbingActivity activity = Robolectric.buildActivity(DubbingActivity.class, intent).setup().get();
        // Robolectric's VideoView prepares nothing: hand it a player prepared on the lesson video
        MediaPlayer player = new MediaPlayer();
        // setDataSource and prepare on the shadow player take their duration from the media info
        // provider set in setUp, so this player reports 8000 ms.
        player.setDataSource(lesson.getVideo());
        player.prepare();
        VideoView video = activity.findViewById(R.id.video);
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        TextView duration = activity.findViewById(R.id.durationView);
        // 00:08 in durationView shows that the activity took the 8000 ms duration from the player
        // it was handed.
        waitFor(() -> "00:08".contentEquals(duration.getText()));
        // the first line is shown once the video is ready
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    private static void tap(View view) {
        view.performClick();
        // lets the 200 ms page animations end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void finishPageSendsTheLearnerBackToTheFirstLineNotDubbed() throws Exception {
        DubbingActivity activity = open(lesson());
        View next = activity.findViewById(R.id.nextView);
        // Two taps of next move past both lines onto the finish page. There preview is visible and
        // next is disabled.
        tap(next);
        tap(next);
        View preview = activity.findViewById(R.id.previewView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertFalse(next.isEnabled());

        // Neither line has been recorded, so preview shows the dub_lines_left toast and returns to
        // recording, with recorderView visible and preView disabled.
        tap(preview);
        assertEquals(activity.getString(R.string.dub_lines_left), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recorderView).getVisibility());
        assertFalse(activity.findViewById(R.id.preView).isEnabled());
    }

    @Test
    public void draftBringsBackOnlyLinesWhoseRecordingsExist() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File sound = new File(dir, "ds1.mp3");
        File wav = new File(dir, "ds1.wav");
        // createNewFile returns false when the file already exists, so the exists check keeps the
        // assertion from failing in that case.
        assertTrue(sound.createNewFile() || sound.exists());
        assertTrue(wav.createNewFile() || wav.exists());
        Lesson draft = lesson();
        draft.setChallengeId("draft-1");
        // Every section gets a result, a score of 85 and both file paths, which marks each line as
        // dubbed in the draft.
        for (Section section : draft.getSections()) {
            Result result = new Result();
            result.total_score = 85;
            section.setResult(result);
            section.setScore(85);
            section.setUserSound(sound.getPath());
            section.setUserWav(wav.getPath());
        }
        // the second line's recording is gone
        draft.getSections().get(1).setUserSound(new File(dir, "gone.mp3").getPath());
        // The draft is saved as JSON under dub_dl1 before the activity is opened, so it is already
        // there when open() builds the page.
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "dub_dl1", new Gson().toJson(draft));

        Lesson lesson = lesson();
        // A separate, freshly parsed lesson is opened, so any restored progress can only come from
        // the saved draft.
        DubbingActivity activity = open(lesson);
        assertEquals(activity.getString(R.string.dub_draft_restored), ShadowToast.getTextOfLatestToast());
        LinearLayout pages = activity.findViewById(R.id.container);
        // spacer, two lines, the finish page, spacer
        TextView tip = pages.getChildAt(3).findViewById(R.id.tip);
        // ds2's sound file does not exist, so only ds1 comes back. The finish page at child index
        // 3 then reports one of the two lines left.
        assertEquals("1 more lines to go", tip.getText().toString());
    }

    /** A silent first take ends with no voice heard, and the microphone is offered again. */
    @Test
    public void silentTakeOffersTheMicrophoneAgain() throws Exception {
        // Every read from the shadow AudioRecord fills the requested range with zeros and reports
        // the full size as read, so the microphone delivers only silence.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 0);
                return size;
            }
        });
        DubbingActivity activity = open(lesson());
        TextView tip = activity.findViewById(R.id.tipView);
        tap(activity.findViewById(R.id.startRecordView));
        // Right after the tap, the tip switches to tap_to_finish.
        assertEquals(activity.getString(R.string.tap_to_finish), tip.getText().toString());
        // The take must end without a second tap: first the no_voice_heard toast appears, then the
        // tip returns to tap_mic_to_record.
        waitFor(() -> activity.getString(R.string.no_voice_heard).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> activity.getString(R.string.tap_mic_to_record).contentEquals(tip.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voiceView).getVisibility());
    }

    /** Each line's index counts the lines only, not the finish page. */
    @Test
    public void lineIndexCountsTheLines() throws Exception {
        DubbingActivity activity = open(lesson());
        LinearLayout pages = activity.findViewById(R.id.container);
        // Child 1 is the first line, after the leading spacer. 1/2 shows the total is the two
        // lines, not three pages.
        assertEquals("1/2", ((TextView) pages.getChildAt(1).findViewById(R.id.index)).getText().toString());
    }

    /** A tapped word of a line is looked up, and its meaning shows. */
    @Test
    public void tappedWordShowsItsMeaning() throws Exception {
        DubbingActivity activity = open(lesson());
        LinearLayout pages = activity.findViewById(R.id.container);
        // Child 2 is the second line, 我饿了。
        TextView line = pages.getChildAt(2).findViewById(R.id.chinese);
        Spanned text = (Spanned) line.getText();
        int at = text.toString().indexOf("饿");
        // The span covering 饿 is found by the character's index in the text, and its onClick is
        // called directly in place of a tap.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(line);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExplainDialog);
        assertEquals("hungry", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.meaning)).getText().toString());
    }
}

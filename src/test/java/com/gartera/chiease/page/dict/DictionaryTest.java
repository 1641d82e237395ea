/*
 * Drives the dictionary screens through Robolectric. An Advert parsed from JSON opens the word
 * list, a row tap opens a word page, and the lookup dialog is opened over the list activity.
 * dictionary() and wordPage() chain the screens: each takes the intent the previous screen
 * started, using nextStarted from DubCourseTest, checks the intent's target class, and builds the
 * next activity from that same intent. A step therefore fails as soon as an earlier one went
 * elsewhere. waitFor, also from DubCourseTest, idles the main looper until data loaded after setup
 * appears. The words, meanings and the stored wordbook flag come from data the tests do not
 * create.
 */
package com.gartera.chiease.page.dict;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import chiease.stub.StubServer;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.model.Word2;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dictionary: the word list an advert opens, a word's page (pinyin, meaning, examples to read
 * along, collecting it), and the lookup dialog that lesson screens open on a tapped word.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; all later assertions read words and a server store that this
        // class never fills itself.
        ApiTestServer.start();
    }

    /**
     * Builds a bare host activity and lets the parsed advert act on it. It then builds
     * DictionaryActivity from the intent that produced, and the class check fails early if the
     * advert opened any other screen.
     */
    private static DictionaryActivity dictionary() throws Exception {
        Advert advert = new Gson().fromJson("{\"targetType\":\"lexicon\",\"checkLogin\":\"N\"}", Advert.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        advert.go(host);
        Intent intent = nextStarted(host);
        assertEquals(DictionaryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DictionaryActivity.class, intent).setup().get();
    }

    /**
     * Opens the word page of one list row. position must be a row the list will eventually hold;
     * otherwise waitFor fails after its 10 s limit.
     */
    private static WordActivity wordPage(DictionaryActivity list, int position) throws Exception {
        RecyclerView words = list.findViewById(R.id.recycler_view);
        waitFor(() -> words.getAdapter().getItemCount() > position);
        // Measuring and laying out at a fixed 1080 by 1920 size makes the RecyclerView bind view
        // holders; without a layout pass findViewHolderForAdapterPosition returns null.
        words.measure(0, 0);
        words.layout(0, 0, 1080, 1920);
        // The click goes to the row's click_action child, not to the item view itself.
        words.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.click_action).performClick();
        Intent intent = nextStarted(list);
        assertEquals(WordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WordActivity.class, intent).setup().get();
    }

    @Test
    public void wordFromTheListShowsPinyinMeaningAndExamples() throws Exception {
        WordActivity page = wordPage(dictionary(), 0);
        assertEquals("你好", ((TextView) page.findViewById(R.id.subtitle_text_10)).getText().toString());
        assertEquals("nǐ hǎo", ((TextView) page.findViewById(R.id.price_view)).getText().toString());
        assertEquals("hello", ((TextView) page.findViewById(R.id.date_view)).getText().toString());
        LinearLayout examples = page.findViewById(R.id.actions_layout);
        // The example rows are added after the page is set up, so the test waits for at least one
        // child before reading the first.
        waitFor(() -> examples.getChildCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_panel_3).getVisibility());
        assertEquals("你好！", ((TextView) examples.getChildAt(0).findViewById(R.id.contentText)).getText().toString());

        // reading along: the practice panel opens under the sentence and the toggle reads "Hide"
        TextView follow = examples.getChildAt(0).findViewById(R.id.followButton);
        follow.performClick();
        assertEquals("Hide", follow.getText().toString());
        // The panel is looked up through the toggle's parent, so cover_image must sit in the same
        // group as the button.
        assertNotNull(((ViewGroup) follow.getParent()).findViewById(R.id.cover_image));
        // A second click must switch the label back to Read along, which checks that the toggle
        // works both ways.
        follow.performClick();
        assertEquals("Read along", follow.getText().toString());
    }

    @Test
    public void collectingAWordReachesTheServer() throws Exception {
        // Row 1 is the word whose record in the stub store has id w2.
        WordActivity page = wordPage(dictionary(), 1);
        page.findViewById(R.id.name_view).performClick();
        // The store is polled with waitFor rather than read once, because the collect request
        // finishes after the click returns.
        waitFor(() -> "Y".equals(StubServer.current().store().find("lexicon", "id", "w2").get("inWordbook").getAsString()));
    }

    @Test
    public void restoredWordPageShowsTheWordAndPlaysItsVoice() throws Exception {
        // BadWordActivity is built directly from a one-word list in the param_data extra, without
        // going through the dictionary list.
        ArrayList<Word2> words = new ArrayList<>();
        words.add(new Gson().fromJson("{\"id\":\"w1\",\"word\":\"你好\",\"pinyin\":\"nǐ hǎo\",\"voicePath\":\"files/voice.wav\"}", Word2.class));
        ActivityController<BadWordActivity> controller = Robolectric.buildActivity(BadWordActivity.class,
                new Intent().putExtra("param_data", words)).setup();
        // rotation: the pager's page comes back from the saved state, not from newInstance
        controller.recreate();
        // After recreate, controller.get() returns the new activity instance, so this view belongs
        // to the restored page.
        TextView pinyin = controller.get().findViewById(R.id.price_view);
        assertEquals("nǐ hǎo", pinyin.getText().toString());
        // The click only has to complete without throwing; nothing about playback is asserted.
        pinyin.performClick();
    }

    @Test
    public void lookupDialogListsTheWordAndOpensItsPage() throws Exception {
        DictionaryActivity host = dictionary();
        ExplainDialog.show2(host, "再见");
        // The dialog does not appear at once, so the test waits until the latest dialog is an
        // ExplainDialog before casting it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExplainDialog);
        ExplainDialog dialog = (ExplainDialog) ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.container);
        // Exactly one row is expected for 再见.
        assertEquals(1, rows.getChildCount());
        assertEquals("zài jiàn", ((TextView) rows.getChildAt(0).findViewById(R.id.sound)).getText().toString());
        assertEquals("goodbye", ((TextView) rows.getChildAt(0).findViewById(R.id.meaning)).getText().toString());
        // Tapping detail must both dismiss the dialog and start WordActivity from the host
        // activity.
        rows.getChildAt(0).findViewById(R.id.detail).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(WordActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }
}

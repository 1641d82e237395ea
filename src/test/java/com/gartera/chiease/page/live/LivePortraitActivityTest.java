/*
 * Logs in and fetches the details of live l1 through MiscServerApi, then opens the live room with
 * them as an extra. Once the live controller reports a login, it sends a unique message through
 * the input's send action. The message must appear in the room's list and the input must be
 * emptied. The server must also keep a live message with that content and course l1.
 */
package com.gartera.chiease.page.live;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.posted;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.data.interact.CourseInfo;
import com.google.gson.JsonElement;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A learner in a live room sends a chat message: the room shows it and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class LivePortraitActivityTest {

    @Test
    public void chatMessageIsShownAndReported() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        AtomicReference<CourseInfo> live = new AtomicReference<>();
        // The callback's ok flag is ignored; only a non-null course lets the wait below pass.
        new MiscServerApi(MyApplication.getInstance()).getLiveCourseDetail("l1", (ok, course) -> live.set(course));
        await(() -> live.get() != null);
        Intent intent = new Intent(MyApplication.getInstance(), LivePortraitActivity.class)
                .putExtra("param_id", "l1").putExtra("param_data", live.get());
        LivePortraitActivity room = Robolectric.buildActivity(LivePortraitActivity.class, intent).setup().get();
        await(() -> MyApplication.getLiveController().isLoggedIn());

        String text = "Laoshi hao " + System.nanoTime();
        EditText input = room.findViewById(R.id.search_input_2);
        input.setText(text);
        // Sends through the editor action with IME_ACTION_SEND, the path the keyboard's send key
        // takes, instead of a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        View list = room.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains(text));
        assertEquals("", input.getText().toString());
        // The posted message is found by its unique content and must carry courseId l1; until it
        // appears the condition stays false.
        await(() -> {
            for (JsonElement m : posted("liveMessages")) {
                if (text.equals(m.getAsJsonObject().get("content").getAsString())) {
                    return "l1".equals(m.getAsJsonObject().get("courseId").getAsString());
                }
            }
            return false;
        });
    }
}

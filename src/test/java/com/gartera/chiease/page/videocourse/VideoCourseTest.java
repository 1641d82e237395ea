/*
 * Walks one video-course path end to end against ApiTestServer with a signed-in blank profile: a
 * category list, a lesson's detail page, its like button, and the rating form whose answers are
 * posted. Screens are read through view bindings bound to each activity's content root. The
 * server's effects are checked by reading StubServer's store. Waiting is done two ways: until,
 * defined here, advances the main looper's clock in steps, while waitFor and nextStarted come from
 * DubCourseTest. The detail page and the form are each built from the intent the previous screen
 * launched, so every step depends on the one before.
 */
package com.gartera.chiease.page.videocourse;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.binding.InfoCardBinding;
import com.gartera.chiease.binding.OrderPanelBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.binding.ScrollFormBinding;
import com.gartera.chiease.binding.TabPagerBinding;
import com.gartera.chiease.model.UserProfile;

import chiease.stub.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Video courses: a category's list leads to a lesson, which is liked and rated through the
 * suggestion form.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    /**
     * Runs before each test, so every test sees a started server and a non-null user.
     */
    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        MyApplication.setUser(new UserProfile());
    }

    /**
     * Returns the first child of the content frame, which is the layout the activity set and the
     * root the binding classes' bind expects.
     */
    static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads the videoCourses record whose courseId is the given id, as the server holds it at that
     * moment.
     */
    static JsonObject video(String id) {
        return StubServer.current().store().find("videoCourses", "courseId", id);
    }

    /** Runs the main looper, moving its clock on so that views lay out, until done holds. */
    static void until(BooleanSupplier done) {
        // Runs at most 400 rounds of 50 ms of looper time, about 20 s of simulated time. Each
        // round also sleeps 5 ms in real time so that work on other threads can finish.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checking once more after the loop turns running out of rounds into a failing assertion.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void categoryListLeadsToLessonThatIsLikedAndRated() throws Exception {
        // param_value names the category tab to open.
        VideoCourseListActivity home = Robolectric.buildActivity(VideoCourseListActivity.class,
                new Intent().putExtra("param_value", "pinyin")).setup().get();
        TabPagerBinding tabs = TabPagerBinding.bind(root(home));
        // the recommended tab leads, then the server's categories; the launch extra picks its tab
        until(() -> tabs.tabContainer.getChildCount() == 4 && tabs.pager.getCurrentItem() == 1);
        // A one-slot array lets the lambda store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        until(() -> {
            // Pager fragments appear over time, so each pass rescans for the one whose param_data
            // is the category and whose view exists.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if ("pinyin".equals(f.getArguments().getString("param_data")) && f.getView() != null) {
                    list[0] = RefreshListBinding2.bind(f.getView()).recyclerView;
                }
            }
            // the spacer header and the category's two lessons
            return list[0] != null && list[0].getAdapter().getItemCount() >= 3;
        });
        // The list is measured and laid out at 1080x1920 so that adapter positions have view
        // holders to fetch.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        // Position 1 is the first lesson, below the spacer header.
        View row = list[0].findViewHolderForAdapterPosition(1).itemView;
        assertEquals("The four tones", InfoCardBinding.bind(row).countText.getText().toString());
        row.performClick();
        Intent open = nextStarted(home);
        assertEquals(VideoCourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("v1", open.getStringExtra("param_id"));

        VideoCourseDetailActivity detail = Robolectric.buildActivity(VideoCourseDetailActivity.class, open).setup().get();
        OrderPanelBinding view = OrderPanelBinding.bind(root(detail));
        waitFor(() -> "The four tones".equals(view.codeText.getText().toString()));
        // Likes are read from the server before the tap, so the shown count can be compared with
        // that number plus one.
        int likes = video("v1").get("likeNum").getAsInt();
        detail.findViewById(R.id.likeView).performClick();
        // The on-screen count changes at once, before the server records the like, which is
        // awaited next.
        assertEquals(String.valueOf(likes + 1), view.countText.getText().toString());
        waitFor(() -> video("v1").get("isLike").getAsInt() == 1);

        detail.findViewById(R.id.suggestLayout).performClick();
        Intent rate = nextStarted(detail);
        assertEquals(SuggestionActivity.class.getName(), rate.getComponent().getClassName());
        SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class, rate).setup().get();
        ScrollFormBinding answers = ScrollFormBinding.bind(root(form));
        RadioGroup[] groups = {answers.group1, answers.group2, answers.group3};
        // Picks the first option of each of the first three groups.
        for (RadioGroup group : groups) {
            group.getChildAt(0).performClick();
        }
        // the first rating also asks how the user found the app
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // While the fourth group is still unanswered, submit (label) stays disabled.
        assertFalse(answers.label.isEnabled());
        answers.group4.getChildAt(1).performClick();
        answers.input.setText("Slower, please");
        // Submit enables only after the fourth group is answered and text is entered, so it is
        // awaited with until.
        until(() -> answers.label.isEnabled());
        answers.label.performClick();
        assertEquals(SuggestionSuccessActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        // The newest entry in suggestions is this form's submission.
        JsonArray sent = StubServer.current().store().list("suggestions");
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("videocourse", last.get("entityType").getAsString());
        assertEquals("v1", last.get("entityId").getAsString());
        // choices joins the four picks in group order.
        assertEquals("good,slow,video,store", last.get("choices").getAsString());
        assertEquals("Slower, please", last.get("content").getAsString());
        // Submitting also closes the form.
        assertTrue(form.isFinishing());
    }
}

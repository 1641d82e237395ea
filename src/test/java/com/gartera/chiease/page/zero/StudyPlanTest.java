package com.gartera.chiease.page.zero;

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

import androidx.recyclerview.widget.RecyclerView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.binding.CardItemBinding2;
import com.gartera.chiease.binding.DetailBinding;
import com.gartera.chiease.binding.SettingsFormBinding;
import com.gartera.chiease.binding.ToolbarLayoutBinding;
import com.gartera.chiease.binding.TopBarGroupBinding;
import com.gartera.chiease.binding.TopBarListBinding2;
import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.videocourse.SuggestionSuccessActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;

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

/**
 * The zero-basics study plan: the plan's catalogs, a catalog's parts, a part's courses, the test
 * entrance, and the plan feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        UserProfile user = new UserProfile();
        MyApplication.setUser(user);
        StudyPlanSummary summary = new StudyPlanSummary();
        summary.setCurrentPlan("plan0");
        MyApplication.getInstance().setStudyPlanSummary(summary);
    }

    static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void planLeadsToCatalogPartCoursesAndTest() throws Exception {
        StudyPlanActivity plan = Robolectric.buildActivity(StudyPlanActivity.class,
                new Intent().putExtra("param_id", "plan0")).setup().get();
        ToolbarLayoutBinding planView = ToolbarLayoutBinding.bind(root(plan));
        waitFor(() -> planView.content.getChildCount() == 1);
        assertEquals("Zero-base plan", planView.titleText.getText().toString());
        assertEquals("Study 15 minutes a day to reach your goal", planView.label5.getText().toString());

        planView.content.getChildAt(0).performClick();
        StudyPlanCatalogActivity catalog = open(StudyPlanCatalogActivity.class, nextStarted(plan));
        RecyclerView parts = laidOut(TopBarListBinding2.bind(root(catalog)).recyclerView);
        // two lesson parts and the week's test
        assertEquals(3, parts.getAdapter().getItemCount());

        parts.findViewHolderForAdapterPosition(0).itemView.performClick();
        StudyPlanCourseListActivity courses = open(StudyPlanCourseListActivity.class, nextStarted(catalog));
        RecyclerView list = laidOut(TopBarGroupBinding.bind(root(courses)).headerSection.recyclerView);
        // the spacer header, the part's course, the end footer
        RecyclerView.ViewHolder course = list.findViewHolderForAdapterPosition(1);
        assertEquals("The four tones", CardItemBinding2.bind(course.itemView).timeText.getText().toString());
        course.itemView.performClick();
        Intent video = nextStarted(courses);
        assertEquals(VideoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("param_id"));

        parts.findViewHolderForAdapterPosition(2).itemView.performClick();
        StudyPlanTestEntranceActivity entrance = open(StudyPlanTestEntranceActivity.class, nextStarted(catalog));
        assertEquals("Take the test", DetailBinding.bind(root(entrance)).subtitleText.getText().toString());
        entrance.findViewById(R.id.ly_start).performClick();
        Intent test = nextStarted(entrance);
        assertEquals(StudyPlanTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("sp3", test.getStringExtra("param_id"));
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void feedbackNeedsEveryAnswerThenReachesTheServer() throws Exception {
        StudyPlanSuggestionActivity form = Robolectric.buildActivity(StudyPlanSuggestionActivity.class,
                new Intent().putExtra("param_id", "plan0")).setup().get();
        SettingsFormBinding view = SettingsFormBinding.bind(root(form));
        RadioGroup[] groups = {view.groupOne, view.groupTwo, view.groupThree};
        for (RadioGroup group : groups) {
            group.getChildAt(1).performClick();
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // one question left unanswered keeps the submit button off
        assertFalse(view.titleText.isEnabled());

        view.groupFour.getChildAt(0).performClick();
        view.inputEdit.setText("More listening, please");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(view.titleText.isEnabled());
        view.titleText.performClick();
        open(SuggestionSuccessActivity.class, nextStarted(form));
        JsonObject sent = last("suggestions");
        assertEquals("plan", sent.get("entityType").getAsString());
        assertEquals("plan0", sent.get("entityId").getAsString());
        assertEquals("right,right,some,yes", sent.get("choices").getAsString());
        assertEquals("More listening, please", sent.get("content").getAsString());
    }

    static JsonObject last(String name) {
        JsonArray list = StubServer.current().store().list(name);
        return list.get(list.size() - 1).getAsJsonObject();
    }
}

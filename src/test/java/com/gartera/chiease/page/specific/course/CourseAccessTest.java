/*
 * Checks CourseUnitActivity.checkCourseAccess against courses loaded from the server. The check
 * takes only an activity and reads the course from AppConstants.defaultCategory, so each case sets
 * that static first. A VIP-only course is refused, shows VipExpiringDialog on its own background
 * and starts no activity. A free course passes the check. With no user set, the check refuses and
 * shows the login prompt dialog.
 */
package com.gartera.chiease.page.specific.course;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.page.pay.VipExpiringDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The lock of a course comes from the server's data, and no lesson opens past it. */
@RunWith(RobolectricTestRunner.class)
public class CourseAccessTest {

    private static Course load(String courseId) throws Exception {
        // course stays null until the callback runs, so await polls it; a callback with null data
        // makes the wait time out after 10 seconds.
        AtomicReference<Course> course = new AtomicReference<>();
        new CourseApi(MyApplication.getInstance()).getCustomCourseDetail(courseId, (ok, data) -> course.set(data));
        await(() -> course.get() != null);
        return course.get();
    }

    @Test
    public void vipOnlyCourseStaysLockedAndFreeCourseOpens() throws Exception {
        login();
        // A plain Activity is enough to host the check's dialog and to record any started intent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The course reaches the access check only through this static.
        AppConstants.defaultCategory = load("c3");
        assertEquals(Course.STATE_VIP_ONLY, AppConstants.defaultCategory.getCourseState());
        assertFalse(CourseUnitActivity.checkCourseAccess(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipExpiringDialog);
        // on its own background, not printed over the page
        assertNotNull(((View) ShadowDialog.getLatestDialog().findViewById(R.id.avatar_image).getParent()).getBackground());
        // No recorded intent shows that the refused check did not open any page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppConstants.defaultCategory = load("c1");
        // The same activity is reused; only the static course changes between the two checks.
        assertTrue(CourseUnitActivity.checkCourseAccess(activity));
    }

    @Test
    public void guestIsAskedToLogIn() throws Exception {
        // The server is started directly instead of through login, and the user is set to null so
        // the check sees a guest.
        CourseTestSupport.startServer();
        MyApplication.setUser(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(CourseUnitActivity.checkCourseAccess(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.gartera.chiease.page.misc.LoginPromptDialog);
        // One dialog shows at a time per screen class (a static queue): close it for the next test.
        ShadowDialog.getLatestDialog().dismiss();
    }
}

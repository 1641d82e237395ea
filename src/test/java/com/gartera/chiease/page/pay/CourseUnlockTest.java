/*
 * Covers three ways of unlocking a course, each starting from a fresh learner and a blank host
 * activity made in setUp. The coin path goes from CourseUnlockActivity.start through the confirm
 * dialog to a refusal shown as a toast. The code path puts an activation code into StubServer's
 * store, feeds its URL to the scan page's onScanResult, then follows the success page on to the
 * course. The coin dialog path ends on the VIP plans page. Each page is built from the Intent its
 * predecessor started.
 */
package com.gartera.chiease.page.pay;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import chiease.stub.StubServer;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Unlocking courses: with coins (confirmed in a dialog, refused by the server stand-in, so the
 * page stays), by scanning a course code (the success page, which opens the course), and the
 * not-enough-coins dialog that leads to the VIP plans.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseUnlockTest {

    /**
     * A blank activity that acts as the caller of start and as the dialog's context. nextStarted
     * reads back what it launched.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Gives each test a new account and study status installed in MyApplication, so balances
        // and unlocks from other tests do not carry over.
        VipPayTest.newLearner();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only the price varies. The English name "Job interview" is the text the dialogs are expected
     * to show.
     */
    private static Course course(int price) {
        return new Gson().fromJson("{\"courseId\":\"o3\",\"nameMulti\":{\"en\":\"Job interview\"},\"price\":" + price + "}", Course.class);
    }

    @Test
    public void coinUnlockIsConfirmedAndTheRefusalKeepsThePage() throws Exception {
        // enough coins as the app sees them; the server's balance (a new learner's 0) is too small
        MyApplication.getUser().getStudyStatus().setCoin(10);
        // Under Robolectric, start only records an Intent on the host. The page is then built from
        // that Intent.
        CourseUnlockActivity.start(host, course(10), "oral_list");
        Intent intent = nextStarted(host);
        CourseUnlockActivity page = Robolectric.buildActivity(CourseUnlockActivity.class, intent).setup().get();
        page.findViewById(R.id.click_buy).performClick();
        // The buy button must open an UnlockDialog that shows the course name and the price "10".
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UnlockDialog);
        assertEquals("Job interview", ((TextView) confirm.findViewById(R.id.item_name)).getText().toString());
        assertEquals("10", ((TextView) confirm.findViewById(R.id.coin_text)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The answer comes back later, so the toast is polled. String.valueOf turns a missing
        // toast into "null" instead of throwing.
        waitFor(() -> "Not enough coins".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the page must neither close nor start another page.
        assertTrue(!page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void scannedCourseCodeOpensTheSuccessPageAndTheCourse() throws Exception {
        // nanoTime makes the code unique on every run, so entries already in the shared store
        // cannot match it.
        String code = "QR" + System.nanoTime();
        // Each stored activation code names the item it unlocks. Here that is a course with id c1.
        StubServer.current().store().list("activationCodes").add(JsonParser.parseString("{\"code\":\"" + code + "\","
                + "\"item\":{\"type\":\"1\",\"courseType\":\"custom\",\"id\":\"c1\",\"nameMulti\":{\"en\":\"Business Chinese\"}}}"));
        CourseUnlockQrcodeActivity scan = Robolectric.buildActivity(CourseUnlockQrcodeActivity.class).setup().get();
        // The code follows the '#' in the scanned address.
        scan.onScanResult("http://www.example.com/qrcode_dl.htm#" + code);
        Intent success = nextStarted(scan);
        assertEquals(CourseUnlockSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The scan page closes itself once it has opened the success page.
        assertTrue(scan.isFinishing());

        CourseUnlockSuccessActivity page = Robolectric.buildActivity(CourseUnlockSuccessActivity.class, success).setup().get();
        assertEquals("You have unlocked Business Chinese", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        // the course's menu opens its last open unit
        page.findViewById(R.id.click_start).performClick();
        assertEquals(MeetDetailActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void otherScansAreRefusedWithTheCodesMessage() throws Exception {
        CourseUnlockQrcodeActivity scan = Robolectric.buildActivity(CourseUnlockQrcodeActivity.class).setup().get();
        // A string with no code is refused at once. The idle lets the posted toast show before it
        // is read.
        scan.onScanResult("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This is not a course code", ShadowToast.getTextOfLatestToast());
        // A URL with the right shape but an unknown code gets past the first check. The test only
        // waits until the scan page finishes.
        scan.onScanResult("https://www.example.com/qrcode_dl.htm#NOPE");
        waitFor(scan::isFinishing);
    }

    @Test
    public void tooFewCoinsLeadToTheVipPlans() throws Exception {
        // The dialog is shown directly for a course priced at 60, with no unlock page in between.
        new CoinUnlockDialog(host, course(60)).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Job interview", ((TextView) dialog.findViewById(R.id.action_text)).getText().toString());
        // The action both closes the dialog and starts VipPayActivity, tagged "qrcode_exceed" in
        // param_value.
        dialog.findViewById(R.id.click_action).performClick();
        assertTrue(!dialog.isShowing());
        Intent pay = nextStarted(host);
        assertEquals(VipPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("qrcode_exceed", pay.getStringExtra("param_value"));
    }
}

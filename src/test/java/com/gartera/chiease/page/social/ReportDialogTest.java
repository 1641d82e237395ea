/*
 * Checks the report dialog reached from a profile's top-bar menu. The dialog's submit button stays
 * disabled until a subject and a reason are chosen. The reason at index 4 also reveals a remark
 * field that must be filled. Choices are made through choose, which fires the TagSpan inside a
 * row's text as a tap would. Sending closes the dialog.
 */
package com.gartera.chiease.page.social;

import static com.gartera.chiease.page.social.SocialTestSupport.await;
import static com.gartera.chiease.page.social.SocialTestSupport.login;
import static com.gartera.chiease.page.social.SocialTestSupport.windowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.widget.TagSpan;
import com.gartera.chiease.R;
import com.gartera.chiease.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reporting a learner from the profile's menu: submit waits for a subject and a reason, and the
 * reason "Other" also for a remark.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    /**
     * Fires the index-th TagSpan found in the row's text. An index past the number of spans throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void choose(TextView row, int index) {
        TagSpan[] spans = ((Spanned) row.getText()).getSpans(0, row.length(), TagSpan.class);
        spans[index].onTagClick(row);
    }

    @Test
    public void reportIsSentOnceSubjectReasonAndRemarkAreGiven() throws Exception {
        login("learner@example.com", "learn123");
        Intent intent = new Intent().setClassName("com.gartera.chiease", UserInfoActivity.class.getName())
                .putExtra("param_value", 2003);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The profile counts as loaded once input_five shows text, so the menu is opened only
        // after that.
        await(() -> ((TextView) info.findViewById(R.id.input_five)).length() > 0);
        ((TopBar) info.findViewById(R.id.top_bar)).getDefaultRightView().performClick();
        // The menu opens in a separate window, found by searching for its label.
        windowWith(R.id.label).findViewById(R.id.label).performClick();

        Dialog report = ShadowDialog.getLatestDialog();
        // The submit view must start out disabled.
        View submit = report.findViewById(R.id.phone_error);
        assertFalse(submit.isEnabled());
        choose(report.findViewById(R.id.value_text_6), 1);
        // Subject index 1, then reason index 4. Choosing that reason reveals the remark box, so
        // submit stays disabled.
        choose(report.findViewById(R.id.value_text_7), 4);
        EditText remark = report.findViewById(R.id.input_edit);
        assertEquals(View.VISIBLE, remark.getVisibility());
        assertFalse(submit.isEnabled());
        remark.setText("Sends links to a shop");
        // Submit becomes enabled only once the remark has text.
        assertTrue(submit.isEnabled());

        submit.performClick();
        // A sent report closes the dialog.
        await(() -> !report.isShowing());
    }
}

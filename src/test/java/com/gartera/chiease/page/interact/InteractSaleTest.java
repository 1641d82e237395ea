/*
 * Logs in, waits for the sale list, and taps the "Trial class" row, expecting the sale details of
 * oc3 to start. It builds those details and waits for the action label to show its loaded state.
 * It opens the enrol dialog from a separate view, fills the name and both phone fields, and sends.
 * The action label must turn to the success text once the result message dialog appears.
 */
package com.gartera.chiease.page.interact;

import static com.gartera.chiease.page.live.LiveTestSupport.await;
import static com.gartera.chiease.page.live.LiveTestSupport.nextStarted;
import static com.gartera.chiease.page.live.LiveTestSupport.texts;
import static com.gartera.chiease.page.live.LiveTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.page.live.LiveTestSupport;
import com.gartera.chiease.view.IconMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A class for sale: from the sale list to its page, where the learner enrols. */
@RunWith(RobolectricTestRunner.class)
public class InteractSaleTest {

    @Test
    public void learnerEnrolsInAClassForSale() throws Exception {
        LiveTestSupport.login("learner@example.com", "learn123");
        InteractSaleListActivity sales = Robolectric.buildActivity(InteractSaleListActivity.class).setup().get();
        View list = sales.findViewById(R.id.recycler_view);
        await(() -> texts(list).contains("Trial class"));
        ((View) viewWithText(list, "Trial class").getParent()).performClick();
        Intent page = nextStarted(sales);
        assertEquals("oc3", page.getStringExtra("param_id"));

        InteractSaleDetailActivity detail = Robolectric.buildActivity(InteractSaleDetailActivity.class, page).setup().get();
        TextView action = detail.findViewById(R.id.click_action);
        // Enrolling before this label shows the ask_for_ended text would act on a page whose data
        // had not arrived.
        await(() -> detail.getString(R.string.ask_for_ended).contentEquals(action.getText()));
        // The enrol dialog opens from this view, not from the action label that is checked
        // afterwards.
        detail.findViewById(R.id.divider_bottom_2).performClick();
        InteractEnrolDialog form = (InteractEnrolDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.input_five)).setText("Ana Lee");
        ((EditText) form.findViewById(R.id.input4)).setText("+44 20 1234");
        ((EditText) form.findViewById(R.id.input6)).setText("+44 20 5678");
        form.findViewById(R.id.click_action).performClick();

        // The label is only read after the result message dialog appears, since the change follows
        // the server's reply.
        await(() -> ShadowDialog.getLatestDialog() instanceof IconMessageDialog);
        assertEquals(detail.getString(R.string.ask_for_success), action.getText().toString());
    }
}

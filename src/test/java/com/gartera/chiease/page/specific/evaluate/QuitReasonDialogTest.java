/*
 * Checks when QuitReasonDialog lets the user quit or cancel, with a bare AppCompatActivity as its
 * host. Each callback's arguments are joined with spaces and added to one shared list, so that
 * list records every callback in order. Quit is first tapped with no reason, then with reason 4
 * and no remark, and then with a remark. After that, a second dialog is cancelled.
 */
package com.gartera.chiease.page.specific.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuitReasonDialogTest {

    /**
     * Quit needs a reason, and the last reason ("4") a remark; cancel closes with no quit. The
     * quit reports the chosen reason and the remark.
     */
    @Test
    public void quitNeedsAReasonAndTheLastOneARemark() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        // String concatenation writes a null type or remark as "null", which the final check
        // depends on.
        QuitReasonDialog dialog = new QuitReasonDialog(activity, (quit, type, remark) -> results.add(quit + " " + type + " " + remark));
        dialog.show();
        // No reason is chosen yet, so the dialog stays open.
        dialog.findViewById(R.id.option_quit).performClick();
        assertTrue(dialog.isShowing());
        ((RadioButton) dialog.findViewById(R.id.option_4_2)).setChecked(true);
        // Reason 4 is chosen but its remark is still empty, so the dialog stays open.
        dialog.findViewById(R.id.option_quit).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input_text)).setText("Too hard");
        dialog.findViewById(R.id.option_quit).performClick();
        assertFalse(dialog.isShowing());
        // The list holds just one entry, so the two refused taps made no callback.
        assertEquals("[true 4 Too hard]", results.toString());

        // This new dialog adds to the same list, so its entry comes after the first dialog's
        // entry.
        QuitReasonDialog again = new QuitReasonDialog(activity, (quit, type, remark) -> results.add(quit + " " + type + " " + remark));
        again.show();
        again.findViewById(R.id.option_cancel).performClick();
        assertFalse(again.isShowing());
        assertEquals("[true 4 Too hard, false null null]", results.toString());
    }
}

/*
 * Shows a fresh CoinRedeemDialog for each of three buttons on a bare AppCompatActivity, clicks
 * that button, and records what the result listener receives. Every click must dismiss the dialog.
 * Across the three buttons the listener fires twice, so the recorded list shows both which buttons
 * report and the value each one sends.
 */
package com.gartera.chiease.page.specific.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinRedeemDialogTest {

    /** Redeem answers 0 (buy with coins), the coin store 1, and close answers nothing. */
    @Test
    public void eachButtonClosesWithItsAnswer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> answers = new ArrayList<>();
        for (int button : new int[]{R.id.qr_show, R.id.tv_redeem, R.id.iv_clr}) {
            // A new dialog is needed each round, because the previous one was dismissed by its
            // click.
            CoinRedeemDialog dialog = new CoinRedeemDialog(activity, "Chinese in 7 days", 50)
                    .setResultListener((d, which) -> answers.add(which));
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Three clicks give two entries in button order, qr_show then tv_redeem; the close icon
        // adds none.
        assertEquals("[0, 1]", answers.toString());
    }
}

package com.gartera.chiease.page.specific.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.misc.LoginPromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanStep1ActivityTest {

    /** A guest who starts the level test is told to log in first and stays on the page. */
    @Test
    public void guestIsToldToLogInFirst() {
        MyApplication.setUser(null);
        PlanStep1Activity page = Robolectric.buildActivity(PlanStep1Activity.class).setup().get();
        page.findViewById(R.id.startButton).performClick();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginPromptDialog);
        assertTrue(!page.isFinishing());
    }
}

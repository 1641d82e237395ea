/*
 * Drives the me tab's help row from a bare FragmentActivity host to the guide screen. It then
 * builds that screen from the captured intent and checks the top bar's text and height and the URL
 * its WebView last loaded. texts flattens a view tree to one string, so the title is found
 * wherever the bar's layout puts it.
 */
package com.gartera.chiease.page.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.gartera.chiease.R;
import com.gartera.chiease.page.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help row of the "me" tab opens the using guide: its name in the bar, the guide's web page
 * loaded from the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class UsingGuideActivityTest {

    @Test
    public void helpRowOpensTheGuidePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView on the next line is already
        // built; a plain commit would leave it null until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.text_guide).performClick();
        // Under Robolectric the click only records the intent; the guide screen is built from that
        // recorded intent further down.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UsingGuideActivity.class.getName(), next.getComponent().getClassName());

        UsingGuideActivity guide = Robolectric.buildActivity(UsingGuideActivity.class, next).setup().get();
        assertTrue(texts(guide.findViewById(R.id.top_bar)).contains(guide.getString(R.string.text_help_title)));
        // A height above zero shows the bar was laid out rather than collapsed.
        assertTrue(guide.findViewById(R.id.top_bar).getHeight() > 0);
        String url = shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl();
        // Passing url as the message makes a failure print the address that was actually loaded.
        assertTrue(url, url.contains("use-guide"));
    }

    /**
     * Depth first, a TextView gives its own text, a ViewGroup gives each child's text followed by
     * a newline, and any other view gives an empty string; for example a bar holding an ImageView
     * and a TextView "Help" yields "\nHelp\n".
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}

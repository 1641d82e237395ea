/*
 * Opens LiteIntroActivity for advert a5 with only the stub server running and no login. The
 * activity is created, started and resumed but not yet made visible. The test waits for the price
 * text, then makes the page visible and checks that its web view was asked to load a URL.
 */
package com.gartera.chiease.page.specific.lite;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.startServer;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiteIntroActivityTest {

    /** The "Course bundle" advert opens with its price, and its page loads once on the window. */
    @Test
    public void bundleShowsItsPriceAndLoadsItsPage() throws Exception {
        startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiteIntroActivity.class)
                .putExtra("param_id", "a5");
        ActivityController<LiteIntroActivity> controller = Robolectric.buildActivity(LiteIntroActivity.class, intent)
                .create().start().resume();
        LiteIntroActivity page = controller.get();
        // The detail comes before the page is on its window.
        await(() -> texts(page.getWindow().getDecorView()).contains("$29.90 per course"));
        // visible() attaches the page to its window, which is the point at which the web page is
        // loaded.
        controller.visible();
        WebView web = page.findViewById(R.id.web_view_2);
        assertNotNull(shadowOf(web).getLastLoadedUrl());
    }
}

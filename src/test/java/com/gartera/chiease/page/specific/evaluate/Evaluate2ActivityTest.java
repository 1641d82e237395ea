/*
 * Drives the level test from its intro screen to its first question and checks that the text
 * choices show their words. The test logs in through the stub server and gives the files and cache
 * directories room on disk. It then taps the intro's action and builds the question page from the
 * intent that tap started. Last, it waits until the page's shown texts include both choice words.
 */
package com.gartera.chiease.page.specific.evaluate;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.await;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.gartera.chiease.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class Evaluate2ActivityTest {

    /** The level test's first question, a listening one with text choices, shows their words. */
    @Test
    public void textChoicesShowTheirWords() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{app.getFilesDir(), app.getCacheDir()}) {
            // Each directory reports 100000 blocks in all, free and available, so the size checks
            // made before loading questions find room.
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        Intent intent = new Intent(app, EvaluateIntroActivity.class).putExtra("param_data", "mine");
        EvaluateIntroActivity intro = Robolectric.buildActivity(EvaluateIntroActivity.class, intent).setup().get();
        // The question page is built by hand from the intent this tap started, which is read from
        // the application's record of started activities.
        intro.findViewById(R.id.action).performClick();
        Evaluate2Activity page = Robolectric.buildActivity(Evaluate2Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View screen = page.getWindow().getDecorView();
        // Each shown text ends in a newline, so "hello\n" matches only a text that ends in hello:
        // a view reading "hello" matches, but one reading "hello there" does not. The wait fails
        // after 200 steps, which is 10 s of app time.
        await(() -> texts(screen).contains("hello\n") && texts(screen).contains("goodbye\n"));
    }
}

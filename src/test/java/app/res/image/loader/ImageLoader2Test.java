/*
 * Runs ImageLoader2 against a stub server that serves files from its upload directory, pumping the
 * main looper until the view shows a result. One test writes a 30x20 PNG and expects a bitmap of
 * the same size in the view. The other requests a file that does not exist and expects the
 * placeholder resource to remain.
 */
package app.res.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.gartera.chiease.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import chiease.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(new File("stubs/server/data")).start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Drawable awaitDrawable(ImageView view) throws InterruptedException {
        // Polls up to 100 times at 50 ms, five seconds in all, until a bitmap replaces whatever
        // the view held.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void imageFromTheServerShowsInTheView() throws Exception {
        // A blank 30x20 image is enough, since only its size is checked.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(server.uploadDir(), "cover.png"));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader2.load(server.fileUrl("cover.png"), view);

        Drawable drawable = awaitDrawable(view);
        assertNotNull(drawable);
        // The bitmap is expected at the file's own size.
        assertEquals(30, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(20, ((BitmapDrawable) drawable).getBitmap().getHeight());
    }

    @Test
    public void failedLoadKeepsThePlaceholder() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader2.load(server.fileUrl("missing.png"), view, R.drawable.avatar_default);

        // the failure arrives after the try at the server
        for (int i = 0; i < 30; i++) {
            // A fixed 1.5 seconds, since there is no drawable change to wait for.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable drawable = view.getDrawable();
        // Robolectric's shadow records the resource id a drawable was created from.
        assertEquals(R.drawable.avatar_default, shadowOf(drawable).getCreatedFromResId());
    }
}

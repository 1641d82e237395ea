/*
 * Exercises FeedbackActivity as a freshly registered user. A short text is sent first and refused
 * with a toast; then a gallery picture is granted, picked and uploaded, a title and a longer text
 * are entered, and the test polls the stub server's feedbacks list until the record with that
 * exact text arrives. Its title and attachment fields are then checked.
 */
package com.gartera.chiease.page.mine;

import static com.gartera.chiease.page.mine.MineTestSupport.await;
import static com.gartera.chiease.page.mine.MineTestSupport.register;
import static com.gartera.chiease.page.mine.MineTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import chiease.stub.Store;

import com.common.lib.util.IntentUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: a too short text is refused with the page's message; a picture picked from the
 * gallery is uploaded and its name goes to the server with the feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Scans the feedbacks list for the first record with exactly this content; it returns null
     * until the server has stored it, which makes it usable as an await condition.
     */
    private static JsonObject sent(Store store, String content) {
        for (JsonElement e : store.list("feedbacks")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        register("fb-" + System.nanoTime() + "@example.com", "secret1");
        Store store = store();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = page.findViewById(R.id.input_2);

        // "Too short" has 9 characters, below the limit of 10 that the prompt names.
        content.setText("Too short");
        // caption_view is the send action.
        page.findViewById(R.id.caption_view).performClick();
        // The prompt is checked with its ① mark replaced by 10.
        assertEquals(page.getString(R.string.feedback_text_limit_prompt).replace("①", "10"), ShadowToast.getTextOfLatestToast());

        // Grants the media read permissions up front so the picture tap is not stopped by a
        // permission check.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView pictures = page.findViewById(R.id.list);
        // Runs pending main-looper work so the picture list has laid out its first child before it
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child is the slot that starts the image picker.
        pictures.getChildAt(0).performClick();
        // A real 8 by 8 PNG file, so the upload has a readable image to send.
        File png = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker's answer by hand; the request intent must match the one the page
        // started, IntentUtil.pickImageIntent().
        shadowOf(page).receiveResult(IntentUtil.pickImageIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Two children means the picture plus the add slot. The picture's message view going GONE
        // is what the test takes as the upload having finished.
        await(() -> pictures.getChildCount() == 2 && pictures.getChildAt(0).findViewById(R.id.message).getVisibility() == View.GONE);

        ((EditText) page.findViewById(R.id.input_1)).setText("Video");
        // nanoTime makes the content unique, so sent() cannot match a feedback stored earlier in
        // the run.
        String text = "The lesson video stops after a minute. " + System.nanoTime();
        content.setText(text);
        page.findViewById(R.id.caption_view).performClick();
        await(() -> sent(store, text) != null);
        JsonObject feedback = sent(store, text);
        // The title typed as "Video" is stored as "[course]Video".
        assertEquals("[course]Video", feedback.get("title").getAsString());
        // attach carries the uploaded picture's name, which keeps the .png ending.
        assertTrue(feedback.get("attach").getAsString().endsWith(".png"));
    }
}

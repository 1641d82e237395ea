/*
 * Lets the user crop an image file and returns the cropped result as a JPEG file path. onCreate
 * checks the file named by newIntent, decodes it downsampled to fit the screen and a pixel budget,
 * and puts it in the ClipImageView. Submit runs SaveClipTask, which writes the clipped bitmap to
 * the cache directory off the main thread. If the file then exists, the task sets RESULT_OK with
 * its path and finishes. Repick only finishes, setting no result.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ClipImageView;
import com.gartera.chiease.view.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity {
    @BindView(R.id.mClipImageView)
    private ClipImageView mClipImageView;
    @BindView(R.id.topBar)
    private TopBar topBar;
    /**
     * Set by saveClipped on the worker thread and read by onPostExecute on the main thread.
     */
    private File clipFile;

    public static Intent newIntent(Context context, String imageFilePath) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("param_imagefile", imageFilePath);
        return intent;
    }

    @OnViewClick(R.id.tv_clip_image_repick)
    private void repick() {
        finish();
    }


    private void saveClipped() {
        Bitmap clipped = mClipImageView.getClippedBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 80 of 100 trades size for detail, and the whole JPEG is held in memory before it
        // is written.
        clipped.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] jpgBytes = baos.toByteArray();
        // The millisecond timestamp gives each clip its own name in the cache directory.
        clipFile = new File(getCacheDir(), "CLIP_" + "" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            if (!clipFile.exists()) {
                clipFile.createNewFile();
            }
            fos = new FileOutputStream(clipFile);
            fos.write(jpgBytes, 0, jpgBytes.length);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnViewClick(R.id.tv_clip_image_submit)
    private void submit() {
        new SaveClipTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String imageFilePath = getIntent().getStringExtra("param_imagefile");
        File imageFile = new File(imageFilePath);
        // If the path is not an existing regular file, the page closes before any layout is set.
        if (!imageFile.exists() || !imageFile.isFile()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_clip_image);
        topBar.setCenterText(R.string.tip_a_clip_photo);
        topBar.getDefaultCenterView().setTextColor(getResources().getColor(R.color.white));
        topBar.getDefaultLeftView().setImageResource(R.drawable.ic_head);
        topBar.getDefaultLeftView().setColorFilter(0xffffffff);

        View actionLayout = findViewById(R.id.tv_clip_image_repick);
        ViewGroup.MarginLayoutParams lpParams = (ViewGroup.MarginLayoutParams) actionLayout.getLayoutParams();
        // Raises the action row by the navigation bar height so the buttons are not drawn under
        // that bar.
        lpParams.bottomMargin += DensityUtil.getNavigationBarHeight(this);

        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
            int w = opts.outWidth;
            int h = opts.outHeight;

            int maxW = getResources().getDisplayMetrics().widthPixels;
            int maxH = getResources().getDisplayMetrics().heightPixels;
            int inSize = 1;
            // Halve the decode size until it fits the screen and the pixel budget
            while (w > maxW || h > maxH || w * h > 640 * 960) {
                // Example: a 4000x3000 image on a 1080x1920 screen goes to 2000x1500, then
                // 1000x750 (fits the screen, but 750000 > 614400), then 500x375, so inSampleSize
                // ends at 8.
                inSize <<= 1;
                w >>= 1;
                h >>= 1;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = inSize;

            Bitmap src = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);

            mClipImageView.setImageBitmap(src);
        } catch (Exception e) {
            e.printStackTrace();
            // Any decode failure closes the page.
            finish();
        }
    }


    private class SaveClipTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            saveClipped();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            File file = clipFile;
            // If saving failed and no file exists, the page stays open and no result is set.
            if (file.exists()) {
                Intent data = new Intent();
                data.putExtra("param_imagefile", clipFile.getPath());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

}

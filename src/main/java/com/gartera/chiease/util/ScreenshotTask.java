/*
 * Captures a view's current image and shows a small blurred copy of it in an ImageView.
 * onPreExecute grabs the drawing cache on the UI thread and keeps a copy in source, doInBackground
 * shrinks that copy to a sixteenth and blurs it off the UI thread, and onPostExecute sets the
 * result. Both views are held weakly, so if either has been collected the task skips its part.
 */
package com.gartera.chiease.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.common.lib.util.FastBlur;

import java.lang.ref.WeakReference;

public class ScreenshotTask extends AsyncTask<Void, Void, Bitmap> {

    private WeakReference<View> viewRef;
    private WeakReference<ImageView> imageViewRef;
    private Bitmap source;

    public ScreenshotTask(View view, ImageView imageView) {
        this.viewRef = new WeakReference<>(view);
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    protected void onPreExecute() {
        View view = viewRef.get();
        if (view == null) return;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        if (cache != null) {
            // Copying keeps the pixels after destroyDrawingCache below drops the cache bitmap.
            source = cache.copy(Bitmap.Config.ARGB_8888, false);
        }
        view.destroyDrawingCache();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = source;
        if (bitmap == null) return null;
        // Each side shrinks 16 times, so a 1080 x 1920 capture becomes about 68 x 120 before
        // blurring, which keeps the blur cheap.
        float scaleFactor = 1 / 16f;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        scaled = FastBlur.blur(scaled, 5,false);
        return scaled;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

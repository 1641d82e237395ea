/*
 * Loads an image at a fixed pixel size off the main thread, blurs it, and sets the result on an
 * ImageView if that view still exists when the task finishes.
 */
package com.gartera.chiease.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.FastBlur;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Held weakly so that a pending task does not keep the view alive.
     */
    private WeakReference<ImageView> imageRef;
    private int width;
    private int height;

    public BitmapLoadTask(ImageView imageView, float widthDp, float heightDp) {
        this(imageView, DensityUtil.dpToPx(widthDp), DensityUtil.dpToPx(heightDp));
    }

    public BitmapLoadTask(ImageView imageView, int widthPx, int heightPx) {
        imageRef = new WeakReference<>(imageView);
        this.width = widthPx;
        this.height = heightPx;
    }

    @Override
    protected Bitmap doInBackground(String... url) {
        // Only the first URL is used; a failed load returns null, and onPostExecute then leaves
        // the view untouched.
        Bitmap src = ImageLoader2.getInstance().loadImageSync(url[0], new ImageSize(width, height));
        if (src == null) return null;
        Bitmap dest = null;
        try {
            dest = FastBlur.blur(src, 10, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The source is recycled even when the blur throws, in which case null is returned.
        src.recycle();
        return dest;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) return;
        ImageView iv = imageRef.get();
        if (iv != null) {
            iv.setImageBitmap(bitmap);
        }
    }
}

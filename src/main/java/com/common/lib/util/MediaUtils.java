package com.common.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaUtils {
    private MediaUtils() {
    }

    /**
     * A local file path for a picked Uri: the path of a file Uri, the media store's file of a
     * content Uri, or else a copy of the content in the cache directory. Null when unreadable.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0) {
                    String path = cursor.getString(data);
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            Logger.warn("MediaUtils", String.valueOf(e));
        }
        if (TextUtils.isEmpty(name)) {
            name = "picked_" + System.currentTimeMillis();
        }
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            IoUtils.copyStream(in, out);
            return copy.getPath();
        } catch (Exception e) {
            Logger.warn("MediaUtils", String.valueOf(e));
            return null;
        }
    }

    /**
     * Scales to width x height; a side given as 0 follows from the other one and the bitmap's
     * aspect ratio, e.g. (200x100, 0, 40) gives 80x40.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (width <= 0 && height <= 0) {
            return bitmap;
        }
        if (width <= 0) {
            width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        } else if (height <= 0) {
            height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

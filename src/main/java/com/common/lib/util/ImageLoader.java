package com.common.lib.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Fetches remote resources (images, clips) into the app's cache directory and hands back the
 * local file. A url already fetched is answered from the cache. Each load gets its own key, which
 * the callback reports back.
 */
public class ImageLoader {
    public interface Callback {
        void onComplete(int key, File data);

        void onProgress(int key);

        void onError(int key);
    }

    private final File cacheDir;
    private int nextKey;

    public ImageLoader(Context context) {
        this.cacheDir = new File(context.getCacheDir(), "loader");
    }

    /** Starts loading; returns the load's key. An empty url fails at once. */
    public int load(String url, Callback callback) {
        final int key = ++nextKey;
        if (url == null || url.isEmpty()) {
            callback.onError(key);
            return key;
        }
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + (name == null ? "res" : name));
        if (file.exists()) {
            callback.onComplete(key, file);
            return key;
        }
        new DownloadTask(url, file, new DownloadTask.Listener() {
            @Override
            public void onSuccess() {
                callback.onComplete(key, file);
            }

            @Override
            public void onCancelled() {
                callback.onError(key);
            }

            @Override
            public void onProgress(int downloaded, int total) {
                callback.onProgress(key);
            }

            @Override
            public void onFailed(int code) {
                callback.onError(key);
            }
        }).execute();
        return key;
    }
}

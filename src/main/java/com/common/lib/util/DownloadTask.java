/*
 * Downloads a url to a file on an AsyncTask worker: doInBackground returns OK, an HTTP status or
 * FAILED_IO. The UI-thread callbacks turn that result into the listener's success or failure, or
 * into its cancel when the task was cancelled. Progress goes out after every chunk written, and
 * each ending other than success deletes the target file.
 */
package com.common.lib.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url to a file in the background. The listener hears the progress in bytes and the
 * end: success, cancel, or failure with the HTTP status (not 2xx) or FAILED_IO. A failed or
 * cancelled download leaves no file behind.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Integer> {
    /**
     * Negative, so it can't be confused with an HTTP status code.
     */
    public static final int FAILED_IO = -3;
    private static final int OK = 0;

    public interface Listener {
        void onSuccess();

        void onCancelled();

        void onProgress(int downloaded, int total);

        void onFailed(int code);
    }

    private final String url;
    private final File target;
    private final Listener listener;

    public DownloadTask(String url, File target, Listener listener) {
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            int status = conn.getResponseCode();
            // Integer division keeps the status class: 404 gives 4 and is returned as the result,
            // while 204 gives 2 and goes on.
            if (status / 100 != 2) {
                return status;
            }
            // This is -1 when the server sends no length, and it reaches onProgress as the total
            // unchanged.
            int total = conn.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Checked before writing, so a chunk read after cancel is dropped.
                    if (isCancelled()) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    publishProgress(done, total);
                }
            }
            if (isCancelled()) {
                target.delete();
            }
            // Also returned when cancelled; AsyncTask then calls onCancelled instead of
            // onPostExecute.
            return OK;
        } catch (Exception e) {
            // Any exception, including a bad url or a failed connect or write, removes the partial
            // file.
            Logger.warn("Download", url + ": " + e);
            target.delete();
            return FAILED_IO;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (code == OK) {
            listener.onSuccess();
        } else {
            target.delete();
            listener.onFailed(code);
        }
    }

    @Override
    protected void onCancelled(Integer code) {
        target.delete();
        listener.onCancelled();
    }
}

/*
 * Fetches a zip package, unpacks it and parses its data.json into the subclass's type T, with
 * optional caching. When caching is on, a serial executor checks the database record: a record
 * with the same remote URL and an existing folder is read from disk. Otherwise the archive is
 * downloaded into the cache dir, unpacked under baseDir, recorded in the database and then parsed.
 * Results reach the caller through ResourceCallback. Error codes are -1 for too little space, -2
 * for a cancelled download, -4 for a non-zip file or failed unzip, and -5 for missing or
 * unparsable data; other codes come from DownloadTask.
 */
package com.gartera.chiease.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.DownloadTask;
import com.common.lib.util.FileUtil;
import com.common.lib.util.ZipExtractTask;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.sqlite.CourseDatabase;
import com.gartera.chiease.sqlite.ResourceRecord;
import com.gartera.chiease.sqlite.StorageDao;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 资源加载管理类，支持自动缓存，自动下载管理，错误上报，自动解压zip
 */
public abstract class ResourceLoader<T extends ResourceUpdatable> {
    /**
     * Resolved once in the constructor from the subclass's generic argument and used by Gson to
     * build T.
     */
    private final Type dataType;
    private BaseActivity activity;
    private StorageDao resourceDao;
    private File tempFile;
    private String resourceId;
    private String url;
    private ResourceCallback<T> callback;
    private File baseDir;
    /**
     * Shared between steps: isCached, resolveExtractPath or the download listener set it, and
     * unzip, loadFromDisk and saveToDatabase read it.
     */
    private String extractPath;
    private DownloadTask downloadTask;
    private String tag = "";
    /**
     * Selects persistent files storage plus a database record, or throwaway cache storage with no
     * record.
     */
    private boolean cacheEnabled;

    public ResourceLoader(BaseActivity activity, ResourceCallback<T> callback) {
        this(activity, callback, true);
    }

    public ResourceLoader(BaseActivity activity, ResourceCallback<T> callback, boolean cacheEnabled) {
        this.activity = activity;
        this.callback = callback;
        this.cacheEnabled = cacheEnabled;
        if (cacheEnabled) {
            resourceDao = CourseDatabase.getInstance(activity).storageDao();
            baseDir = new File(activity.getFilesDir() + "/lesson/");
        } else {
            baseDir = new File(activity.getCacheDir() + "/lesson/");
        }
        if (!baseDir.exists()) baseDir.mkdirs();
        // Ties the download's life to the activity, so a running download is cancelled when the
        // activity is destroyed.
        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onDestroy() {
                cancelDownload();
            }
        });
        dataType = resolveDataType();
    }

    public ResourceLoader<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 取消未完成的下载任务
     */
    public void cancelDownload() {
        // Only a task in RUNNING state is cancelled; a pending or finished task is left alone.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    /**
     * 清除资源缓存
     */
    public void clearCacheAsync() {
        AsyncTask.SERIAL_EXECUTOR.execute(this::cleanup);
    }

    public void start(String resourceId, String url) {
        this.resourceId = resourceId;
        this.url = url;
        // A URL is always required, and a resource id is required only when caching, because the
        // id is the database key. With caching on and an empty id, the caller gets -5 and the
        // error is reported.
        if (!TextUtils.isEmpty(url) && (!cacheEnabled || !TextUtils.isEmpty(resourceId))) {
            if (cacheEnabled) {
                AsyncTask.SERIAL_EXECUTOR.execute(() -> loadOrDownload(resourceId, url));
            } else {
                download(resourceId, url);
            }
        } else {
            notifyNotFound();
            reportError("Download");
        }
    }

    public String resolveExtractPath(String resourceId) {
        // Assigns the field as well as returning it, so calling this changes where the next load
        // reads from.
        return extractPath = baseDir + File.separator + resourceId;
    }

    /**
     * 获取资源缓存大小
     */
    public long getCacheSize() {
        return FileUtil.getSize(baseDir, true);
    }

    /**
     * Needs a concrete subclass such as new ResourceLoader<Lesson>(a, cb) {}: its generic
     * superclass ResourceLoader<Lesson> yields Lesson. A raw subclass has a plain Class superclass
     * and throws.
     */
    private Type resolveDataType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) superClass;
        return $Gson$Types.canonicalize(pt.getActualTypeArguments()[0]);
    }

    private void notifyStart() {
        callback.onStart();
    }

    private void loadFromDisk() {
        File f = new File(extractPath + File.separator + "data.json");
        if (!f.exists()) {
            activity.runOnUiThread(this::notifyNotFound);
            return;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(f));
            StringBuilder sb = new StringBuilder();
            String s;
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            br.close();
            Gson gson = new Gson();
            T t = gson.fromJson(sb.toString(), dataType);
            t.updateResource("file://" + extractPath);
            activity.runOnUiThread(() -> notifySuccess(t));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(this::notifyParseError);
            reportError("Parse");
        }
    }

    private void notifyNotFound() {
        callback.onError(-5);
    }

    private void notifySuccess(T t) {
        callback.onSuccess(t);
    }

    private void notifyParseError() {
        callback.onError(-5);
    }

    private void loadOrDownload(String resourceId, String url) {
        if (isCached(resourceId, url)) {
            loadFromDisk();
        } else {
            download(resourceId, url);
        }
    }

    private void download(final String resourceId, final String url) {
        // The temp name is the URL's last path segment, so a URL ending in /pkg/l1.zip downloads
        // to cacheDir/l1.zip. Any leftover file with that name is deleted first.
        tempFile = new File(activity.getCacheDir() + File.separator + Uri.parse(url).getLastPathSegment());
        if (tempFile.exists()) tempFile.delete();
        downloadTask = new DownloadTask(url, tempFile, new DownloadTask.Listener() {
            @Override
            public void onSuccess() {
                if (TextUtils.isEmpty(resourceId)) {
                    // With no resource id, the folder is named after the file: everything from the
                    // last dot in the path onward is dropped, so l1.zip unpacks into baseDir/l1.
                    extractPath = baseDir + File.separator + Uri.parse(url).getLastPathSegment();
                    int dot = extractPath.lastIndexOf(".");
                    if (dot >= 0) extractPath = extractPath.substring(0, dot);
                } else resolveExtractPath(resourceId);
                unzip();
            }

            @Override
            public void onCancelled() {
                callback.onError(-2);
            }

            @Override
            public void onProgress(int d, int t) {
                callback.onProgress(d, t);
            }

            @Override
            public void onFailed(int code) {
                callback.onError(code);
                // Only code -3 is reported to the server; other failure codes just reach the
                // callback.
                if (code == -3) reportError("Download");
            }
        });
        activity.runOnUiThread(this::notifyStart);
        downloadTask.execute();
    }

    private void unzip() {
        String type = FileUtil.getExtension(tempFile.getPath());
        // The downloaded file must have a zip extension; anything else fails with -4.
        if (!"zip".equals(type)) {
            callback.onError(-4);
            return;
        }
        File extractDir = new File(extractPath);
        if (!extractDir.exists()) extractDir.mkdirs();
        // Requires free space of twice the archive size, so a 10 MB zip needs 20 MB, before
        // extraction starts.
        if (!FileUtil.hasEnoughSpace(extractPath, tempFile.length() * 2)) {
            callback.onError(-1);
            return;
        }
        new ZipExtractTask(this::onUnzipFinished).execute(tempFile.getPath(), extractPath);
    }

    private void reportError(String prompt) {
        BackgroundTasks.reportDevice(prompt + " error for " + tag + "\nid: " + resourceId + "\nurl: " + url);
    }

    private void onUnzipFinished(boolean success) {
        if (success) {
            // The archive is deleted only after a successful unzip; the record is saved before
            // parsing, so a package that later fails to parse stays cached.
            tempFile.delete();
            if (cacheEnabled) saveAsync();
            loadFromDisk();
        } else {
            callback.onError(-4);
            reportError("Unzip");
        }
    }

    private void saveAsync() {
        AsyncTask.SERIAL_EXECUTOR.execute(this::saveToDatabase);
    }

    private boolean isCached(String resourceId, String url) {
        ResourceRecord record = resourceDao.findById(resourceId);
        if (record == null) return false;
        // Side effect: loadFromDisk reads from this stored path on a cache hit. A changed remote
        // URL counts as a miss and triggers a fresh download.
        extractPath = record.getLocal();
        return !TextUtils.isEmpty(extractPath) && new File(extractPath).exists() && url.equals(record.getRemote());
    }

    private void saveToDatabase() {
        ResourceRecord record = new ResourceRecord();
        record.setId(resourceId);
        record.setLocal(extractPath);
        record.setRemote(url);
        resourceDao.insert(record);
    }

    private void cleanup() {
        // Wipes every record and the whole base folder, not just this loader's resource.
        if (cacheEnabled) resourceDao.deleteAll();
        FileUtil.delete(baseDir.getPath());
    }

    public interface ResourceCallback<T extends ResourceUpdatable> {

        void onStart();

        void onProgress(int downloaded, int total);

        void onSuccess(T data);

        void onError(int type);
    }
}

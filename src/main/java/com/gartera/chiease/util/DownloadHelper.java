/*
 * Downloads a file into the app's external downloads folder through the system DownloadManager
 * and, on success, opens it with the package installer. The constructor enqueues the download and
 * registers a download-complete receiver. Each broadcast runs a status query for this download's
 * id, which then does one of three things: installs and unregisters, shows a failure toast and
 * unregisters, or keeps waiting while the download is pending, running or paused.
 */
package com.gartera.chiease.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.umeng.lib.R;

import java.io.File;

public class DownloadHelper {
    private long downloadId;
    private DownloadManager downloadManager;
    private Context context;
    private String filePath;
    private String fileName;

    /**
     * This fires for every download-complete broadcast, but the query filters by downloadId, so
     * broadcasts for other downloads only re-check this one.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    public DownloadHelper(Context context, String url, String fileName) {
        this.context = context;
        this.fileName = fileName;
        // startDownload runs before registration and sets downloadManager, downloadId and
        // filePath, which checkDownloadStatus and installApk rely on.
        startDownload(url,fileName);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    installApk();
                    context.unregisterReceiver(receiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    context.unregisterReceiver(receiver);
                    break;
            }
        } else {
            // If the query finds no row for downloadId, listening stops too.
            context.unregisterReceiver(receiver);
        }
        c.close();
    }

    private void startDownload(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);//设置下载类型为wifi和手机下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//设置通知栏通知
        request.setTitle(context.getString(R.string.app_name));//设置通知标题
        request.setDescription(context.getString(R.string.downloading));
        File file =new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // An existing file with the same name is deleted first, so the download starts from an
        // empty destination.
        if(file.exists()) file.delete();
        request.setDestinationUri(Uri.fromFile(file));
        filePath = file.getAbsolutePath();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }
        Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
    }

    private void installApk() {

        // Makes the APK readable by all users before another app is asked to open it.
        chmodFile(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file  = new File(filePath);
            uri = FileProvider.getUriForFile(context, "com.gartera.chiease.util.UpdateHelper", file);//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    private void chmodFile(String apkFile) {
        File file = new File(apkFile);
        // The second argument false grants read access to everyone rather than only the owner; a
        // failure is only logged, and installation goes on.
        if (!file.setReadable(true, false)) {
            new Exception("setReadable failed: " + apkFile).printStackTrace();
        }
    }
}

/*
 * Uploads an image or audio file through MiscServerApi and reads the saved file path and URL from
 * the result. createJob reads mode and savePath when it builds each job, so a setter call only
 * affects jobs created after it. uploadFile maps the string it receives to a DownloadResult via
 * JsonResultParser.
 */
package com.gartera.chiease.util;

import android.content.Context;

import com.common.lib.util.UploadQueue;
import com.common.lib.util.Uploader;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

public class DownloadTask extends UploadQueue {
    private String savePath;
    /**
     * A value of 1 selects image upload; 2 (the default) and every other value select audio.
     */
    private int mode = 2;

    public DownloadTask(Context context, TaskListener taskListener) {
        super(context, taskListener);
    }

    @Override
    protected Uploader createJob(UploadTask uploadTask, Uploader.UploadCallback callback) {
        // A null tag stays null; any other tag is sent as its toString() text.
        String tag = uploadTask.getTag() == null ? null : uploadTask.getTag().toString();
        File file = uploadTask.getFile();
        if (mode == 1) {
            return MiscServerApi.uploadImage(file, tag, savePath, callback);
        } else {
            return MiscServerApi.uploadAudio(file, tag, savePath, callback);
        }
    }

    @Override
    protected DownloadResult uploadFile(String jobId) throws Exception {
        return new JsonResultParser<DownloadResult>() {
            @Override
            public DownloadResult fromJsonElement(JsonElement jsonElement) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Both keys are required: Gson's get returns null for a missing key, and
                // getAsString then throws.
                String filePath = jsonObject.get("filePath").getAsString();
                String urlPath = jsonObject.get("urlPath").getAsString();
                return new DownloadResult(filePath, urlPath);
            }
        }.parse(jobId, null);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public static class DownloadResult implements UploadResult {
        private String filePath, urlPath;

        public DownloadResult(String filePath, String urlPath) {
            this.filePath = filePath;
            this.urlPath = urlPath;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getUrlPath() {
            return urlPath;
        }

        /**
         * Reports the local filePath as the URL, not urlPath.
         */
        @Override
        public String getUrl() {
            return filePath;
        }
    }
}

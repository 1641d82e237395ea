/*
 * Queues voice recordings for upload and reads coin totals back from the result. createJob picks
 * one MiscServerApi submit call from the apiType fixed at construction and passes it the task's
 * file and its tag as a Section. uploadFile turns the string it receives into a CoinInfo through
 * JsonResultParser.
 */
package com.gartera.chiease.util;

import android.content.Context;

import com.common.lib.util.Uploader;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.course.model.Section;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CoinTask extends UploadQueue {
    /**
     * Selects the submit call in createJob: 0 (the default) is lesson, 1 is dub, 2 is ext, 3 is
     * oral, and any other value is lexicon.
     */
    private int apiType = 0;

    public CoinTask(Context context, TaskListener taskListener) {
        super(context, taskListener);
    }

    public CoinTask(Context context, TaskListener taskListener, int apiType) {
        super(context, taskListener);
        this.apiType = apiType;
    }

    @Override
    protected Uploader createJob(UploadTask task, Uploader.UploadCallback callback) {
        if (apiType == 0) {
            return MiscServerApi.submitLessonVoice((Section) task.getTag(), task.getFile(), callback);
        } else if (apiType == 1) {
            // Only this branch casts the tag to com.gartera.chiease.course.Section instead of the
            // imported course.model.Section. The queued tag's type must therefore match apiType,
            // or the cast throws ClassCastException.
            return MiscServerApi.submitDubVoice((com.gartera.chiease.course.Section) task.getTag(), task.getFile(), callback);
        } else if (apiType == 2) {
            return MiscServerApi.submitVoiceExt((Section) task.getTag(), task.getFile(), callback);
        } else if (apiType == 3) {
            return MiscServerApi.submitOralVoice((Section) task.getTag(), task.getFile(), callback);
        } else {
            return MiscServerApi.submitVoiceLexicon((Section) task.getTag(), task.getFile(), callback);
        }
    }

    @Override
    protected CoinInfo uploadFile(String jobId) throws Exception {
        return new JsonResultParser<CoinInfo>() {
            @Override
            public CoinInfo fromJsonElement(JsonElement jsonElement) {
                CoinInfo coinInfo = new CoinInfo();
                // Throws if the element is not a JSON object. Each of the three keys is optional,
                // and a missing key leaves its field at 0.
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has("currentCoin")) {
                    coinInfo.currentCoin = jsonObject.get("currentCoin").getAsInt();
                }
                if (jsonObject.has("chapterUserCoin")) {
                    coinInfo.chapterUserCoin = jsonObject.get("chapterUserCoin").getAsInt();
                }
                if (jsonObject.has("status")) {
                    coinInfo.status = jsonObject.get("status").getAsInt();
                }
                return coinInfo;
            }
        }.parse(jobId, null);
    }

    public static class CoinInfo implements UploadQueue.UploadResult {
        public int currentCoin;
        public int chapterUserCoin;
        public int status;

        /**
         * Returns null because this result carries only counts, not a URL.
         */
        @Override
        public String getUrl() {
            return null;
        }
    }
}

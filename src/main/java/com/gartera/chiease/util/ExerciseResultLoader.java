/*
 * Queues exercise recordings for upload and turns each server reply into a ResultData. createJob
 * starts the network request for one queued task, taking the Question from the task's tag and the
 * recording from its file. uploadFile reads the reply text as a JSON object and copies the audio
 * link, coin total, bonus and flag into a ResultData, whose audio link also serves as its upload
 * URL.
 */
package com.gartera.chiease.util;

import android.content.Context;

import com.common.lib.util.UploadQueue;
import com.common.lib.util.Uploader;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.course2.Question;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ExerciseResultLoader extends UploadQueue {

    public ExerciseResultLoader(Context context, TaskListener taskListener) {
        super(context, taskListener);
    }

    @Override
    protected Uploader createJob(UploadTask task, Uploader.UploadCallback callback) {
        // The tag must be a Question; any other non-null tag throws ClassCastException here,
        // before any request is made.
        Question question = (Question) task.getTag();
        return MiscServerApi.submitCustomVoice(question, task.getFile(), callback);
    }

    /**
     * Parses the task string via parse into ResultData. Missing keys keep the defaults: null url,
     * 0 coins, 0 bonus, false flag.
     */
    @Override
    protected ResultData uploadFile(String task) throws Exception {
        return new JsonResultParser<ResultData>() {
            @Override
            public ResultData fromJsonElement(JsonElement json) {
                ResultData data = new ResultData();
                JsonObject object = json.getAsJsonObject();
                // has() only checks that the key exists, so a present key holding a value of the
                // wrong kind makes its getter throw instead of keeping the default.
                if (object.has("audio")) {
                    data.audioUrl = object.get("audio").getAsString();
                }
                if (object.has("currentCoin")) {
                    data.coinCount = object.get("currentCoin").getAsInt();
                }
                if (object.has("bonus")) {
                    data.bonus = object.get("bonus").getAsInt();
                }
                if (object.has("flag")) {
                    data.flagged = object.get("flag").getAsBoolean();
                }
                return data;
            }
        }.parse(task, null);
    }

    public static class ResultData implements UploadResult {
        public String audioUrl;
        public int coinCount;
        public int bonus;
        public boolean flagged;

        /**
         * The audio link is what the queue sees as the upload's URL, so it is null when the reply
         * had no "audio" key.
         */
        @Override
        public String getUrl() {
            return audioUrl;
        }
    }
}

package com.gartera.chiease.api;

import android.content.Context;

import app.callback.Action;
import app.net.NetRequest;

/**
 * Specific (custom) courses that are unlocked with coins.
 */
public class SpecificCourseApi extends BaseApi {

    public SpecificCourseApi(Context context) {
        super(context);
    }

    /**
     * Same endpoint as MiscServerApi.buyCourse for a custom course.
     */
    public void unlockCourse(String courseId, Action<Boolean> callback) {
        NetRequest<Void> request = newVoidRequest(1, "/api/customCourse/buy", callback);
        request.putParam("courseId", courseId);
        request.send();
    }
}

/*
 * Builds and immediately sends exam-related requests through the base class, returning each
 * request after sending so callers hold the in-flight request.
 */
package com.gartera.chiease.api;

import android.content.Context;

import app.net.NetRequest;

import com.google.gson.Gson;

import java.util.Map;

public class ExamApi extends BaseApi {

    public ExamApi(Context context) {
        super(context);
    }

    public NetRequest<?> fetchRandomQuestions(Map<String, Integer> params,
                                              JsonResultParser<String> callback) {
        // Gson serializes the map as a JSON object, e.g. a single entry "a" to 1 becomes {"a":1}.
        NetRequest<?> request = createRequest(1, "/api/question/random-list-zip", callback);
        request.setBody(new Gson().toJson(params));
        request.send();
        return request;
    }

    public NetRequest<?> initExam(String source, JsonResultParser<String> callback) {
        NetRequest<?> request = createRequest(1, "/api/user-exam/init", callback);
        // The source goes as a request parameter, not as a body.
        request.putParam("source", source);
        request.send();
        return request;
    }

    public NetRequest<?> submitExam(String param, JsonResultParser<String> callback) {
        NetRequest<?> request = createRequest(1, "/api/user-exam/submit-exam", callback);
        // The caller's string is sent unchanged as the body.
        request.setBody(param);
        request.send();
        return request;
    }

}

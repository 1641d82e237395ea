package com.gartera.chiease.api;

import android.content.Context;

import app.callback.Action;
import app.net.ErrorReporter;
import app.net.NetRequest;
import app.net.NetResponse;
import app.net.ResponseCallback;

import com.common.lib.util.Uploader;
import com.gartera.chiease.util.BackgroundTasks;

import java.util.Map;

/**
 * Base of the app's server clients: requests go to ApiConfig's server with its common headers,
 * and failures are shown by ErrorReporter. A client made with finishOnResponse ends with its
 * first response. A request that takes longer than its timeout is reported to the server's slow
 * log, unless it is marked otherwise.
 */
public class BaseApi extends ErrorReporter {

    public BaseApi(Context context) {
        super(context);
    }

    public BaseApi(Context context, boolean finishOnResponse) {
        super(context, finishOnResponse);
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.getApiUrl();
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        return ApiConfig.getCommonHeaders();
    }

    /**
     * An ApiResultCallback is told its request, whose url and log it reports.
     */
    @Override
    protected <T> NetRequest<T> createRequest(int method, String url, ResponseCallback<T> callback) {
        NetRequest<T> request = super.createRequest(method, url, callback);
        if (callback instanceof ApiResultCallback) {
            ((ApiResultCallback<T>) callback).setRequest(request);
        }
        return request;
    }

    @Override
    public void onSuccess(NetRequest<?> request, NetResponse<?> response) {
        super.onSuccess(request, response);
        reportIfSlow(request, true);
    }

    @Override
    public void onFailure(NetRequest<?> request, NetResponse<?> response) {
        super.onFailure(request, response);
        reportIfSlow(request, false);
    }

    private void reportIfSlow(NetRequest<?> request, boolean success) {
        String url = request.buildUrl();
        if (request.getElapsedMs() > request.getTimeoutMs() && request.getAttribute(NetRequest.KEY_NO_SLOW_LOG) != Boolean.TRUE
                && !url.endsWith("/api/slowlog")) {
            BackgroundTasks.runTask(getContext(), new BackgroundTasks.UploadCrashLogTask(url, request.getElapsedMs(), success));
        }
    }

    protected <T> NetRequest<T> newGetRequest(String url, ResponseCallback<T> callback) {
        return createRequest(0, url, callback);
    }

    /**
     * A request whose reply has no data; the callback, which may be null, gets whether it
     * succeeded.
     */
    protected NetRequest<Void> newVoidRequest(int method, String url, Action<Boolean> callback) {
        return createRequest(method, url, new ApiResultCallback<Void>(callback) {
        });
    }

    protected NetRequest<Void> newVoidGetRequest(String url, Action<Boolean> callback) {
        return newVoidRequest(0, url, callback);
    }

    /**
     * A multipart upload to the server's path with the common headers; the caller adds the
     * fields and starts it.
     */
    public static Uploader createUploadRequest(String path, Uploader.UploadCallback callback) {
        Uploader uploader = new Uploader(ApiConfig.getApiUrl() + path, callback);
        for (Map.Entry<String, String> header : ApiConfig.getCommonHeaders().entrySet()) {
            uploader.addHeader(header.getKey(), header.getValue());
        }
        return uploader;
    }
}

/*
 * Routes a network response to the single callback chosen by the constructor and checks the
 * data-callback path for successful responses with no data. onResponse splits the response into a
 * transport flag and an API-error flag, passes the flag and data on, then logs through the request
 * attached by setRequest. That request must be set before a response arrives while logging stays
 * on.
 */
package com.gartera.chiease.api;

import app.callback.Action;
import app.callback.PairAction;
import app.callback.TripleAction;
import app.net.NetRequest;
import app.net.NetResponse;

import com.gartera.chiease.util.BackgroundTasks;

/**
 * @see JsonResultParser
 */
public abstract class ApiResultCallback<T> extends JsonResultParser<T> {
    private final Action<Boolean> flagCallback;
    private final PairAction<Boolean, T> dataCallback;
    private final TripleAction<NetRequest<?>, Boolean, T> responseCallback;
    private NetRequest<?> request;
    private boolean logging = true;
    /**
     * When true, a successful response with null data is not counted as a data error.
     */
    private boolean dataOptional = false;

    public ApiResultCallback(PairAction<Boolean, T> dataCallback) {
        this.flagCallback = null;
        this.dataCallback = dataCallback;
        this.responseCallback = null;
    }

    public ApiResultCallback(Action<Boolean> flagCallback) {
        this.flagCallback = flagCallback;
        this.dataCallback = null;
        this.responseCallback = null;
    }

    private void onComplete(boolean success) {
    }

    private void logDataError(boolean success, boolean isError, T data) {
        // Error and slow-log requests are not reported again to avoid loops
        if (logging && !isError && !request.buildUrl().endsWith("/api/errorlog") && !request.buildUrl().endsWith("/api/slowlog")) {
            boolean isDataError = false;
            // For example, no transport error, no API error, dataOptional false and data null
            // marks the request log and reports it.
            if (success && !dataOptional && data == null) {
                request.getLog().insert(0, "DATA ERROR!\n");
                isDataError = true;
            }
            if (isDataError) {
                BackgroundTasks.reportDevice(request.getLog().toString());
            }
        }
    }

    @Override
    public final void onResponse(NetResponse<T> response) {
        boolean noError = !response.hasError();
        boolean isApiError = response.isApiError();
        // Callbacks receive noError, so a response flagged as an API error still passes true; only
        // success also excludes API errors.
        boolean success = noError && !isApiError;
        T data = response.getData();
        if (flagCallback != null) {
            flagCallback.accept(noError);
            onComplete(success);
        } else if (dataCallback != null) {
            dataCallback.accept(noError, data);
            logDataError(success, isApiError, data);
        } else if (responseCallback != null) {
            responseCallback.accept(request, noError, data);
            logDataError(success, isApiError, data);
        }
    }

    public ApiResultCallback<T> setDataOptional(boolean dataOptional) {
        this.dataOptional = dataOptional;
        return this;
    }

    public ApiResultCallback<T> setLogging(boolean logging) {
        this.logging = logging;
        return this;
    }

    public void setRequest(NetRequest<?> request) {
        this.request = request;
    }
}

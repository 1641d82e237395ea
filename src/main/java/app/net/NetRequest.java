/*
 * One HTTP call, configured through setter methods and run on a Volley queue through
 * StringRequest, or in mock mode read from an app asset after 200 ms. send calls the listener's
 * onStart, builds the URL, logs it and queues the request. The reply goes to handleResponse, where
 * the callback parses the body, or to deliverError. On each outcome the listener hears first, then
 * the callback's onSuccess or onError and onComplete, unless the request was cancelled. Headers,
 * params, body, cache and retry settings must be set before send, because send is where they are
 * copied into the Volley request.
 */
package app.net;

import android.content.Context;
import android.os.Handler;

import app.net.request.StringRequest;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import com.common.lib.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NetRequest<T> {
    private static final String KEY_IGNORE_CODES = "extra_key_ignore_codes";
    /**
     * Marks a request whose slowness is not reported.
     */
    public static final String KEY_NO_SLOW_LOG = "extra_key_no_slow_log";

    static {
        // Runs once at class load and disables user interaction as the default for
        // HttpURLConnections opened afterwards in the process.
        HttpURLConnection.setDefaultAllowUserInteraction(false);
    }

    /**
     * Shared counter that gives each request a 1-based id for its log tags.
     */
    private static int requestCounter = 0;
    private HashMap<String, Object> attributes = new HashMap<>();

    private StringRequest activeRequest;
    /**
     * Held weakly so a pending request does not keep an activity alive. Only the mock path reads
     * it.
     */
    private WeakReference<Context> context;
    private RequestQueue requestQueue;
    private HashMap<String, String> headers;
    private HashMap<String, String> params;
    private ResponseCallback<T> responseParser;
    private RequestListener listener;
    private String url;
    /**
     * The address passed to the constructor; url is built from it in send.
     */
    private String baseUrl;
    private int requestMethod;
    private byte[] body;
    private String contentType;
    private boolean shouldCache = false;
    private long cacheTtl = 0;
    private long cacheStaleMs = 0;
    long startTime;
    long endTime;
    private Object tag;
    private RetryPolicy retryPolicy;
    private volatile boolean cancelled = false;
    private boolean silent = false;
    private StringBuilder log = new StringBuilder();
    private Handler handler;
    /**
     * Default 3000 ms. Any positive value makes BaseNetClient track the request and report it once
     * this much time has passed since start.
     */
    private long timeoutMs = 3000;
    private boolean mockMode = false;
    private int requestId;

    NetRequest(int method, String url, RequestQueue requestQueue,
               ResponseCallback<T> responseParser, RequestListener listener, Context context) {
        // 20 s timeout, no retries, backoff multiplier 0.
        retryPolicy = new DefaultRetryPolicy(20 * 1000, 0, 0f);
        this.requestMethod = method;
        this.baseUrl = url;
        this.requestQueue = requestQueue;
        this.listener = listener;
        this.responseParser = responseParser;
        this.headers = new HashMap<String, String>();
        this.context = new WeakReference<>(context);
        // The class lock keeps ids unique when requests are built on several threads.
        synchronized (NetRequest.class) {
            requestId = ++requestCounter;
        }
    }

    /**
     * Keeps every logged text in log, ending each with a newline, and returns the text unchanged
     * so the call can wrap a Logger argument.
     */
    private String appendLog(String text) {
        log.append(text);
        if (!text.endsWith("\n")) {
            log.append("\n");
        }
        return text;
    }

    /**
     * Reads url as an asset path on a handler bound to the calling thread's looper, joining lines
     * without their line breaks. cancel removes the pending run.
     */
    private NetRequest<T> startMock() {
        if (handler == null) {
            handler = new Handler();
        }
        notifyStart();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                Logger.debug("NetRequest#" + requestId, appendLog("start mock " + url));
                NetResponse<T> response = new NetResponse<T>();
                InputStream is = null;
                String body = null;
                try {
                    is = context.get().getAssets().open(url);
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf8"), 4096);
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line);
                    }
                    reader.close();
                    body = sb.toString();
                } catch (Exception e) {
                    response.setError(e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }
                if (response.hasError()) {
                    deliverError(response);
                } else {
                    handleResponse(body, response);
                }
            }
        }, 200);
        return this;
    }

    /**
     * The listener is told even after cancel, but the callback's onError and onComplete are
     * skipped. revalidated records whether a cached copy was delivered earlier.
     */
    private void deliverError(NetResponse<T> response) {
        Logger.debug("NetResponse#" + requestId, appendLog("server error: " + response.getErrorMessage()));
        endTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onFailure(this, response);
        }
        if (!cancelled) {
            if (activeRequest != null) {
                response.setRevalidated(activeRequest.isCacheDelivered());
            }
            responseParser.onError(response);
            responseParser.onComplete(response);
        }
    }

    /**
     * Any parse exception, including an ApiError thrown by the parser, turns the call into a
     * failure. Only non-ApiError exceptions print a stack trace, and only when the log mask is at
     * warning level or above.
     */
    private void handleResponse(String body, NetResponse<T> response) {
        Logger.debug("NetResponse#" + requestId, appendLog("response: " + body));
        response.setBody(body);
        try {
            response.setData(responseParser.parse(body, response));
        } catch (Exception e) {
            if (Logger.getLogMask() >= Logger.LOG_WARN && !(e instanceof ApiError)) {
                e.printStackTrace();
            }
            response.setError(e);
            deliverError(response);
            return;
        }
        endTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onSuccess(NetRequest.this, response);
        }
        if (!cancelled) {
            responseParser.onSuccess(response);
            responseParser.onComplete(response);
        }
    }

    private void notifyStart() {
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart(this);
        }
    }

    /**
     * The listener runs before the URL is built and settings are copied, so headers or params it
     * adds in onStart reach the request.
     */
    public NetRequest<T> send() {
        notifyStart();
        url = buildUrl();
        Logger.debug("NetRequest#" + requestId, appendLog("url: " + url + "\nheaders: " + headers + "\nparams: " + params));
        if (body != null) {
            try {
                // Decoded with the platform default charset, for the log only.
                Logger.debug("NetRequest#" + requestId, appendLog("body: " + new String(body)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Mock mode returns before any Volley request is made, so activeRequest stays null.
        if (mockMode) return startMock();
        activeRequest = new StringRequest(requestMethod, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        NetResponse<T> response = new NetResponse<T>();
                        response.setHeaders(activeRequest.getResponseHeaders());
                        Cache.Entry cache = activeRequest.getCacheEntry();
                        // the first delivery with a cache entry is the cached one, a later one is revalidated
                        if (cache != null && !activeRequest.isCacheDelivered()) {
                            response.setFromCache(true);
                            activeRequest.setCacheDelivered(true);
                        } else if (cache != null) {
                            response.setRevalidated(true);
                        }
                        handleResponse(res, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetResponse<T> response = new NetResponse<T>();
                response.setError(error);
                try {
                    // networkResponse is null for errors with no HTTP reply, such as a lost
                    // connection. The resulting exception is ignored and the body stays null.
                    response.setBody(new String(error.networkResponse.data));
                } catch (Exception e) {
                    // ignored
                }
                deliverError(response);
            }
        });
        // BaseNetClient sets the tag to the context string, which cancelAll matches against.
        if (tag != null) {
            activeRequest.setTag(tag);
        }
        activeRequest.setRetryPolicy(retryPolicy);
        activeRequest.setHeaders(headers);
        activeRequest.setParams(params);
        activeRequest.setBody(body);
        activeRequest.setContentType(contentType);
        activeRequest.setShouldCacheResponse(shouldCache);
        activeRequest.setCacheTtl(cacheTtl);
        activeRequest.setCacheStaleMs(cacheStaleMs);
        requestQueue.add(activeRequest);
        return this;
    }

    /**
     * Negative until an outcome sets endTime. It spans from onStart to delivery, with parse time
     * included.
     */
    public long getElapsedMs() {
        return endTime - startTime;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public StringBuilder getLog() {
        return log;
    }

    /**
     * Only method 0 (Volley's GET) puts params in the query string; other methods return baseUrl
     * and hand params to the Volley request. Each pair is prefixed with &, so base "B" with a=1
     * gives "B?&a=1". Pair order follows HashMap order.
     */
    public String buildUrl() {
        if (params == null || requestMethod != 0) {
            return baseUrl;
        } else {
            StringBuilder sb = new StringBuilder(baseUrl);
            if (!baseUrl.contains("?")) {
                sb.append('?');
            }
            try {
                Set<Map.Entry<String, String>> entrySet = params.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    sb.append('&');
                    sb.append(URLEncoder.encode(entry.getKey(), "utf8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(entry.getValue(), "utf8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding not supported: " + "utf8", e);
            }
            return sb.toString();
        }
    }

    public ResponseCallback<T> getResponseParser() {
        return responseParser;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCacheTtl(long ttl) {
        this.cacheTtl = ttl;
    }

    public void setBody(String body) {
        // Also sets the content type to JSON, replacing any earlier value.
        this.body = body.getBytes();
        this.contentType = "application/json;charset=UTF-8";
    }

    /**
     * @param ignoreCodes 需要忽略的服务端错误代码列表
     */
    public void setIgnoreCodes(Integer... ignoreCodes) {
        // Stored as a fixed-size list that ErrorReporter.resolveMessage reads. Calling with no
        // codes stores an empty list, which ignores nothing.
        putAttribute(NetRequest.KEY_IGNORE_CODES, Arrays.asList(ignoreCodes));
    }

    public NetRequest<T> disableSlowLog(boolean disable) {
        putAttribute(KEY_NO_SLOW_LOG, disable);
        return this;
    }

    public boolean isSilent() {
        return silent;
    }

    public NetRequest<T> setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * Package-private; BaseNetClient.createRequest sets it.
     */
    void setTag(Object tag) {
        this.tag = tag;
    }

    public void putAttribute(String key, Object val) {
        attributes.put(key, val);
    }

    /** Marks the request with a code of the caller's own, kept as its "requestCode" attribute. */
    public NetRequest<T> setRequestCode(int code) {
        attributes.put("requestCode", code);
        return this;
    }

    public void putHeader(String key, String val) {
        headers.put(key, val);
    }

    public void putIntParam(String key, int val) {
        putParam(key, String.valueOf(val));
    }

    public void putLongParam(String key, long val) {
        putParam(key, String.valueOf(val));
    }

    /**
     * Null values become empty strings, so buildUrl never encodes a null. A repeated key keeps its
     * last value.
     */
    public void putParam(String key, String val) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, val == null ? "" : val);
    }

    /**
     * The flag is set first so a delivery already on its way skips the callback. This also removes
     * a pending mock run, and logs "cancelled" only if no response has been delivered yet.
     */
    public void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (activeRequest != null && !activeRequest.isCanceled()) {
            activeRequest.cancel();
        }
        if (activeRequest == null || !activeRequest.hasHadResponseDelivered()) {
            Logger.debug("NetRequest#" + requestId, appendLog("cancelled"));
        }
    }
}

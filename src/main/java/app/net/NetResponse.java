/*
 * Result of one request as handed to listeners and callbacks: the parsed data or the exception
 * that ended it, the raw body and headers, cache flags, and free-form extras such as a total
 * count. The is-methods classify the stored exception by Volley or Gson type so callers can branch
 * on it. Most setters are package-private for NetRequest to fill.
 */
package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装服务端响应
 */
public class NetResponse<T> {
    private T data;
    private Exception error;
    /**
     * Set on the first delivery of a request that has a cache entry.
     */
    private boolean fromCache;
    /**
     * Set on a later delivery after the cached one, and also on errors that follow a cached
     * delivery.
     */
    private boolean revalidated;
    private String body;
    private Map<String, String> headers;
    private HashMap<String, Object> extras = new HashMap<>();

    public T getData() {
        return data;
    }

    /**
     * Cast without checking to the caller's chosen type, so a wrong choice fails only where the
     * result is used.
     */
    public <E extends Exception> E getError() {
        return (E) error;
    }

    public String getErrorMessage() {
        // Uses toString, so an ApiError yields its bare message.
        return hasError() ? error.toString() : null;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public int getTotalCount() {
        // Written by setTotalCount as a boxed Integer; returns 0 if it was never set.
        Integer num = (Integer) extras.get("key_total");
        return num == null ? 0 : num;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean isApiError() {
        return hasError() && error instanceof ApiError;
    }

    public boolean isNetworkError() {
        return hasError() && error instanceof NetworkError;
    }

    public boolean isServerError() {
        return hasError() && error instanceof ServerError;
    }

    public boolean isParseError() {
        // Volley's ParseError and Gson's JsonParseException, for example from IntegerDeserializer,
        // both count.
        return hasError() && (error instanceof ParseError
                || error instanceof JsonParseException);
    }

    public boolean isAuthError() {
        return hasError() && error instanceof AuthFailureError;
    }

    public boolean isCancelled() {
        // True for Volley's TimeoutError, the only type this method checks.
        return hasError() && error instanceof TimeoutError;
    }

    void setData(T d) {
        data = d;
    }

    void setError(Exception err) {
        error = err;
    }

    public void putExtra(String key, Object val) {
        extras.put(key, val);
    }

    public void setTotalCount(int count) {
        extras.put("key_total", count);
    }

    void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    void setRevalidated(boolean revalidate) {
        this.revalidated = revalidate;
    }

    void setBody(String body) {
        this.body = body;
    }

    void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}

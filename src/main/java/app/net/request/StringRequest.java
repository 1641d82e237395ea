/*
 * Builds a Volley string request whose headers, form params or raw body, content type and cache
 * lifetime come from setters called before it is queued. It decodes the response with its charset
 * and keeps the response headers for later reading. Volley reads the header and body getters when
 * it sends the request.
 */
package app.net.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * A Volley string request that carries the headers, form params or body, and cache policy that
 * NetRequest gives it, and keeps the response headers.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private Map<String, String> headers;
    private Map<String, String> params;
    private byte[] body;
    private String contentType;
    private long cacheTtl;
    private long cacheStaleMs;
    private Map<String, String> responseHeaders;
    private boolean cacheDelivered;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Never null: without set headers Volley gets an empty map.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params leave Volley's default body empty, so a request with neither a body
        // nor params sends none.
        return params;
    }

    @Override
    public String getBodyContentType() {
        return contentType != null ? contentType : super.getBodyContentType();
    }

    /**
     * A set body wins over the form params.
     */
    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        return body != null ? body : super.getBody();
    }

    /**
     * With a cache TTL the entry is kept that long whatever the server's cache headers say; the
     * stale time lets it be served while it is revalidated.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        responseHeaders = response.headers;
        String parsed;
        try {
            // The charset comes from the Content-Type header, or utf-8 when it names none; a name
            // the platform doesn't know throws and falls back to UTF-8 below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, StandardCharsets.UTF_8);
        }
        // Volley gives no entry when the headers forbid caching; with a TTL set, one is built from
        // the raw bytes so the response is cached anyway.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null && cacheTtl > 0) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.etag = response.headers.get("ETag");
            entry.responseHeaders = response.headers;
        }
        // Example: cacheTtl 60000 and cacheStaleMs 10000 at time T give softTtl T+10000 and ttl
        // T+60000, so Volley serves the entry as fresh for 10 s and, up to 60 s, serves it while
        // refreshing.
        if (entry != null && cacheTtl > 0) {
            long now = System.currentTimeMillis();
            entry.softTtl = now + cacheStaleMs;
            entry.ttl = now + cacheTtl;
        }
        return Response.success(parsed, entry);
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public boolean isCacheDelivered() {
        return cacheDelivered;
    }

    public void setCacheDelivered(boolean cacheDelivered) {
        this.cacheDelivered = cacheDelivered;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setShouldCacheResponse(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void setCacheTtl(long cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    public void setCacheStaleMs(long cacheStaleMs) {
        this.cacheStaleMs = cacheStaleMs;
    }
}

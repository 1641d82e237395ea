/*
 * Hooks a client receives at each stage of a NetRequest: start, timeout, success, failure.
 */
package app.net;

public interface RequestListener {
    void onStart(NetRequest<?> request);
    void onTimeout(NetRequest<?> request, long usedMs);
    void onSuccess(NetRequest<?> request, NetResponse<?> response);
    void onFailure(NetRequest<?> request, NetResponse<?> response);
}

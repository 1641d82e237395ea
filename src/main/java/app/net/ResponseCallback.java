package app.net;

/**
 * Parses a request's body and receives its outcome. parse runs first; then either onSuccess or
 * onError, and onComplete last.
 */
public abstract class ResponseCallback<T> {
    /**
     * A thrown exception turns the delivery into a failure; ApiError for a server-reported one.
     */
    public abstract T parse(String body, NetResponse<T> response) throws Exception;

    public void onSuccess(NetResponse<T> response) {
    }

    public void onError(NetResponse<T> response) {
    }

    public void onComplete(NetResponse<T> response) {
    }

    /**
     * Called while the request is overdue, with the time used so far.
     */
    public void onTimeout(long usedMs) {
    }
}

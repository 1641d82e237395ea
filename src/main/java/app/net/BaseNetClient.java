/*
 * Base for network clients. It builds requests on one Volley queue shared by the whole process,
 * tags each request with the owning context's string so they can be cancelled together, and
 * watches started requests for timeouts. The listener installed by setListener wraps the caller's
 * listener. It adds each started request with a positive timeout to a pending list and removes it
 * on success or failure. While that list is non-empty, a main-thread task runs about every 100 ms
 * and reports over-time requests. Call setListener before createRequest, because each request
 * keeps the listener it was created with.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseNetClient {
    /**
     * When set, the next getRequestQueue call restarts the shared queue before returning it.
     */
    private static boolean queueDirty;
    /**
     * Shared by every client instance. It is created on the first request, using the cache
     * directory of the context that asked first.
     */
    private static RequestQueue requestQueue;
    private static File cacheDir;
    private RequestListener listener;
    private Context context;
    private Handler handler;
    /**
     * Requests started with a positive timeout that have not yet had a success or failure.
     * dispatch scans this list for timeouts.
     */
    private ArrayList<NetRequest> pending;
    private boolean finishOnResponse = false;
    /**
     * True while dispatchTask is posted, so that scheduleDispatch does not post it a second time.
     */
    private boolean scheduled = false;

    public BaseNetClient(Context context, boolean finishOnResponse) {
        pending = new ArrayList<NetRequest>();
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.finishOnResponse = finishOnResponse;
        // Ties this client to the activity's lifecycle, so that destroying the activity calls
        // destroy and cancels this context's requests.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addActivityListener(lifecycleListener);
        }
    }

    private ActivityListener lifecycleListener = new ActivityListener() {
        @Override
        public void onDestroy() {
            destroy();
        }
    };

    /**
     * Requests with a timeout of zero or less are not watched. Adding a request starts the 100 ms
     * check if it is not already running.
     */
    private void trackRequest(NetRequest request) {
        if (request.getTimeoutMs() > 0) {
            scheduleDispatch();
            pending.add(request);
        }
    }

    /**
     * Removes the request by identity, not equals. Once nothing is pending, the periodic check
     * stops so the handler holds no task.
     */
    private void untrackRequest(NetRequest request) {
        for (int i = 0; i < pending.size(); i++) {
            if (pending.get(i) == request) {
                pending.remove(i);
                break;
            }
        }
        if (pending.isEmpty()) {
            cancelDispatch();
        }
    }

    private void scheduleDispatch() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(dispatchTask, 100);
        }
    }

    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            dispatch();
        }
    };

    private void cancelDispatch() {
        scheduled = false;
        handler.removeCallbacks(dispatchTask);
    }

    /**
     * 取消以当前上下文为标记提交的请求
     */
    public final void cancelRequestsForContext() {
        if (requestQueue != null) {
            // Cancels every request tagged with this context's string, including requests from
            // other clients on the same context. Does nothing if no queue has been built yet.
            requestQueue.cancelAll(context.toString());
        }
    }

    /**
     * Called by hand, by the activity's onDestroy hook, or after a response when finishOnResponse
     * is set.
     */
    public void destroy() {
        cancelDispatch();
        cancelRequestsForContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).removeActivityListener(lifecycleListener);
        }
    }

    protected final Context getContext() {
        return context;
    }

    /**
     * 创建一个网络请求
     */
    protected <T> NetRequest<T> createRequest(int method, String url, ResponseCallback<T> callback) {
        NetRequest<T> req = new NetRequest<T>(method, url, getRequestQueue(),
                callback, listener, context);
        // This tag is what cancelRequestsForContext later matches against.
        req.setTag(context.toString());
        return req;
    }

    /**
     * Builds the queue once, with a disk cache in the volley folder of the cache directory (10 *
     * 1024 * 1024 = 10485760 bytes), an HttpURLConnection-based network, and 4 dispatcher threads.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            cacheDir = new File(context.getCacheDir(), "volley");
            HurlStack stack = new HurlStack();
            BasicNetwork network = new BasicNetwork(stack);
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir, 10 * 1024 * 1024),
                    network, 4);
            requestQueue.start();
        } else if (queueDirty) {
            queueDirty = false;
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * The wrapper calls l first and does the tracking afterwards. With finishOnResponse set, the
     * whole client is destroyed after the first success or failure, which also cancels this
     * context's other requests.
     */
    protected void setListener(final RequestListener l) {
        listener = new RequestListener() {
            @Override
            public void onStart(NetRequest<?> request) {
                l.onStart(request);
                trackRequest(request);
            }

            @Override
            public void onTimeout(NetRequest<?> request, long timeMs) {
                l.onTimeout(request, timeMs);
            }

            @Override
            public void onSuccess(NetRequest<?> request,
                                  NetResponse<?> response) {
                l.onSuccess(request, response);
                untrackRequest(request);
                if (finishOnResponse) {
                    destroy();
                }
            }

            @Override
            public void onFailure(NetRequest<?> request,
                                  NetResponse<?> response) {
                l.onFailure(request, response);
                untrackRequest(request);
                if (finishOnResponse) {
                    destroy();
                }
            }
        };
    }

    /**
     * Clears scheduled first so the closing scheduleDispatch posts the task again. An over-time
     * request is reported on every pass until it is untracked. For example, a 3000 ms timeout
     * started at 0 is reported on the first pass after 3000 ms and then roughly every 100 ms.
     */
    private void dispatch() {
        scheduled = false;
        long now = System.currentTimeMillis();
        for (NetRequest req : pending) {
            // Time since the listener's onStart stamped startTime.
            long usedMs = now - req.getStartTime();
            if (usedMs > req.getTimeoutMs()) {
                listener.onTimeout(req, usedMs);
                if (req.getResponseParser() != null) {
                    req.getResponseParser().onTimeout(usedMs);
                }
            }
        }
        scheduleDispatch();
    }
}

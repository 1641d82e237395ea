/*
 * Network client that acts as its own request listener. On start it adds the subclass's headers
 * and a 30-day cache TTL. On failure it picks a user message by error type, shows it as a toast
 * unless the request is silent, and logs the error details. API errors take their text from
 * per-request overrides or an ignore list before falling back to the server message. In debug
 * builds, auth and parse failures that carry a body also open a dialog that renders the body as
 * HTML. Relative URLs get a base URL from the subclass or from the app's BuildConfig.
 */
package app.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import app.res.StringIds;

import com.android.volley.VolleyError;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * 通过Toast和Dialog显示错误信息
 */
public class ErrorReporter extends BaseNetClient implements RequestListener {
    /**
     * Static, so the 10-second toast throttle is shared by every reporter in the process.
     */
    private static long lastToastTime;
    /**
     * Static, so at most one debug dialog is open across all reporters. The dismiss listener
     * resets it.
     */
    private static boolean debugDialogShown = false;
    private Dialog dialog;
    private Toast toast;

    public ErrorReporter(Context context) {
        this(context, false);
    }

    public ErrorReporter(Context context, boolean finishOnResponse) {
        super(context, finishOnResponse);
        setListener(ErrorReporter.this);
    }

    private void showToast(CharSequence message) {
        // Drops a message that comes within 10 s of the last one shown. For example, after a toast
        // at 1000 ms, a call at 9000 ms is skipped and a call at 11000 ms is shown.
        if (System.currentTimeMillis() - lastToastTime < 10 * 1000) {
            return;
        }
        lastToastTime = System.currentTimeMillis();
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
        // Forgets the toast after showing it, so the next call builds a fresh one.
        toast = null;
    }

    private void showDebugDialog(NetResponse<?> response) {
        // Reads DEBUG from the app's BuildConfig by reflection. A null result, such as a missing
        // class or field, skips the dialog.
        Boolean isDebug = readBuildConfigField("DEBUG");
        if (!debugDialogShown && isDebug != null && isDebug && !TextUtils.isEmpty(response.getBody())
                && getContext() instanceof Activity) {
            Context ctx = getContext();
            // An earlier dialog of this reporter is dismissed before being replaced. The activity
            // destroy hook is added only while this reporter has no dialog yet.
            if (dialog != null) {
                dialog.dismiss();
            } else if (ctx instanceof BaseActivity) {
                ((BaseActivity) ctx).addActivityListener(new ActivityListener() {
                    @Override
                    public void onDestroy() {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
            }
            WebView wv = new WebView(ctx);
            dialog = new Dialog(ctx);
            // The content is 100 px narrower and 80 px shorter than the screen, for example 980 x
            // 1840 on a 1080 x 1920 display.
            dialog.setContentView(wv, new ViewGroup.LayoutParams(
                    ctx.getResources().getDisplayMetrics().widthPixels - 100,
                    ctx.getResources().getDisplayMetrics().heightPixels - 80));
            dialog.setTitle("服务端返回出错(测试用)");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    debugDialogShown = false;
                }
            });
            dialog.show();
            wv.loadData(response.getBody(), "text/html", "utf8");
            debugDialogShown = true;
        }
    }

    /**
     * Casts to whatever type the caller expects without checking, so a field of another type fails
     * at the caller's assignment. Any reflective failure prints the trace and returns null.
     */
    private <T> T readBuildConfigField(String name) {
        try {
            Class<?> cls = Class.forName(getContext().getPackageName() + ".BuildConfig");
            return (T) cls.getField(name).get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Custom texts win over the ignore list: a code present in both returns the custom text. Both
     * attributes are cast without checking, so they must hold a SparseArray of CharSequence and a
     * List of Integer. A null result means onFailure shows no toast.
     */
    private CharSequence resolveMessage(NetRequest<?> request, ApiError err) {
        int code = err.getCode();

        Object customMsgs = request.getAttribute("extra_key_custom_codes");
        if (customMsgs != null) {
            SparseArray<CharSequence> customMsg = (SparseArray<CharSequence>) customMsgs;
            if (customMsg.indexOfKey(code) >= 0) {
                return customMsg.get(code);
            }
        }

        Object ignoreCodes = request.getAttribute("extra_key_ignore_codes");
        if (ignoreCodes != null) {
            List<Integer> ignoredCodes = (List<Integer>) ignoreCodes;
            if (!ignoredCodes.isEmpty() && ignoredCodes.contains(code)) {
                return null;
            }
        }

        return err.getErrorMessage();
    }

    @Override
    public void onFailure(NetRequest<?> request, NetResponse<?> response) {
        CharSequence message;
        if (response.isApiError()) {
            message = resolveMessage(request, (ApiError) response.getError());
        } else if (response.isServerError()) {
            message = getContext().getString(StringIds.serverErrorMessageId);
        } else if (response.isCancelled() || response.isNetworkError()) {
            message = getContext().getString(StringIds.timeoutMessageId);
        } else if (response.isAuthError()) {
            message = getContext().getString(StringIds.timeoutMessageId);
            showDebugDialog(response);
        } else if (response.isParseError()) {
            message = getContext().getString(StringIds.networkErrorMessageId);
            showDebugDialog(response);
        } else {
            message = getContext().getString(StringIds.networkErrorMessageId);
        }
        // A null or empty message, such as one for an ignored API code, suppresses only the toast;
        // the logging below still runs.
        if (!request.isSilent() && !TextUtils.isEmpty(message)) {
            showToast(message);
        }
        if (response.hasError()) {
            Logger.warn("NetRequestError", response.getErrorMessage());
            if (response.getError() instanceof VolleyError) {
                VolleyError e = (VolleyError) response.getError();
                if (e.getMessage() != null) {
                    Logger.warn("NetRequestError", e.getMessage());
                }
                // Raw response bytes are decoded with the platform default charset for the log.
                if (e.networkResponse != null && e.networkResponse.data != null) {
                    Logger.warn("NetRequestError", new String(e.networkResponse.data));
                }
            }
        }
    }

    /**
     * Runs through BaseNetClient's wrapper before the request is tracked and before NetRequest
     * copies its headers. The literal 1000l keeps the product long: 2592000000 ms is above the int
     * maximum.
     */
    @Override
    public void onStart(NetRequest<?> request) {
        Map<String, String> headers = getExtraHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.putHeader(entry.getKey(), entry.getValue());
            }
        }
        // cache ttl, about 30d
        request.setCacheTtl(1000l * 60 * 60 * 24 * 30);
    }

    /**
     * Nothing to do here; tracking and finishOnResponse are handled by the BaseNetClient wrapper.
     */
    @Override
    public void onSuccess(NetRequest<?> request, NetResponse<?> response) {
    }

    @Override
    public void onTimeout(NetRequest<?> request, long usedMs) {
    }

    /**
     * Subclasses override this. The base version throws a NullPointerException, so a relative URL
     * fails without an override.
     */
    protected String getBaseUrl() {
        // 由子类覆盖
        throw null;
    }

    /**
     * Subclasses override this. The base version throws a NullPointerException, which onStart
     * would hit on every request.
     */
    protected Map<String, String> getExtraHeaders() {
        // 由子类覆盖
        throw null;
    }

    /**
     * 定制 url 生成规则
     */
    @Override
    protected <T> NetRequest<T> createRequest(int method, String url, ResponseCallback<T> callback) {
        // Only non-empty URLs that do not start with http (in any case) get a base. A slash is
        // added only if missing, so with base "B" both "user" and "/user" become "B/user". If no
        // base is found, the URL is passed through unchanged.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http")) {
            String base = getBaseUrl();
            if (TextUtils.isEmpty(base)) {
                base = readBuildConfigField("BASE_URL");
            }
            if (!TextUtils.isEmpty(base)) {
                url = base + (url.startsWith("/") ? "" : "/") + url;
            }
        }
        return super.createRequest(method, url, callback);
    }
}

/*
 * Full-screen dialog base that shows at most one dialog per context class at a time and queues the
 * rest. Static maps keyed by the context's class name hold a showing count and a FIFO queue of
 * weak references. show either displays the dialog and sets the count to 1 or adds it to the
 * queue. dismiss lowers the count and, when it reaches zero, shows the first queued dialog that is
 * still alive. The dialog also closes itself when the tracked activity is destroyed, and builds
 * its content from createContentView in onCreate.
 */
package com.gartera.chiease.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.Logger;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashMap;

public abstract class SingleInstanceDialog extends Dialog {

    protected View rootView;
    /**
     * Kept so that, when this dialog leaves the queue, the code can check whether its Activity is
     * finishing.
     */
    protected final Context context;
    // 同一界面同时只显示一个弹窗，其余的排队等待
    private final String dialogKey;
    private final BaseActivity activityTracker;
    /**
     * Showing count per key, where the key is the context's class name, so instances of the same
     * Activity class share one count and queue. show sets the count to 1, and dismiss lowers it
     * without going below 0.
     */
    private static final HashMap<String, Integer> activeCounts = new HashMap<>();
    /**
     * Waiting dialogs per key in FIFO order. Weak references let a queued dialog be
     * garbage-collected, and collected entries are skipped when the queue is read.
     */
    private static final HashMap<String, ArrayDeque<WeakReference<SingleInstanceDialog>>> pendingDialogs = new HashMap<>();

    public SingleInstanceDialog(Context context) {
        super(context, R.style.fullScreenDialog);
        this.context = context;
        dialogKey = context.getClass().getName();
        activityTracker = BaseActivity.findActivity(context);
        if (activityTracker != null) {
            activityTracker.addActivityListener(activityListener);
            // When the activity lays out under the status bar, the dialog calls
            // StatusBarHelper.setLightStatusBar and, on Android P and later, lets its window use
            // the short-edge display cutout area.
            int uiFlag = activityTracker.getWindow().getDecorView().getSystemUiVisibility();
            if ((uiFlag & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) > 0) {
                StatusBarHelper.setLightStatusBar(getWindow(), true, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(lp);
                }
            }
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void dismiss() {
        // A dialog still waiting in the queue only leaves it.
        ArrayDeque<WeakReference<SingleInstanceDialog>> queued = pendingDialogs.get(dialogKey);
        // A queued dialog was never counted, so returning here leaves the count of the showing
        // dialog unchanged.
        if (!isShowing() && queued != null && queued.removeIf(ref -> ref.get() == this)) {
            return;
        }
        super.dismiss();
        if (activityTracker != null) {
            activityTracker.removeActivityListener(activityListener);
        }
        // A missing entry is treated as 1, so the count drops to 0 and the queue is still checked.
        int count = activeCounts.containsKey(dialogKey) ? activeCounts.get(dialogKey) : 1;
        count = Math.max(0, count - 1);
        activeCounts.put(dialogKey, count);
        // Example: A shows (count 1), then B and C are queued; dismissing A brings the count to 0
        // and shows B, whose show sets the count back to 1 while C waits.
        if (count == 0) {
            // 检查待执行队列
            if (pendingDialogs.containsKey(dialogKey)) {
                ArrayDeque<WeakReference<SingleInstanceDialog>> deque = pendingDialogs.get(dialogKey);
                while (!deque.isEmpty()) {
                    // Collected references are dropped until the first live entry, which is
                    // handled and ends the loop.
                    WeakReference<SingleInstanceDialog> ref = deque.removeFirst();
                    SingleInstanceDialog next = ref.get();
                    if (next != null) {
                        // If the next dialog's Activity is finishing, the whole queue for this key
                        // is dropped instead of shown.
                        if (next.context instanceof Activity && ((Activity) next.context).isFinishing()) {
                            deque.clear();
                        } else {
                            // show sees a count of 0 here, so it displays the dialog directly and
                            // sets the count to 1.
                            next.show();
                        }
                        break;
                    }
                }
                if (deque.isEmpty()) {
                    pendingDialogs.remove(dialogKey);
                }
            }
        }
    }

    private final ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onDestroy() {
            if (isShowing()) {
                Logger.debug("Dialog", "auto close " + getClass().getSimpleName() + " on " + activityTracker.getClass().getSimpleName() + " close");
                SingleInstanceDialog.this.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppLanguage.applyLocale(getContext().getResources(), AppLanguage.current());

        FrameLayout container = new FrameLayout(getContext());
        View contentView = createContentView(LayoutInflater.from(getContext()), container);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The content gets the full screen width in pixels and the container's height.
        container.addView(contentView, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
        ViewBinder.bindView(this, contentView);
        // rootView is the wrapping container, not the view returned by createContentView.
        this.rootView = container;
        AnalyticsUtil.logEventWithPairs("dialog_show", "dialog", getClass().getSimpleName());
    }

    @Override
    public void show() {
        // A count of 0 or no entry means nothing is showing for this key; no finishing check is
        // made here.
        int count = activeCounts.containsKey(dialogKey) ? activeCounts.get(dialogKey) : 0;
        if (count <= 0) {
            super.show();
            activeCounts.put(dialogKey, 1);
        } else {
            ArrayDeque<WeakReference<SingleInstanceDialog>> deque;
            if (pendingDialogs.containsKey(dialogKey)) {
                deque = pendingDialogs.get(dialogKey);
            } else {
                deque = new ArrayDeque<>();
            }
            // A queued dialog is not shown now; it waits for the showing dialog's dismiss.
            deque.add(new WeakReference<>(this));
            pendingDialogs.put(dialogKey, deque);
        }
    }
}

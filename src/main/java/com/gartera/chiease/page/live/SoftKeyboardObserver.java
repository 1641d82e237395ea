/*
 * Watches the global layout of an activity's content view and resizes it when the visible window
 * area changes. A gap of more than 40 dp between the screen height and the visible height is
 * treated as an open soft keyboard. The private constructor registers the listener, which keeps
 * the instance reachable, so the static methods only create it. The callback, which may be null,
 * gets true when the keyboard opens and false when it closes.
 */
package com.gartera.chiease.page.live;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import app.callback.Action;

import com.common.lib.util.DensityUtil;

/**
 * 观察软键盘及布局调整
 */
public class SoftKeyboardObserver {
    private View contentView;
    private FrameLayout.LayoutParams layoutParams;
    private int originalHeight;
    private int screenHeight;
    private int lastVisibleHeight;
    private Action<Boolean> callback;

    private SoftKeyboardObserver(Activity activity, Action<Boolean> callback) {
        this.callback = callback;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutChanged);
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        originalHeight = layoutParams.height;
        // Holds the status bar height, which is added to the visible height while the keyboard is
        // open.
        screenHeight = DensityUtil.getStatusBarHeight(activity);
    }

    public static void observe(Activity activity) {
        new SoftKeyboardObserver(activity, null);
    }

    public static void observeWithCallback(Activity activity, Action<Boolean> callback) {
        new SoftKeyboardObserver(activity, callback);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void onLayoutChanged() {

        int h = getVisibleHeight();
        // The first layout pass only records the height because lastVisibleHeight starts at 0, and
        // an unchanged height does nothing.
        if (h != lastVisibleHeight && lastVisibleHeight != 0) {
            int screenH = contentView.getResources().getDisplayMetrics().heightPixels;
            int ima = screenH - h;
            if (Math.abs(ima) > DensityUtil.dpToPx(40.0F)) {
                // 软键盘已弹出
                layoutParams.height = screenH - ima + screenHeight;
                if (callback != null) {
                    callback.accept(true);
                }
            } else {
                // 软键盘已收起
                layoutParams.height = originalHeight;
                if (callback != null) {
                    callback.accept(false);
                }
            }
            contentView.requestLayout();
        }
        lastVisibleHeight = h;
    }
}

/*
 * Reports soft keyboard show and hide by watching the content view's height on every global
 * layout. The first non-zero height becomes a fixed baseline. After that, each height change calls
 * the listener with whether the height differs from the baseline and by how much: a 2000 px
 * baseline shrinking to 1200 gives (true, 800), and a return to 2000 gives (false, 0). The layout
 * listener is removed on BaseActivity destroy or by calling detach.
 */
package com.gartera.chiease.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import app.callback.PairAction;

/**
 * 软件盘切换监听器
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    private int lastStableHeight;
    private int lastHeight;
    private PairAction<Boolean, Integer> listener;

    public SoftKeyboardWatcher(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null)
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addActivityListener(new ActivityListener() {
                @Override
                public void onDestroy() {
                    detach();
                }
            });
        }
    }

    public void detach() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * @param listener PairAction<Boolean 是否弹出, Integer 软件盘高度或修改高度>
     */
    public void setListener(PairAction<Boolean, Integer> listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        int t = contentView.getHeight();
        // Skips layouts before the view has a size.
        if (t == 0) return;
        boolean changed = false;
        if (lastHeight == 0) {
            // 首次布局，仅记录初始高度
            lastHeight = lastStableHeight = t;
        } else if (lastHeight != t) {
            lastHeight = t;
            changed = true;
        }
        if (changed) {
            // Compares with the first height, not the previous one, so a second resize while the
            // keyboard is open still reports the full difference.
            boolean show = lastStableHeight != t;
            int diff = show ? (lastStableHeight - t) : 0;
            if (listener != null) {
                listener.accept(show, diff);
            }
        }
    }
}

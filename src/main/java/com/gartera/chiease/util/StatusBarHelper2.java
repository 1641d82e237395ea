/*
 * Colours the status bar on API 19. It makes the bar translucent, lays a plain view of the bar's
 * height across the top of the decor view, and pushes the first content child down by that height.
 * View tags keep repeated calls from stacking a second bar view or adding the margin twice.
 */
package com.gartera.chiease.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

@TargetApi(19)
class StatusBarHelper2 {
    private static final String TAG_STATUS_BAR_VIEW = "statusBarView";
    private static final String TAG_MARGIN_ADDED = "marginAdded";

    private static View addStatusBarView(Window window, int color, int barHeight) {
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        View statusBarView = new View(window.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(TAG_STATUS_BAR_VIEW);
        viewGroup.addView(statusBarView);
        return statusBarView;
    }

    /**
     * The tag guard adds the margin once per view: with a 72 px bar and topMargin 0, the first
     * call gives 72 and later calls keep 72. The cast needs FrameLayout.LayoutParams, and any
     * existing tag on the view is replaced.
     */
    private static void addTopMargin(View view, int height) {
        if (view == null) {
            return;
        }
        if (!TAG_MARGIN_ADDED.equals(view.getTag())) {
            FrameLayout.LayoutParams originalLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            originalLayoutParams.topMargin += height;
            view.setLayoutParams(originalLayoutParams);
            view.setTag(TAG_MARGIN_ADDED);
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Stays 0 when the system status_bar_height dimension is not found, which gives a
        // zero-height bar view and no added margin.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    private static void removeStatusBarView(Window window) {
        ViewGroup viewGroup = (ViewGroup) window.getDecorView();
        View statusBarView = viewGroup.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView != null) {
            viewGroup.removeView(statusBarView);
        }
    }

    static void setTranslucentStatus(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(window.getContext());
        // Removing the old tagged view first lets a later call change the colour.
        removeStatusBarView(window);
        addStatusBarView(window, color, statusBarHeight);
        addTopMargin(mChildView, statusBarHeight);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
    }
}

/*
 * Passes the window insets it receives to each child in turn and asks for a new inset pass
 * whenever a child is added, so late children also receive them.
 */
package com.common.lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * An implementation of FrameLayout that dispatches its WindowInsets to
 * all of its child views.
 */
public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // On API 21 and up, each added child triggers a new inset pass so it gets the current
        // insets.
        if (Build.VERSION.SDK_INT >= 21) {
            setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    requestApplyInsets();
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Each child gets the same insets object, which is then returned to the parent as
        // received.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        return insets;
    }
}

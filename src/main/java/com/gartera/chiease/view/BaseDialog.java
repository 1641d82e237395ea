/*
 * Base for app dialogs: a subclass supplies its content through createContentView, and onCreate
 * wraps it in a FrameLayout, gives it a width when it has none, binds it and logs a dialog_show
 * analytics event. A constructor flag docks the window at the bottom-left with its own animation.
 * The dialog registers a listener with the BaseActivity found from its context, so it closes
 * itself when that activity is destroyed, and it unregisters in dismiss. show does nothing while
 * that activity is finishing or destroyed.
 */
package com.gartera.chiease.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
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

public abstract class BaseDialog extends Dialog {

    /**
     * Read in onCreate: when true, the content gets the full screen width and the margin and ratio
     * hooks are ignored.
     */
    protected boolean bottomAligned;
    private final BaseActivity activityTracker;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean bottomAligned) {
        super(context, R.style.dialog);
        this.bottomAligned = bottomAligned;
        if (bottomAligned && getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            onWindowAttributesChanged(params);
            getWindow().setWindowAnimations(R.style.bottomDialog);
        }
        // May be null when no BaseActivity is found from the context; dismiss and show check for
        // null, and the listener is only registered when it is non-null.
        activityTracker = BaseActivity.findActivity(context);
        if (activityTracker != null) {
            activityTracker.addActivityListener(activityListener);
        }
    }

    /**
     * A positive value takes precedence over the width ratio, and the width becomes the screen
     * width minus twice this margin.
     */
    protected int getHorizontalMargin() {
        return 0;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * Used only when getHorizontalMargin is 0 or less; for example, 0.8 of a 1080 px screen gives
     * 864 px.
     */
    protected float getWidthRatio() {
        return 0.8f;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (activityTracker != null) {
            activityTracker.removeActivityListener(activityListener);
        }
    }

    // 所在 Activity 销毁时自动关闭弹窗
    private final ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onDestroy() {
            if (isShowing()) {
                Logger.debug("Dialog", "auto close " + getClass().getSimpleName() + " on " + activityTracker.getClass().getSimpleName() + " close");
                BaseDialog.this.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLanguage.applyLocale(getContext().getResources(), AppLanguage.current());
        FrameLayout container = new FrameLayout(getContext());
        View contentView = createContentView(LayoutInflater.from(getContext()), container);
        container.addView(contentView);
        // The automatic width applies only when the inflated view has no positive fixed width
        // (MATCH_PARENT and WRAP_CONTENT are negative) and no minimum width. For example, a 1080
        // px screen with a 24 px margin gives 1032 px.
        if (contentView.getLayoutParams().width <= 0 && contentView.getMinimumWidth() == 0) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            if (!bottomAligned) {
                int margin = getHorizontalMargin();
                width = margin > 0 ? (width - 2 * margin) : (int) (width * getWidthRatio());
            }
            contentView.setMinimumWidth(width);
            contentView.getLayoutParams().width = width;
        }
        setContentView(container);
        // Binding runs on the content view after it is attached, so subclasses can use bound
        // fields once super.onCreate returns.
        ViewBinder.bindView(this, contentView);
        AnalyticsUtil.logEventWithPairs("dialog_show", "dialog", getClass().getSimpleName());
    }

    @Override
    public void show() {
        // Without a tracked activity the dialog always shows; otherwise nothing happens while the
        // activity is finishing or destroyed.
        if (activityTracker == null || (!activityTracker.isFinishing() && !activityTracker.isDestroyed())) {
            super.show();
        }
    }
}

/*
 * Converts dp and sp to whole pixels using the system display metrics and reads the status and
 * navigation bar heights from platform dimens. It also hides the keyboard and pulses a view.
 */
package com.common.lib.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Converts dp and sp to pixels on the device's display, and other small view helpers.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        // Rounds to nearest: at density 1.5, 7 dp is 10.5 px and gives 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int spToPx(float sp) {
        // Also scales by the system font scale: density 2 with font scale 1.15 makes 10 sp into 23
        // px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getStatusBarHeight(Context context) {
        return dimenOf(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenOf(context, "navigation_bar_height");
    }

    private static int dimenOf(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier returns 0 for a name the platform doesn't define, so a missing dimen gives
        // 0 px.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Grows the view by a tenth and back once.
     */
    public static void pulse(View view) {
        AnimatorSet set = new AnimatorSet();
        // Key frames 1, 1.1, 1 on both axes over 300 ms grow and shrink the view around its pivot.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f));
        set.setDuration(300);
        set.start();
    }
}

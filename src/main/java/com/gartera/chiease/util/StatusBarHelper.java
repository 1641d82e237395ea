/*
 * Chooses a status bar treatment from the color's perceived brightness and the API level: Lollipop
 * and above delegate to StatusBarLollipopHelper, and KitKat uses a translucent status bar.
 */
package com.gartera.chiease.util;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public class StatusBarHelper {

    public static void setStatusBarColor(Window window, int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Weighted RGB brightness. Grey 128,128,128 gives about 0.502, which counts as light, so
        // below API 23 nothing is changed.
        double lightness = (0.299 * r + 0.587 * g + 0.114 * b) / 255;
        boolean isLightColor = 1 - lightness < 0.5;
        if (isLightColor && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipopHelper.setStatusBarColor(window, color, isLightColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper2.setTranslucentStatus(window, color);
        }
    }

    public static void setLightStatusBar(Window window, boolean light, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipopHelper.setStatusBarMode(window, light, translucent);
        }
    }
}

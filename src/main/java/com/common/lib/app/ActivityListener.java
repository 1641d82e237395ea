package com.common.lib.app;

import android.content.Intent;

/**
 * Receives an activity's lifecycle calls once added to a BaseActivity; each method is optional.
 */
public interface ActivityListener {
    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * For anonymous listeners that name it as a class.
     */
    class Adapter implements ActivityListener {
    }
}

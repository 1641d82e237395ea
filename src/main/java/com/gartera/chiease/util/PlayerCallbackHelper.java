/*
 * Accepts a player callback and does nothing with it.
 */
package com.gartera.chiease.util;

public final class PlayerCallbackHelper {
    public static void attachCallback(ExoAudioPlayer.PlayerCallback callback) {
        // intentionally empty
    }
}

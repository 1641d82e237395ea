/*
 * Static hook that a speech callback calls with itself and its reference text when evaluation
 * starts.
 */
package com.gartera.chiease.util;

public final class EvalCallbackHelper {
    public static void handleCallback(SpeechEvalManager.EvalCallback callback, String target) {
    }
}

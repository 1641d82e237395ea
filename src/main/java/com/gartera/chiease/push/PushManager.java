package com.gartera.chiease.push;

/**
 * The app's side of push: each provider's service hands the device token it is given to the
 * {@link Callback} that is set on it.
 */
public class PushManager {

    /**
     * Receives the device token of whichever push provider the device uses (FCM, HMS or Meizu).
     */
    public interface Callback {
        void onToken(String token);
    }
}

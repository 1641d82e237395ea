package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not found in the
 * registry here): the base of the app's push service. Push is a remote service that doesn't reach
 * this machine, so a plain stand-in whose callback is the app's to override.
 */
public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}

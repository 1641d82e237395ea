/*
 * Declares the push operations: register, set the token callback, set or bind an alias, and
 * unregister.
 */
package com.gartera.chiease.push;

import android.content.Context;

public interface PushService {
    void register(Context context);

    void setCallback(PushManager.Callback callback);

    void setAlias(String alias);

    void bindAlias(Context context, String alias);

    void unregister(Context context);
}

package com.gartera.chiease.page.dub.lesson;

import android.app.Activity;

/**
 * Called each time the user's own recording starts playing on a dubbing page. Nothing else in
 * the app listens for it, so it has nothing to do.
 */
final class UserSoundPlayHelper {
    static void onPlay(Activity activity) {
        // no listener
    }
}

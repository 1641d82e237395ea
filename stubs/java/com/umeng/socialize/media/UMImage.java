package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share (com.umeng.socialize, not served here): a picture to share, by URL.
 */
public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}

package com.gartera.chiease.util;

/**
 * A page to share: the server's share info (parsed from its reply, id is the share record that
 * afterShare reports), or one that a web page hands to JsBridge.
 */
public class ShareInfo {
    public String id;
    public String url;
    public String title;
    public String description;
    public String imageUrl;
    public String thumbUrl;

    public ShareInfo() {
    }

    public ShareInfo(String description, String imageUrl, String thumbUrl, String url, String title) {
        this.description = description;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.title = title;
    }
}

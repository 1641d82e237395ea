package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share (com.umeng.socialize, not served here): the platforms to share to or
 * sign in with.
 */
public enum SHARE_MEDIA {
    FACEBOOK, TWITTER, WHATSAPP, WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE;

    /** The platform of a name such as "weixin" or "QQ", or null. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}

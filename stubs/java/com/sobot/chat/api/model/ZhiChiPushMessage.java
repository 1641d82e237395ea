package com.sobot.chat.api.model;

import java.io.Serializable;

/**
 * Stand-in for the Sobot customer-chat SDK (com.sobot.chat, not served here): a message from a
 * customer-service agent, as the unread-count broadcast carries it.
 */
public class ZhiChiPushMessage implements Serializable {
    private String aface, face, aname, name, content, serviceOutTime;

    public String getAface() {
        return aface;
    }

    public String getFace() {
        return face;
    }

    public String getAname() {
        return aname;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getServiceOutTime() {
        return serviceOutTime;
    }
}

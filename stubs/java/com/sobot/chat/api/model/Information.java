/*
 * Plain holder of a chat user's details; this stub keeps remark, user_name and face with no
 * getter, so nothing reads them back.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;

/**
 * Stand-in for the Sobot customer-chat SDK (com.sobot.chat, not served here): who opens a chat
 * with customer service, and with which app key.
 */
public class Information implements Serializable {
    private String app_key, partnerid, remark, user_nick, user_name, user_emails, face;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_emails(String user_emails) {
        this.user_emails = user_emails;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_emails() {
        return user_emails;
    }
}

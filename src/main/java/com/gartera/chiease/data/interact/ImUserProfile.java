/*
 * Holds an IM user's profile: face URL, nickname, id, and the two strings sig and rtcsig. It
 * offers plain getters and setters with no validation, defaults or derived values, so every field
 * stays null until it is set.
 */
package com.gartera.chiease.data.interact;

public class ImUserProfile {
    private String faceUrl,nickName,id,sig,rtcsig;

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRtcsig() {
        return rtcsig;
    }

    public String getSig() {
        return sig;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRtcsig(String rtcsig) {
        this.rtcsig = rtcsig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}

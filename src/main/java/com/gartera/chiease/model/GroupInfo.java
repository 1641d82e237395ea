/*
 * Plain serializable record for a chat group and the current user's relation to it. Besides the
 * getters and setters, isManager, isOwner, isTop and isMute turn the integer codes role, top and
 * mute into booleans.
 */
package com.gartera.chiease.model;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private String id;
    private String imGroupId;
    private String name;
    private String intro;
    private String avatar;
    private String owner;
    private int members;
    private String notice;
    private String authority;
    /**
     * Role codes read here: 4 counts as owner, and 2 or 4 count as manager. Any other value,
     * including the default 0, is neither.
     */
    private int role;
    /**
     * Exactly 1 means pinned. Any other value, including the default 0, reads as false in isTop.
     */
    private int top;
    /**
     * Exactly 1 means muted. Any other value reads as false in isMute.
     */
    private int mute;
    private int status;
    private long recentContact;

    public String getAuthority() {
        return authority;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public String getIntro() {
        return intro;
    }

    public int getMembers() {
        return members;
    }

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public String getOwner() {
        return owner;
    }

    public long getRecentContact() {
        return recentContact;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public int getTop() {
        return top;
    }

    /**
     * An owner also counts as a manager, so a check on isManager passes owners too. For example,
     * role 4 makes both isManager and isOwner true, while role 2 makes only isManager true.
     */
    public boolean isManager() {
        return role == 2 || role == 4;
    }

    public boolean isMute() {
        return mute == 1;
    }

    public boolean isOwner() {
        return role == 4;
    }

    public boolean isTop() {
        return top == 1;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRecentContact(long recentContact) {
        this.recentContact = recentContact;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTop(int top) {
        this.top = top;
    }

}

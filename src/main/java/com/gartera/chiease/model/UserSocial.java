/*
 * Holds a user's ban state and social counts as read-only values. isBanned is true only when ban
 * equals 1; the ban start and end times are not consulted there.
 */
package com.gartera.chiease.model;

import java.io.Serializable;

public class UserSocial implements Serializable {
    private int ban;

    private long banTimeEd;

    private long banTimeSt;
    private int fans;
    private int follow;
    private int likes;

    public int getBan() {
        return this.ban;
    }

    public long getBanTimeEd() {
        return this.banTimeEd;
    }

    public long getBanTimeSt() {
        return this.banTimeSt;
    }

    public int getFans() {
        return this.fans;
    }

    public int getFollow() {
        return this.follow;
    }

    public int getLikes() {
        return this.likes;
    }

    public boolean isBanned() {
        return this.ban == 1;
    }
}

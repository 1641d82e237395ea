/*
 * Holds invite codes and reward amounts behind getters only. Its fields can be filled only by
 * writing them directly, as a reflection-based parser does; otherwise the codes stay null and the
 * rewards stay 0.
 */
package com.gartera.chiease.model;

import java.io.Serializable;

public class InviteInfo implements Serializable {
    private String inviteCode;
    private String bindInviteCode;
    private int inviteeReward;
    private int inviterReward;
    private int inviterRewardVip;

    public String getBindInviteCode() {
        return bindInviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getInviteeReward() {
        return inviteeReward;
    }

    public int getInviterReward() {
        return inviterReward;
    }

    public int getInviterRewardVip() {
        return inviterRewardVip;
    }
}

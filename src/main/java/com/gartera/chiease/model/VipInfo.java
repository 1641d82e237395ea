/*
 * VIP membership snapshot whose Y/N string flags become true only for exactly "Y". The
 * subscription, trial and expiring checks all start from isVip, so none of them is true for a
 * non-VIP. getExpireDate turns the millisecond expiry into a medium date string in the app
 * language's locale.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.AppLanguage;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class VipInfo implements Serializable {
    private String status;
    private String isNew;
    private String isExpiry;
    private String isSubscription;
    private String isVip;
    private long renewalTime;
    private long expiryDate;
    private int vipType;
    private int remainDay;

    /**
     * A non-positive expiryDate gives an empty string, as does any formatting exception; otherwise
     * the value is read as epoch milliseconds.
     */
    public String getExpireDate() {
        if (expiryDate <= 0) {
            return "";
        }
        try {
            Date min = new Date(expiryDate);
            return DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(min);

        } catch (Exception e) {
            return "";
        }
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public String getIsExpiry() {
        return isExpiry;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsSubscription() {
        return isSubscription;
    }

    public String getIsVip() {
        return isVip;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public long getRenewalTime() {
        return renewalTime;
    }

    public String getStatus() {
        return status;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isExpired(){
        return "Y".equals(isExpiry);
    }
    public boolean isExpiring(){
        // Covers only VIPs that are neither subscribed nor on trial, with 1 to 7 days left:
        // remainDay 7 gives true, while 0 or 8 gives false.
        return isVip() && !isSubscription() && !isTrialVip() && remainDay > 0 && remainDay <= 7;
    }

    public boolean isNewbie() {
        return "Y".equals(isNew);
    }

    public boolean isSubscription() {
        return isVip() && "Y".equals(isSubscription);
    }

    /**
     * 是否 是试用会员
     */
    public boolean isTrialVip(){
        // vipType 4 counts as a trial only when isVip is also "Y".
        return isVip() && vipType == 4 ;
    }

    public boolean isTrialVipExpiring(){
        // Unlike isExpiring there is no lower bound, so remainDay values of 2, 0 and -1 all give
        // true for a trial.
        return isTrialVip() && remainDay <= 2 ;
    }

    public boolean isVip() {
        return "Y".equals(isVip);
    }

}

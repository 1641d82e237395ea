/*
 * Holds a user's account, profile and study state, read from JSON through Gson field names, some
 * of which accept alternate keys. Identity is the userId alone: equals and hashCode use nothing
 * else, so two profiles with the same id match whatever their other fields hold. A few getters
 * derive values, such as the display name and region flag. Two setters update linked state as they
 * store the object, writing the VIP flag or the study status's seconds and date.
 */
package com.gartera.chiease.model;

import android.text.TextUtils;

import com.gartera.chiease.course2.StudyProgress;
import com.gartera.chiease.page.mine.SelectRegionActivity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class UserProfile implements Serializable, Cloneable {
    /**
     * Read from the JSON key headImgs, not avatar.
     */
    @SerializedName(value = "headImgs")
    private String avatar;
    private boolean block;
    private String bindInviteCode;

    private long birthdate;
    private int bonus;
    private int bonusVip;
    private String email;
    /**
     * Accepts either loginName or userName in JSON.
     */
    @SerializedName(value = "loginName", alternate = "userName")
    private String loginName;
    private String nickname;

    private String imid;

    private long lastLoginTime;
    private String region;
    private int role;

    private String sessionId;

    private int sex;

    private String signature;
    private String status;

    /**
     * Accepts either studyStatus or userStudy in JSON.
     */
    @SerializedName(value = "studyStatus", alternate = "userStudy")
    private StudyStatus studyStatus;

    private StudyProgress specificSummary;
    private UserSocial userSocial;
    private StudyPlanSummary studyPlanSummary;
    private VipInfo userVip;
    private String userId;
    private boolean follow;
    private boolean vip;
    private boolean trainee;
    private int num;
    private long regTime;


    // An invite code can only be bound within ten days of registration.
    public boolean canBindInviteCode() {
        // Needs a known registration time, less than 864,000,000 ms elapsed (ten days, which fits
        // in int before widening to compare with the long difference), and no code bound yet. A
        // profile registered three days ago has about 259,200,000 ms elapsed and qualifies if
        // bindInviteCode is null or empty. A regTime of 0 always fails.
        return regTime > 0 && new Date().getTime() - regTime < 10 * 24 * 3600 * 1000 && TextUtils.isEmpty(bindInviteCode);
    }

    @Override
    public UserProfile clone() {
        try {
            // Shallow copy: nested objects such as studyStatus, userSocial and userVip are shared
            // with the original, so changing them through the clone changes both.
            return (UserProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so a subclass instance never equals a UserProfile.
        if (o == null || UserProfile.class != o.getClass())
            return false;
        UserProfile that = (UserProfile) o;
        // Two profiles with a null userId are equal, matching hashCode's 31 for null.
        return Objects.equals(userId, that.userId);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBindInviteCode() {
        return bindInviteCode;
    }

    public long getBirthdate() {
        return birthdate;
    }

    public int getBonus() {
        return bonus;
    }

    public int getBonusVip() {
        return bonusVip;
    }

    public String getEmail() {
        return email;
    }

    public String getImid() {
        return imid;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        // Falls back from nickname to loginName to an empty string, so the result is never null;
        // an empty nickname is skipped like a null one.
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(loginName)) {
            return loginName;
        }
        return "";
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public long getRegTime() {
        return regTime;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionFlag() {
        // If findRegion finds no entry, the flag is an empty string.
        SelectRegionActivity.Region r = SelectRegionActivity.findRegion(this.region);
        return r == null ? "" : r.getFlag();
    }

    public int getRole() {
        return role;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public StudyProgress getSpecificSummary() {
        return specificSummary;
    }

    public String getStatus() {
        return status;
    }

    public StudyPlanSummary getStudyPlanSummary() {
        return studyPlanSummary;
    }

    public StudyStatus getStudyStatus() {
        return studyStatus;
    }

    public String getUserId() {
        return userId;
    }

    public UserSocial getUserSocial() {
        return userSocial;
    }

    public VipInfo getUserVip() {
        return userVip;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only userId; a null id gives 31.
        return 31 + (userId == null ? 0 : userId.hashCode());
    }

    public boolean isBanned() {
        // A profile without social data is treated as not banned.
        return userSocial != null && userSocial.isBanned();
    }

    public boolean isBlock() {
        return block;
    }

    /**
     * sex values other than 1 and 2 make both isFemale and isMale false.
     */
    public boolean isFemale() {
        return sex == 2;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isMale() {
        return sex == 1;
    }

    public boolean isRegistered() {
        // Only the exact string "0" counts; null or any other status gives false.
        return "0".equals(status);
    }

    public boolean isTrainee() {
        return trainee;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindInviteCode(String bindInviteCode) {
        this.bindInviteCode = bindInviteCode;
    }

    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setBonusVip(int bonusVip) {
        this.bonusVip = bonusVip;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSpecificSummary(StudyProgress specificSummary) {
        this.specificSummary = specificSummary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudyPlanSummary(StudyPlanSummary studyPlanSummary) {
        this.studyPlanSummary = studyPlanSummary;
    }

    public void setStudyStatus(StudyStatus studyStatus) {
        // The argument is dereferenced right away, so null throws a NullPointerException. When
        // Gson fills the object it sets fields directly, so these adjustments run only when this
        // setter is called.
        this.studyStatus = studyStatus;
        // Derives the seconds count as sixty times the duration figure, so 15 becomes 900,
        // overwriting any seconds value already stored.
        studyStatus.setTodayStudySecond(studyStatus.getTodayStudyDuration() * 60);
        studyStatus.setDateString(StudyStatus.getTodayString());
    }

    public void setTrainee(boolean trainee) {
        this.trainee = trainee;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSocial(UserSocial userSocial) {
        this.userSocial = userSocial;
    }

    public void setUserVip(VipInfo userVip) {
        this.userVip = userVip;
        // Copies the VIP flag from the new info, so a null argument throws; a later setVip call
        // can still set the flag apart from userVip.
        this.vip = userVip.isVip();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}

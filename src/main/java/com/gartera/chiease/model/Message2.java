/*
 * Models both personal messages and published notices, told apart by isNotice. Gson can fill it
 * from either shape because createTime and msgId accept alternate JSON keys. The time arrives as a
 * string; handleTime parses it once and caches the Date in createTime_, and both display methods
 * rely on that. Read state is kept in isRead for messages but in the inverted isUnread for
 * notices, and isRead() and setRead() hide that difference. Equality and hashing go by msgId only.
 */
package com.gartera.chiease.model;

import android.text.TextUtils;

import com.common.lib.util.DateUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.localized.LocalizedText;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class Message2 implements Serializable {
    private boolean isNotice;
    /**
     * Title and content start as empty LocalizedText objects. They stay non-null unless a setter
     * or parsed data stores null.
     */
    private LocalizedText titleMulti = new LocalizedText();
    private LocalizedText contentMulti = new LocalizedText();
    private String avatar;
    /**
     * Gson reads either "createTime" or "publishTime" into this field.
     */
    @SerializedName(alternate = "publishTime", value = "createTime")
    private String createTime;
    private String isRead;
    private String isUnread;
    /**
     * Gson reads either "msgId" or "noticeId" into this field.
     */
    @SerializedName(alternate = "noticeId", value = "msgId")
    private String msgId;
    private String targetAddress; //  跳转地址
    private String targetType;
    /**
     * Parsed cache of createTime. Calling setCreateTime later does not clear it, so handleTime
     * keeps returning the old Date unless setCreateTime_ is also called.
     */
    private Date createTime_;

    public String getAvatar() {
        return avatar;
    }

    public LocalizedText getContentMulti() {
        return contentMulti;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Date getCreateTime_() {
        return createTime_;
    }

    /**
     * Returns null when no time is available. Otherwise it formats with medium date and time
     * styles in the locale of the app's current language.
     */
    public String getDateTimeString() {
        if (handleTime() == null) return null;
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, AppLanguage.current().getLocale());
        return format.format(createTime_);
    }

    public boolean isNotice() {
        return isNotice;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsUnread() {
        return isUnread;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public String getTargetType() {
        return targetType;
    }

    /**
     * Returns null when no time is available. A time on the current day shows as hour and minute,
     * such as 09:15. Any other day shows month and day only, with no year.
     */
    public String getTimeString() {
        if (handleTime() == null) return null;
        Date today = new Date();
        if (DateUtils.isSameDay(createTime_, today)) {
            return DateUtils.format(createTime_, "HH:mm");
        } else {
            return DateUtils.format(createTime_, "MM-dd");
        }
    }

    public LocalizedText getTitleMulti() {
        return titleMulti;
    }

    /**
     * Parses createTime on the first call and caches the Date, so later calls skip parsing. A null
     * or empty createTime leaves the result null.
     */
    public Date handleTime() {
        if (createTime_ == null && !TextUtils.isEmpty(createTime)) {
            createTime_ = DateUtils.parseDefault(createTime);
        }
        return createTime_;
    }

    @Override
    public int hashCode() {
        return msgId != null ? msgId.hashCode() : 0;
    }

    /**
     * Depends only on msgId, matching hashCode, and two null msgIds count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || Message2.class != obj.getClass()) return false;
        Message2 message = (Message2) obj;
        return msgId == null ? message.msgId == null : msgId.equals(message.msgId);
    }

    /**
     * A notice counts as read unless isUnread is exactly "Y", so a missing flag means read. A
     * message counts as read only when isRead is exactly "Y", so a missing flag means unread.
     */
    public boolean isRead() {
        if (isNotice) {
            return !"Y".equals(isUnread);
        }
        return "Y".equals(isRead);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime_(Date createTime_) {
        this.createTime_ = createTime_;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsUnread(String isUnread) {
        this.isUnread = isUnread;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    /**
     * Writes the flag that isRead() checks for the current kind, so isRead() then returns true.
     * isNotice must already be set, because flipping it afterwards makes isRead() consult the
     * other flag.
     */
    public void setRead() {
        if (isNotice) {
            isUnread = "N";
        } else {
            isRead = "Y";
        }
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTitleMulti(LocalizedText titleMulti) {
        this.titleMulti = titleMulti;
    }
}

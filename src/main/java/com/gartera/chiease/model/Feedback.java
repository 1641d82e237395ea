/*
 * Holds one feedback entry together with the reply to it, so a conversation can be shown as a list
 * of entries. toReply turns the reply fields into a separate entry marked as written by a teacher.
 * isTimeNearTo tells whether two entries are within five minutes of each other.
 */
package com.gartera.chiease.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class Feedback implements Serializable {
    private long feedbackTime;
    private String content;
    private String[] imagePaths;
    /**
     * isReplied reads this as a "Y" flag; any other value, including null, means not replied.
     */
    private String isReplied;
    private String replyBy;
    private String replyInfo;
    private long replyTime;
    private boolean isTeacher;

    public String getContent() {
        return content;
    }

    public long getFeedbackTime() {
        return feedbackTime;
    }

    public String[] getImagePaths() {
        return imagePaths;
    }

    public String getIsReplied() {
        return isReplied;
    }

    public String getReplyBy() {
        return replyBy;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public long getReplyTime() {
        return replyTime;
    }

    /**
     * Date reads feedbackTime as milliseconds since the epoch.
     */
    public String getTimeString(DateFormat format) {
        return format.format(new Date(feedbackTime));
    }

    public boolean isReplied() {
        return "Y".equals(isReplied);
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    /**
     * 300000 ms is five minutes, and the check works the same in either order. For example, times
     * 1000000 and 1250000 differ by 250000, so they count as near.
     */
    public boolean isTimeNearTo(Feedback feedback) {
        return Math.abs(feedbackTime - feedback.feedbackTime) <= 300000L;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedbackTime(long feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setImagePaths(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setIsReplied(String isReplied) {
        this.isReplied = isReplied;
    }

    public void setReplyBy(String replyBy) {
        this.replyBy = replyBy;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    /**
     * Content comes from replyInfo and the time from replyTime. imagePaths, isReplied and
     * replyInfo stay null on the new entry, and its replyTime stays 0.
     */
    public Feedback toReply() {
        Feedback reply = new Feedback();
        reply.content = replyInfo;
        reply.replyBy = replyBy;
        reply.feedbackTime = replyTime;
        reply.isTeacher = true;
        return reply;
    }

}

/*
 * Per-user study statistics: punch-in counts and streaks, study time, rank, level, points and the
 * coin balance, kept as plain fields with no checks between them. It is Serializable, so every
 * field is written along with it. CourseItem2 reads the coin from the application user's instance
 * and writes it back after a paid unlock, so this object is shared state. getTodayString is static
 * and depends only on the clock.
 */
package com.gartera.chiease.model;

import com.common.lib.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class StudyStatus implements Serializable {
    private String userId;
    private int punchTime;
    private int degree;
    private int rank;
    private int punchFlag;
    /**
     * 今日的学习时长
     */
    private int todayStudyDuration = 0;
    /**
     * studyDuration and todayStudyDuration are separate counters; nothing here derives one from
     * the other.
     */
    private int studyDuration;
    private int studyDay;
    /**
     * Coin balance; showUnlockDialog compares it with a course's price, and buy lowers it by that
     * price through setCoin after a successful unlock.
     */
    private int coin;
    private int recordCount;
    private int punchDay;
    /**
     * 是否有新课
     */
    private boolean newVideo;
    /**
     * 是否有学习报告
     */
    private boolean studyReport;

    private int dubCount;
    /**
     * Nothing keeps maxLastingPunchDay at or above lastingPunchDay; each is set on its own.
     */
    private int maxLastingPunchDay;
    private int lastingPunchDay;
    private int challengeScore;

    private int lexiconNum;
    /**
     * Like todayStudyDuration this starts at 0, the same as Java's default, and changes only
     * through its setter.
     */
    private int todayStudySecond = 0;
    private int userLevel;
    private int userPoint;
    /**
     * Kept as a plain string; nothing here parses it or compares it with getTodayString.
     */
    private String dateString;


    public int getChallengeScore() {
        return challengeScore;
    }

    public int getCoin() {
        return coin;
    }

    public String getDateString() {
        return dateString;
    }

    public int getDegree() {
        return degree;
    }

    public int getDubCount() {
        return dubCount;
    }

    public int getLastingPunchDay() {
        return lastingPunchDay;
    }

    public int getLexiconNum() {
        return lexiconNum;
    }

    public int getMaxLastingPunchDay() {
        return maxLastingPunchDay;
    }

    public int getPunchDay() {
        return punchDay;
    }

    public int getPunchFlag() {
        return punchFlag;
    }

    public int getPunchTime() {
        return punchTime;
    }

    public int getRank() {
        return rank;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getStudyDay() {
        return studyDay;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public int getTodayStudyDuration() {
        return todayStudyDuration;
    }

    public int getTodayStudySecond() {
        return todayStudySecond;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public boolean isNewVideo() {
        return newVideo;
    }

    public boolean isStudyReport() {
        return studyReport;
    }

    /**
     * 设置挑战分数
     */
    public void setChallengeScore(int challengeScore) {
        this.challengeScore = challengeScore;
    }

    /**
     * Accepts any int, including a negative one; no bounds are checked.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDubCount(int dubCount) {
        this.dubCount = dubCount;
    }

    public void setLastingPunchDay(int lastingPunchDay) {
        this.lastingPunchDay = lastingPunchDay;
    }

    public void setLexiconNum(int lexiconNum) {
        this.lexiconNum = lexiconNum;
    }

    public void setMaxLastingPunchDay(int maxLastingPunchDay) {
        this.maxLastingPunchDay = maxLastingPunchDay;
    }

    public void setNewVideo(boolean newVideo) {
        this.newVideo = newVideo;
    }

    public void setPunchDay(int punchDay) {
        this.punchDay = punchDay;
    }

    public void setPunchFlag(int punchFlag) {
        this.punchFlag = punchFlag;
    }

    public void setPunchTime(int punchTime) {
        this.punchTime = punchTime;
    }

    /**
     * 设置排名
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public void setStudyReport(boolean studyReport) {
        this.studyReport = studyReport;
    }

    public void setTodayStudyDuration(int todayStudyDuration) {
        this.todayStudyDuration = todayStudyDuration;
    }

    public void setTodayStudySecond(int todayStudySecond) {
        this.todayStudySecond = todayStudySecond;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    /**
     * Each call reads the clock again, so two calls around midnight can return different days; the
     * pattern gives a four-digit year, then a two-digit month and day.
     */
    public static String getTodayString() {
        return DateUtils.format(new Date(), "yyyy-MM-dd");
    }
}

/*
 * Holds one chapter's data as a Serializable bean: identifiers linking it to a course and part,
 * counters such as coin, score and study figures, and three LocalizedText texts. Each field has a
 * plain getter and setter with no validation. Setters only store the value they receive, and no
 * field is derived from another.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;

public class CourseChapter implements Serializable {
    private String chapterId;
    /**
     * Starts as an empty LocalizedText, so getChapterMulti returns a usable object until
     * setChapterMulti replaces it, possibly with null.
     */
    private LocalizedText chapterMulti = new LocalizedText();
    private int chapterNum;
    private String chapterType;
    private int coin;
    private String courseId;
    private String courseType;
    private int degree;
    private int finishChapter;
    private String finishTime;
    private String imagePath;
    /**
     * Unlike the other two localized fields, this one has no initializer and stays null until
     * setIntroMulti is called, so readers of getIntroMulti must handle null.
     */
    private LocalizedText introMulti;
    private LocalizedText nameMulti = new LocalizedText();
    private String partId;
    private int score;
    private int studyDuration;
    private int studyNum;
    /**
     * Kept as a long while the other study figures are int, so values beyond the int range fit
     * here; getStudyTime and setStudyTime use the same width.
     */
    private long studyTime;
    private String type;
    private int userCoin;

    public String getChapterId() {
        return this.chapterId;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this chapter.
     */
    public LocalizedText getChapterMulti() {
        return this.chapterMulti;
    }

    public int getChapterNum() {
        return this.chapterNum;
    }

    public String getChapterType() {
        return this.chapterType;
    }

    public int getCoin() {
        return this.coin;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getCourseType() {
        return this.courseType;
    }

    public int getDegree() {
        return this.degree;
    }

    public int getFinishChapter() {
        return this.finishChapter;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public LocalizedText getIntroMulti() {
        return this.introMulti;
    }

    public LocalizedText getNameMulti() {
        return this.nameMulti;
    }

    public String getPartId() {
        return this.partId;
    }

    public int getScore() {
        return this.score;
    }

    public int getStudyDuration() {
        return this.studyDuration;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public long getStudyTime() {
        return this.studyTime;
    }

    public String getType() {
        return this.type;
    }

    public int getUserCoin() {
        return this.userCoin;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Replaces the object wholesale and accepts null, which undoes the empty default set on the
     * field.
     */
    public void setChapterMulti(LocalizedText chapterMulti) {
        this.chapterMulti = chapterMulti;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setChapterType(String chapterType) {
        this.chapterType = chapterType;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setFinishChapter(int finishChapter) {
        this.finishChapter = finishChapter;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    /**
     * As with setChapterMulti, a null argument leaves getNameMulti returning null instead of the
     * default empty text.
     */
    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    /**
     * Stores the value unchanged; no unit conversion is applied here.
     */
    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }
}

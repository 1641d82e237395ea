/*
 * Holds one course as read by Gson from JSON, with its lessons under the "chapterList" key, and
 * presents it to shared list code through the CourseItem interface. Display text lives in
 * LocalizedText fields. getName and getIntro replace a null one with an empty LocalizedText before
 * reading, so a JSON null does not break them. Lock state comes from two places: isLock returns
 * the stored lock flag, while isForVip is decided by CourseLocks from this object. The unlock cost
 * reported to CourseItem is price, not coin.
 */
package com.gartera.chiease.course.model;

import android.content.Context;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.CourseLocks;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.course.word.VideoLesson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course implements CourseItem {
    /**
     * Gson fills lessons from the JSON key chapterList; the Java field name itself is not used as
     * a key.
     */
    @SerializedName("chapterList")
    private List<Lesson> lessons;
    private String courseId;
    private String imagePath;
    /**
     * Initialised so a course built in code has a name object; Gson can still overwrite it with
     * null when the JSON holds null, hence the guards in getName and getIntro.
     */
    private LocalizedText nameMulti = new LocalizedText();
    private LocalizedText introMulti = new LocalizedText();
    private int chapterNum;
    private int degree;
    private int finishChapter;
    private String free;
    private int coin;
    private String recommend;
    private int price;
    private int score;
    private boolean flag;
    private int userCoin;
    private int studyNum;
    private VideoLesson video;
    private boolean lock;


    public int getChapterNum() {
        return chapterNum;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    public int getDegree() {
        return degree;
    }
    /**
     * Turns the numeric degree into a label via AppConstants.getCourseLevelLabel; the Context is
     * only passed through to that lookup.
     */
    public String getDegreeName(Context context) {
        return AppConstants.getCourseLevelLabel(context, degree);
    }

    public int getFinishChapter() {
        return finishChapter;
    }

    public String getFree() {
        return free;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    public String getIntro() {
        // Replaces a null intro with an empty LocalizedText and keeps it, so later getIntroMulti
        // calls also see a non-null value.
        if (introMulti == null) {
            introMulti = new LocalizedText();
        }
        return introMulti.getValue();
    }

    @Override
    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public String getName() {
        if (nameMulti == null) {
            nameMulti = new LocalizedText();
        }
        return nameMulti.getValue();
    }
    @Override
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public int getPrice() {
        return price;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getScore() {
        return score;
    }

    @Override
    public int getStudyNum() {
        return studyNum;
    }

    /**
     * Reports price as the unlock cost, so changing price changes what CourseItem callers see as
     * that cost; coin is a separate value and is not used here.
     */
    @Override
    public int getUnlockCoin() {
        return price;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public VideoLesson getVideo() {
        return video;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Delegated to CourseLocks with this course, independent of the lock field that isLock
     * returns.
     */
    @Override
    public boolean isForVip() {
        return CourseLocks.isCourseLocked(this);
    }

    @Override
    public boolean isLock() {
        return lock;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setFinishChapter(int finishChapter) {
        this.finishChapter = finishChapter;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIntroMulti(LocalizedText intro) {
        this.introMulti = intro;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setNameMulti(LocalizedText name) {
        this.nameMulti = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setVideo(VideoLesson video) {
        this.video = video;
    }

}

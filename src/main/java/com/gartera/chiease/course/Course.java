/*
 * Holds one course as Gson builds it from JSON, with `@SerializedName` mapping the keys isFree,
 * imagePath or mainImg, and chapterList onto fields, and the chapter list held as Lesson objects.
 * The name and intro come from LocalizedText holders; getName and getIntro put back an empty
 * holder when a null one was set, so they never dereference null. Through CourseItem,
 * getUnlockCoin reports price, and isForVip defers to CourseLocks rather than to the stored lock
 * flag.
 */
package com.gartera.chiease.course;

import android.content.Context;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.CourseLocks;
import com.gartera.chiease.localized.LocalizedText;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Course implements CourseItem {
    private String courseId;
    private int degree;
    /**
     * The JSON key "isFree" is kept as the raw string it arrives as; nothing here turns it into a
     * boolean.
     */
    @SerializedName("isFree")
    private String free; //是否免费

    private int chapterNum;              //课程共多少个课节章节
    private int coin;
    private int finishChapter;            //已完成的章节

    @Override
    public int getUnlockCoin() {
        // Reports price, the coins needed to unlock; the separate coin field is not involved.
        return price;
    }

    /**
     * These start non-null on construction, but setIntroMulti or setNameMulti can still store
     * null, which is why getIntro and getName re-check.
     */
    private LocalizedText introMulti = new LocalizedText();    //简介
    private LocalizedText nameMulti = new LocalizedText();     //课程名称

    @Override
    public int getStudyNum() {
        return studyNum;
    }

    private int studyNum;                //已学习人数
    private String isRecommend;          //是否推荐
    private boolean lock;
    /**
     * Gson fills imagePath from either key; if both appear, the one read last wins.
     */
    @SerializedName(value = "imagePath", alternate = "mainImg")
    private String imagePath;                 //封面图
    private int score;                   //已评分数
    /**
     * Lessons are stored as deserialized; nothing in this class calls Lesson.init, so section
     * times stay as the JSON gave them until that runs.
     */
    @SerializedName("chapterList")
    private List<Lesson> lessons;        //该课程下的课节
    private boolean flag;
    private int price;                 //解锁该课程所需金币数
    private int userCoin;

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

    public String getDegreeName(Context context) {
        // Maps the numeric degree to a display label through AppConstants, the same helper Lesson
        // uses for its own degree.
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
        // Recreates an empty holder instead of throwing when the holder is null, so the result is
        // whatever LocalizedText returns for an empty holder.
        if (introMulti == null) {
            introMulti = new LocalizedText();
        }
        return introMulti.getValue();
    }

    @Override
    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    public String getIsRecommend() {
        return isRecommend;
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

    public int getScore() {
        return score;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public boolean isForVip() {
        // Computed on each call by CourseLocks from this course, independent of the deserialized
        // lock field that isLock returns.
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

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setPrice(int price) {
        this.price = price;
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
}

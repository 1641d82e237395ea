/*
 * Wraps either of two course types into one serializable list item: a dub course from
 * course.Course or an oral course from course.model.Course. The courseType tag records which one
 * it came from. The constructors copy fields in, and toDub or toOral rebuild a new Course of the
 * matching type. start uses the tag to choose which detail screen to open. Equality and hashing
 * use only courseId, so an oral item and a dub item with the same id count as equal.
 */
package com.gartera.chiease.model;

import android.app.Activity;
import android.view.View;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;

import java.io.Serializable;

public class CourseItem implements Serializable {
    private String courseId;
    /**
     * Only the constructors set this to exactly "dub" or "oral". setCourseType can store any other
     * string, and then isDub and isOral are both false and start opens nothing.
     */
    private String courseType; // oral或dub
    private LocalizedText nameMulti;
    private String imagePath;
    private int studyNum;

    private int chapterNum;
    private int finishChapter;
    private int degree;
    private int coin;
    private int userCoin;
    private int score;
    private boolean flag;

    /**
     * Leaves courseType null, so isOral and isDub both return false until setCourseType is called.
     */
    public CourseItem() {
    }

    /**
     * coin, userCoin and score are not copied from a dub Course, so they stay 0 for dub items.
     */
    public CourseItem(com.gartera.chiease.course.Course course) {
        courseType = "dub";
        courseId = course.getCourseId();
        nameMulti = course.getNameMulti();
        imagePath = course.getImagePath();
        studyNum = course.getStudyNum();
        chapterNum = course.getChapterNum();
        finishChapter = course.getFinishChapter();
        degree = course.getDegree();
        flag = course.isFlag();
    }

    /**
     * Copies every field, including coin, userCoin and score, which the dub constructor skips.
     */
    public CourseItem(com.gartera.chiease.course.model.Course course) {
        courseType = "oral";
        courseId = course.getCourseId();
        nameMulti = course.getNameMulti();
        imagePath = course.getImagePath();
        studyNum = course.getStudyNum();
        chapterNum = course.getChapterNum();
        finishChapter = course.getFinishChapter();
        degree = course.getDegree();
        coin = course.getCoin();
        userCoin = course.getUserCoin();
        score = course.getScore();
        flag = course.isFlag();
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public int getCoin() {
        return coin;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }

    public int getDegree() {
        return degree;
    }

    public int getFinishChapter() {
        return finishChapter;
    }

    public String getImagePath() {
        return imagePath;
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public int getScore() {
        return score;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public boolean isDub() {
        return "dub".equals(courseType);
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isOral() {
        return "oral".equals(courseType);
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

    public void setCourseType(String courseType) {
        this.courseType = courseType;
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

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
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

    /**
     * Checks oral first and passes the clicked view along. Dub items pass null as the third
     * argument instead. Any other tag, including null, falls through and does nothing.
     */
    public void start(Activity activity, View view) {
        if (isOral()) {
            OralCourseDetailActivity.startFromCourse(activity, toOral(), view);
        } else if (isDub()) {
            DubCourseDetailActivity.start(activity, toDub(), null);
        }
    }

    /**
     * Builds a new dub Course from the shared fields only, so coin, userCoin and score are left
     * out. nameMulti is the same reference, not a copy.
     */
    public com.gartera.chiease.course.Course toDub() {
        com.gartera.chiease.course.Course course = new com.gartera.chiease.course.Course();
        course.setCourseId(courseId);
        course.setNameMulti(nameMulti);
        course.setImagePath(imagePath);
        course.setStudyNum(studyNum);
        course.setChapterNum(chapterNum);
        course.setFinishChapter(finishChapter);
        course.setDegree(degree);
        course.setFlag(flag);

        return course;
    }

    /**
     * Full reverse of the oral Course constructor. nameMulti is shared by reference, so editing it
     * changes both objects.
     */
    public com.gartera.chiease.course.model.Course toOral() {
        com.gartera.chiease.course.model.Course course = new com.gartera.chiease.course.model.Course();
        course.setCourseId(courseId);
        course.setNameMulti(nameMulti);
        course.setImagePath(imagePath);
        course.setStudyNum(studyNum);
        course.setChapterNum(chapterNum);
        course.setFinishChapter(finishChapter);
        course.setDegree(degree);
        course.setCoin(coin);
        course.setUserCoin(userCoin);
        course.setScore(score);
        course.setFlag(flag);

        return course;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a CourseItem.
     * Course type is not compared: an oral item with id "7" equals a dub item with id "7".
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj != null && CourseItem.class == obj.getClass()) {

            CourseItem item = (CourseItem) obj;
            return courseId == null ? item.courseId == null : courseId.equals(item.courseId);
        }
        return false;
    }

    /**
     * Agrees with equals because both depend only on courseId; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return courseId != null ? courseId.hashCode() : 0;
    }
}

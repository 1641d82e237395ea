/*
 * Represents one part of a study catalog, holding its questions, scoring figures, rewards and
 * resource paths. Score, weak point and pass logic are handed to LessonScores together with this
 * object, so StudyPart only stores the data those shared routines read and write through the
 * ScoredLesson methods. Resource prefixing goes through ResourceUpdatable: updateResource walks
 * the question list, and updateFieldResource passes a single field name to ResourceUrlUtil. The
 * questions list is read from JSON under the key questionList.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.course2.LessonScores;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.NonNull;

public class StudyPart implements ScoredLesson, ResourceUpdatable {
    private int coin;
    private List<CourseItem2> courseList;
    private String finish;
    private String focus;
    private String icon;
    private LocalizedText nameMulti = new LocalizedText();
    private int partGroup;
    private String partId;
    @SerializedName(value = "questionList")
    private List<Question> questions;
    private int score;
    private int star;
    private String studyId;
    private int userCoin;
    private int userStar;
    private int wrongNum;
    private String zipPath;

    @Override
    public int getCoin() {
        return this.coin;
    }

    public List<CourseItem2> getCourseList() {
        return this.courseList;
    }

    public String getFinish() {
        return this.finish;
    }

    public String getFocus() {
        return this.focus;
    }

    public String getIcon() {
        return this.icon;
    }

    @Override
    public LocalizedText getNameMulti() {
        return this.nameMulti;
    }

    public int getPartGroup() {
        return this.partGroup;
    }

    public String getPartId() {
        return this.partId;
    }

    @Override
    public List<Question> getQuestions() {
        return this.questions;
    }

    @Override
    public int getScore() {
        return this.score;
    }

    @Override
    public int getStar() {
        return this.star;
    }

    @Override
    public String getStudyId() {
        return this.studyId;
    }

    @Override
    public int getUserCoin() {
        return this.userCoin;
    }

    @Override
    public int getUserStar() {
        return this.userStar;
    }

    @NonNull
    @Override
    public List<Integer> getWeakPoints(int threshold) {
        // Computes nothing itself; LessonScores.computeWeakPoints receives this part and the
        // caller's threshold, and the annotation documents a non-null result for callers.
        return LessonScores.computeWeakPoints(this, threshold);
    }

    public int getWrongNum() {
        return this.wrongNum;
    }

    public String getZipPath() {
        return this.zipPath;
    }

    @Override
    public boolean isGood() {
        // Pass or fail is decided wholly by LessonScores.isPassing on this part's data, so
        // changing the rule there changes it for any other type that delegates the same way.
        return LessonScores.isPassing(this);
    }

    /**
     * These group checks compare partGroup with the fixed values 2, 9 and 1. A part matches at
     * most one of them, and any other value makes all three false.
     */
    public boolean isOral() {
        return this.partGroup == 2;
    }

    public boolean isTest() {
        return this.partGroup == 9;
    }

    public boolean isVideo() {
        return this.partGroup == 1;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseList(List<CourseItem2> courseList) {
        this.courseList = courseList;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setPartGroup(int partGroup) {
        this.partGroup = partGroup;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    @Override
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void setScoreAndStar(int score) {
        // Unlike setScore, which only stores the number, this passes the raw score to
        // LessonScores.applyScore along with this part, leaving any derived updates to that
        // routine.
        LessonScores.applyScore(this, score);
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    @Override
    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    @Override
    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public void updateFieldResource(String suffix, String fieldName) {
        // Touches only the one field the caller names, through ResourceUrlUtil with this part as
        // the target.
        ResourceUrlUtil.prefixFieldUrl(this, suffix, fieldName);
    }

    @Override
    public void updateResource(String resourcePrefix) {
        // A missing question list is skipped rather than failing; icon and zipPath are not changed
        // by this method.
        if (this.questions != null) {
            for (Question q : questions) {
                // Each question receives the same prefix and updates its own resources.
                q.updateResource(resourcePrefix);
            }
        }
    }
}

/*
 * Holds one exercise set: course name, level, coin values, question ids and Question objects, a
 * study id, a wrong-set size and a zip URL. updateResource walks the questions and lets each
 * Question rewrite its own resource paths with the base URL, while updateFieldResource prefixes
 * one named field of this object through ResourceUrlUtil.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;

import java.io.Serializable;
import java.util.List;

public class ExerciseCourse implements Serializable, ResourceUpdatable {
    private int coin;
    private String courseName;
    private int level;
    /**
     * Kept apart from questions; nothing in this class keeps the two lists in step.
     */
    private List<String> questionIds;
    private List<Question> questions;
    private String studyId;
    private int userCoin;
    private int wrongSetSize;
    private String zipUrl;

    public int getCoin() {
        return coin;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getLevel() {
        return level;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public String getStudyId() {
        return studyId;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public int getWrongSetSize() {
        return wrongSetSize;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setWrongSetSize(int wrongSetSize) {
        this.wrongSetSize = wrongSetSize;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    @Override
    public void updateFieldResource(String fieldName, String baseUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, baseUrl);
    }

    /**
     * A null questions list is skipped; elements must be non-null, since each is dereferenced.
     * zipUrl is not prefixed here, only when named through updateFieldResource.
     */
    @Override
    public void updateResource(String baseUrl) {
        List<Question> list = this.questions;
        if (list != null) {
            for (Question question : list) {
                question.updateResource(baseUrl);
            }
        }
    }
}

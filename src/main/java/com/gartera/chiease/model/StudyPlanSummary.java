/*
 * Carries a user's plan progress: which plan, catalog and part are current, progress and reward
 * figures, and optionally the full catalog list. clone gives a light copy without that list.
 * isHasPlan folds the finish flag into the stored hasPlan value, so reading it back after
 * setHasPlan can differ from what was set.
 */
package com.gartera.chiease.model;

import java.io.Serializable;
import java.util.List;

public class StudyPlanSummary implements Serializable, Cloneable {
    private List<StudyCatalog> catalogList;
    private String currentCatelog;
    private String currentFinish;
    private String currentPart;
    private String currentPlan;
    private int degree;
    private int degreeObject;
    private boolean hasPlan;
    private int rank;
    private int studyDay;
    private int studyDuration;
    private int studyPlanRewardCoin;
    private int targetStudyDuration;

    // The copy does not carry the catalog list.
    @Override
    public StudyPlanSummary clone() {
        try {
            // Object.clone copies every field shallowly; the String and int fields need no deeper
            // copy since strings are immutable.
            StudyPlanSummary s = (StudyPlanSummary) super.clone();
            // Only the copy's reference is cleared, so the original keeps its catalog list.
            s.setCatalogList(null);
            return s;
        }catch (CloneNotSupportedException e) {
            // Since the class implements Cloneable, super.clone does not throw here; this branch
            // only satisfies the checked exception.
            return this;
        }
    }

    public List<StudyCatalog> getCatalogList() {
        return this.catalogList;
    }

    public String getCurrentCatelog() {
        return this.currentCatelog;
    }

    public String getCurrentFinish() {
        return this.currentFinish;
    }

    public String getCurrentPart() {
        return this.currentPart;
    }

    public String getCurrentPlan() {
        return this.currentPlan;
    }

    public int getDegree() {
        return this.degree;
    }

    public int getDegreeObject() {
        return this.degreeObject;
    }

    public int getRank() {
        return this.rank;
    }

    public int getStudyDay() {
        return this.studyDay;
    }

    public int getStudyDuration() {
        return this.studyDuration;
    }

    public int getStudyPlanRewardCoin() {
        return this.studyPlanRewardCoin;
    }

    public int getTargetStudyDuration() {
        return this.targetStudyDuration;
    }

    public boolean isHasPlan() {
        // True only when hasPlan is set and currentFinish is not exactly "Y". The match is
        // case-sensitive, and a null currentFinish counts as unfinished. For example, hasPlan true
        // with "Y" gives false, while "N" or null gives true.
        return this.hasPlan && !"Y".equals(this.currentFinish);
    }

    public void setCatalogList(List<StudyCatalog> catalogList) {
        this.catalogList = catalogList;
    }

    public void setCurrentCatelog(String currentCatelog) {
        this.currentCatelog = currentCatelog;
    }

    public void setCurrentFinish(String currentFinish) {
        this.currentFinish = currentFinish;
    }

    public void setCurrentPart(String currentPart) {
        this.currentPart = currentPart;
    }

    public void setCurrentPlan(String currentPlan) {
        this.currentPlan = currentPlan;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDegreeObject(int degreeObject) {
        this.degreeObject = degreeObject;
    }

    public void setHasPlan(boolean hasPlan) {
        this.hasPlan = hasPlan;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public void setStudyPlanRewardCoin(int studyPlanRewardCoin) {
        this.studyPlanRewardCoin = studyPlanRewardCoin;
    }

    public void setTargetStudyDuration(int targetStudyDuration) {
        this.targetStudyDuration = targetStudyDuration;
    }
}

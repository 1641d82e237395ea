/*
 * Serializable snapshot of a learner's progress on one Course: accuracy, coins, degree and degree
 * target, punch counts and time, rank, stars, and study time counters. Its one derived value,
 * hasPlan, reads degreeObject and punchTime; every other method stores or returns a single field.
 */
package com.gartera.chiease.course2;

import java.io.Serializable;

public class StudyProgress implements Serializable {
    private int accuracy;
    private int coin;
    /**
     * Being Serializable, Java serialization of this object also needs the referenced Course to be
     * serializable when it is non-null.
     */
    private Course course;
    private int degree;
    private int degreeObject;
    private int lastingPunchDay;
    private int punchDay;
    private int punchTime;
    private int rank;
    private int star;
    private int studiedTime;
    private int studyDay;
    private int studyDuration;

    public int getAccuracy() {
        return accuracy;
    }

    public int getCoin() {
        return coin;
    }

    public Course getCourse() {
        return course;
    }

    public int getDegree() {
        return degree;
    }

    public int getDegreeObject() {
        return degreeObject;
    }

    public int getLastingPunchDay() {
        return lastingPunchDay;
    }

    public int getPunchDay() {
        return punchDay;
    }

    public int getPunchTime() {
        return punchTime;
    }

    public int getRank() {
        return rank;
    }

    public int getStar() {
        return star;
    }

    public int getStudiedTime() {
        return studiedTime;
    }

    public int getStudyDay() {
        return studyDay;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    /**
     * True only when both degreeObject and punchTime are positive; since int fields default to 0,
     * a fresh instance has no plan, and degreeObject 5 with punchTime 0 still gives false.
     */
    public boolean hasPlan() {
        return degreeObject > 0 && punchTime > 0;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDegreeObject(int degreeObject) {
        this.degreeObject = degreeObject;
    }

    public void setLastingPunchDay(int lastingPunchDay) {
        this.lastingPunchDay = lastingPunchDay;
    }

    public void setPunchDay(int punchDay) {
        this.punchDay = punchDay;
    }

    public void setPunchTime(int punchTime) {
        this.punchTime = punchTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStudiedTime(int studiedTime) {
        this.studiedTime = studiedTime;
    }

    public void setStudyDay(int studyDay) {
        this.studyDay = studyDay;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }
}

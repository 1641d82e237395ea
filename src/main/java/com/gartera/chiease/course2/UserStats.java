/*
 * Read-only bundle of twelve int counters such as coin, rank, score and study times. The class
 * declares no setters or constructor, so a new instance reports 0 for each until its private
 * fields are filled from outside these methods, and unlike StudyProgress it is not Serializable.
 */
package com.gartera.chiease.course2;

public class UserStats {
    private int coin;
    private int efficiency;
    private int finishNum;
    private int growth;
    private int lastingPunchDay;
    private int punchDay;
    private int punchTime;
    private int rank;
    private int score;
    private int studyTime;
    private int totalStudyDuration;
    private int userPoint;

    public int getCoin() {
        return coin;
    }

    public int getEfficiency() {
        return efficiency;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public int getGrowth() {
        return growth;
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

    public int getScore() {
        return score;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public int getTotalStudyDuration() {
        return totalStudyDuration;
    }

    public int getUserPoint() {
        return userPoint;
    }
}

/*
 * Describes one study session to be recorded, built mostly through the two oral factories, which
 * fill the course type, study way, entity and duration in whole seconds.
 */
package com.gartera.chiease.model;

import java.io.Serializable;

public class StudyRecord implements Serializable {
    public static StudyRecord ofOralLexicon(String oralId, long durationMilli) {
        StudyRecord r = StudyRecord.ofOralListen(oralId, durationMilli);
        // Reuses the listen record and only swaps the course type, so studyWay stays "listen".
        r.courseType = "lexicon";
        return r;
    }

    public static StudyRecord ofOralListen(String oralId, long durationMilli) {
        StudyRecord r = new StudyRecord();
        r.courseType = "oral";
        r.studyWay = "listen";
        r.entityId = oralId;
        // Rounds milliseconds up to whole seconds: 1500 gives 2, 1000 gives 1, 1 gives 1, and 0
        // gives 0.
        r.studyDuration = (int) Math.ceil(durationMilli / 1000.0);
        return r;
    }

    private String entityId;
    private String studyWay;
    private String courseType;
    private int studyDuration;

    public String getCourseType() {
        return courseType;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public String getStudyWay() {
        return studyWay;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public void setStudyWay(String studyWay) {
        this.studyWay = studyWay;
    }
}

/*
 * Models one course unit that groups CourseParts, with localized names, culture text and progress
 * fields filled through setters. Identity rests only on unitId: equals and hashCode both use it,
 * so two instances with the same id match in sets and maps. isLocked is derived from the parts, so
 * the unit's lock state follows whatever each part's isAvailable reports when it is called.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.localized.LocalizedStrings;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.course.word.VideoLesson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseUnit implements Serializable {
    /**
     * Unlike nameMulti and cultureDefinitionMulti, this field starts null, so callers must check
     * it.
     */
    private LocalizedText cultureMulti;
    /**
     * Gson reads this field from either the "nameMulti" or the "unitMulti" key and writes it as
     * "nameMulti".
     */
    @SerializedName(alternate = "unitMulti", value = "nameMulti")
    private LocalizedText nameMulti = new LocalizedText();
    private List<LocalizedText> contentMulti;
    private String unitId;
    private int ordinal;
    private int type;
    private int status;
    private int userStar;
    private int star;
    private int score;
    private int studyNum;
    private int level;
    private String finish;
    private String focus;
    private LocalizedStrings cultureDefinitionMulti = new LocalizedStrings();
    private boolean current;
    private String courseId;
    /**
     * Read by isLocked; may be null.
     */
    private List<CoursePart> partList;
    private VideoLesson videoCourse;

    /**
     * Matches only the exact CourseUnit class, so a subclass instance is never equal. It compares
     * unitId alone, ignoring status, stars and parts, and expects unitId to be set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> clazz = obj.getClass();
        if (CourseUnit.class == clazz) {
            CourseUnit unit = (CourseUnit) obj;
            return unitId.equals(unit.unitId);
        }
        return false;
    }

    public List<LocalizedText> getContentMulti() {
        return contentMulti;
    }

    public String getCourseId() {
        return courseId;
    }

    public LocalizedStrings getCultureDefinitionMulti() {
        return cultureDefinitionMulti;
    }

    public LocalizedText getCultureMulti() {
        return cultureMulti;
    }

    public String getFinish() {
        return finish;
    }

    public String getFocus() {
        return focus;
    }

    public int getLevel() {
        return level;
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public List<CoursePart> getPartList() {
        return partList;
    }

    public int getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }

    public int getStatus() {
        return status;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public int getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getUserStar() {
        return userStar;
    }

    public VideoLesson getVideoCourse() {
        return videoCourse;
    }

    /**
     * Hashes the same unitId that equals compares; changing unitId while the unit is in a hash set
     * or map hides it there.
     */
    @Override
    public int hashCode() {
        return unitId.hashCode();
    }

    public boolean isCurrent() {
        return current;
    }

    /**
     * Returns false as soon as one part is unlocked, and treats a null or empty partList as
     * locked. For example, parts that are locked, unlocked and locked give false at the second
     * part.
     */
    public boolean isLocked() {
        if (partList != null && !partList.isEmpty()) {
            for (CoursePart part : partList) {
                if (!part.isLocked()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setContentMulti(List<LocalizedText> contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCultureDefinitionMulti(LocalizedStrings cultureDefinitionMulti) {
        this.cultureDefinitionMulti = cultureDefinitionMulti;
    }

    public void setCultureMulti(LocalizedText cultureMulti) {
        this.cultureMulti = cultureMulti;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setPartList(List<CoursePart> partList) {
        this.partList = partList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public void setVideoCourse(VideoLesson videoCourse) {
        this.videoCourse = videoCourse;
    }
}

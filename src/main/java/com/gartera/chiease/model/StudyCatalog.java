/*
 * Groups study parts and course items under one catalog, as an element nested in StudyPlan's
 * catalog list. It has no setters, so nothing here changes its fields once they are filled.
 * courseList and partList stay null when absent, while nameMulti defaults to an empty
 * LocalizedText.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.util.List;

public class StudyCatalog implements Serializable {
    private String catelogId;
    private List<CourseItem2> courseList;
    private String finish;
    private String focus;
    private String imagePath;
    private LocalizedText nameMulti = new LocalizedText();
    private List<StudyPart> partList;
    private int partNum;

    public String getCatelogId() {
        return this.catelogId;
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

    public String getImagePath() {
        return this.imagePath;
    }

    public LocalizedText getNameMulti() {
        return this.nameMulti;
    }

    public List<StudyPart> getPartList() {
        return this.partList;
    }

    public int getPartNum() {
        return this.partNum;
    }
}

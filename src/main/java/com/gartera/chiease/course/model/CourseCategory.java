/*
 * Describes a course category and lets it appear wherever a CourseItem is expected. Members that
 * only make sense for a course return fixed values: no course id, no intro, zero learners and
 * unlock cost, and never locked, so CourseItem callers must handle the nulls. Unlike Course, the
 * name has no null guard beyond its initial empty LocalizedText.
 */
package com.gartera.chiease.course.model;

import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.CourseLocks;
import com.gartera.chiease.localized.LocalizedText;

public class CourseCategory implements CourseItem {
    private String categoryCode;
    private String categoryId;
    private String icon;
    private String imagePath;
    private int ordinal;
    private LocalizedText nameMulti = new LocalizedText();

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns null because a category has no course id; code that keys on course ids must check
     * for it.
     */
    @Override
    public String getCourseId() {
        return null;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    @Override
    public LocalizedText getIntroMulti() {
        return null;
    }

    @Override
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public int getOrdinal() {
        return ordinal;
    }

    @Override
    public int getStudyNum() {
        return 0;
    }

    @Override
    public int getUnlockCoin() {
        return 0;
    }

    @Override
    public boolean isForVip() {
        // Still asks CourseLocks, even though isLock always returns false for a category.
        return CourseLocks.isCourseLocked(this);
    }

    @Override
    public boolean isLock() {
        return false;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

}

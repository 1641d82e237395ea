package com.gartera.chiease.localized;

import java.io.Serializable;

/**
 * What course lists, unlock dialogs and the buy request read of any kind of course.
 */
public interface CourseItem extends Serializable {
    String getCourseId();

    String getImagePath();

    LocalizedText getNameMulti();

    LocalizedText getIntroMulti();

    int getStudyNum();

    int getUnlockCoin();

    boolean isForVip();

    boolean isLock();
}

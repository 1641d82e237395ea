package com.gartera.chiease.localized;

/**
 * The VIP lock of courses whose data carries no forVip flag.
 */
public final class CourseLocks {
    private CourseLocks() {
    }

    /**
     * A course with an id and an unlock price is for VIP members; a category (no id) or a course
     * without a price is not.
     */
    public static boolean isCourseLocked(CourseItem course) {
        return course.getCourseId() != null && course.getUnlockCoin() > 0;
    }
}

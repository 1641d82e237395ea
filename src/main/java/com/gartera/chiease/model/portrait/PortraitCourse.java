package com.gartera.chiease.model.portrait;

import com.gartera.chiease.localized.CourseItem;

/**
 * A course whose cover is a portrait (36:49) image; the home grid shapes its thumbnail so.
 */
public interface PortraitCourse extends CourseItem {
}

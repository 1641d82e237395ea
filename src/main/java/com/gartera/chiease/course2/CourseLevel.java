/*
 * Groups a list of units under one level. init prepares each unit for display and then sets status
 * to 1 if at least one unit is unlocked, otherwise to 0. isLocked reads that status, so it
 * reflects the units only after init has run.
 */
package com.gartera.chiease.course2;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class CourseLevel implements Serializable{
    private String title;
    private List<Unit> units;
    private int status;
    private String courseId;
    private int level;

    public String getCourseId() {
        return courseId;
    }

    public int getLevel() {
        return level;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public List<Unit> getUnits() {
        return units;
    }

    public int getStatus() {
        return status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnits(List<Unit> units) {
        this.units = units;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLocked() {
        return status != 1;
    }

    public void init(Context context){
        // status is reset first, so a null or empty unit list leaves the level locked, even if it
        // was unlocked before.
        status = 0;
        if(units != null && !units.isEmpty()){
            for(Unit unit: units){
                unit.init(context);
                if(!unit.isLocked()){
                    status = 1;
                }
            }
        }
    }
}

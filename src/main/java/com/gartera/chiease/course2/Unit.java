/*
 * Describes one unit inside a course level, holding its parts and its lock, star and score fields.
 * init, called by CourseLevel.init, replaces the title with a localized string. Test units, where
 * type is 2, fill the placeholder with their level, and every other unit fills it with its
 * ordinal. isLocked treats status 0 as locked and any other value as unlocked, and CourseLevel
 * uses that to decide whether the level itself is open.
 */
package com.gartera.chiease.course2;

import android.content.Context;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;

import java.io.Serializable;
import java.util.List;

public class Unit implements Serializable {
    private int level;
    private int ordinal;
    private String title;
    private String icon;
    private List<UnitPart> parts;
    private int type;
    private int status;
    private int star;
    private int userStar;
    private int score;
    private String unitId;

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getType() {
        return type;
    }

    public List<UnitPart> getParts() {
        return parts;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLocked() {
        return status == 0;
    }

    public boolean isTest() {
        return type == 2;
    }

    public String getIcon() {
        return icon;
    }

    public int getStar() {
        return star;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParts(List<UnitPart> parts) {
        this.parts = parts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void init(Context context) {
        // Any title set before init is discarded. The ordinal is passed as stored, with no offset.
        this.title = isTest() ? StringUtils.replacePlaceholders(context.getString(R.string.f_9_3),this.level) : StringUtils.replacePlaceholders(context.getString(R.string.f_1_1), this.ordinal);
    }
}

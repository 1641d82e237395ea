/*
 * Describes one part of a unit. setGroup turns a raw group number into a zero-based index that
 * selects a localized type label in init and drives isGame and isUnitTest. init also builds a
 * one-based display title from ordinal, initializes each lesson, and marks the part unlocked when
 * any lesson is. selected is transient UI state, so it is not serialized.
 */
package com.gartera.chiease.course2;

import android.content.Context;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;

import java.io.Serializable;
import java.util.List;

public class UnitPart  implements Serializable{
    private int group;
    private String title;
    private int status;
    private int ordinal;
    private String type;
    /**
     * Indexed by group, so it needs an entry for each index from 0 to 3 that setGroup can produce.
     */
    private static final int[] TYPES = {
            R.string.str_7_1,
            R.string.str_1_6,
            R.string.str_7_2,
            R.string.str_5_9
    };
    private List<Lesson2> lessons;
    private List<String> vocabularies;
    private List<Question> wrongQuestions;
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Groups 4..8 fold into 1 and 9 into 4, then stored zero-based.
    public boolean setGroup(int group){
        // Out-of-range input returns false and leaves the stored group unchanged. The resulting
        // mapping is 1 to 0, 2 to 1, 3 to 2, 4 through 8 to 0, and 9 to 3.
        if(group < 1 || group > 9){
            return false;
        }
        if(group >= 4 && group <= 8){
            group = 1;
        }
        group = group == 9 ? 4 : group;
        this.group = group - 1;
        return true;
    }

    public int getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return status != 1;
    }


    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public boolean isUnitTest() {
        // Index 3 comes only from raw group 9, and index 1 only from raw group 2.
        return group == 3;
    }

    public boolean isGame() {
        return group == 1;
    }

    public List<Lesson2> getLessons() {
        return lessons;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public List<String> getVocabularies() {
        return vocabularies;
    }

    public List<Question> getWrongQuestions() {
        return wrongQuestions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLessons(List<Lesson2> lessons) {
        this.lessons = lessons;
    }

    public void setVocabularies(List<String> vocabularies) {
        this.vocabularies = vocabularies;
    }

    public void setWrongQuestions(List<Question> wrongQuestions) {
        this.wrongQuestions = wrongQuestions;
    }

    public void init(Context context){
        // ordinal is zero-based, so ordinal 0 is shown with the number 1.
        this.title = StringUtils.replacePlaceholders(context.getString(R.string.f_1_100), this.ordinal + 1);
        // Relies on group being 0..3, the range setGroup produces.
        this.type = context.getString(TYPES[group]);
        // status is only ever raised to 1 here and never reset. A part with no unlocked lessons
        // keeps whatever status it already had.
        if(lessons != null){
            for(Lesson2 lesson: lessons){
                lesson.init(context);
                if(!lesson.isLocked()){
                    status = 1;
                }
            }
        }
    }
}

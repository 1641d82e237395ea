/*
 * Top level of the study hierarchy: a plan holds a list of StudyCatalog entries, each of which
 * holds parts and course items. It is read-only; catalogList may be null, while nameMulti and
 * studyObjectMulti start as empty LocalizedText objects.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.util.List;

public class StudyPlan implements Serializable {
    private List<StudyCatalog> catalogList;
    private String finish;
    private String id;
    private LocalizedText nameMulti = new LocalizedText();
    private String planCode;
    private LocalizedText studyObjectMulti = new LocalizedText();
    private int targetStudyDuration;

    public List<StudyCatalog> getCatalogList() {
        return this.catalogList;
    }

    public String getFinish() {
        return this.finish;
    }

    public String getId() {
        return this.id;
    }

    public LocalizedText getNameMulti() {
        return this.nameMulti;
    }

    public String getPlanCode() {
        return this.planCode;
    }

    public LocalizedText getStudyObjectMulti() {
        return this.studyObjectMulti;
    }

    public int getTargetStudyDuration() {
        return this.targetStudyDuration;
    }
}

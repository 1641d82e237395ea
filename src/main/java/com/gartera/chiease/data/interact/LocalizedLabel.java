/*
 * Holds a label and a title as LocalizedText plus a type string. It has only getters, so no code
 * here sets its fields.
 */
package com.gartera.chiease.data.interact;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;

public class LocalizedLabel implements Serializable {
    LocalizedText label, title;
    String type;

    public LocalizedText getLabel() {
        return label;
    }

    public LocalizedText getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

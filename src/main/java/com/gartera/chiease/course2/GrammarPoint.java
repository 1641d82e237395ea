/*
 * Holds one grammar point: its id plus localized definition and example strings. Both start as
 * fresh LocalizedStrings objects, so the getters return non-null unless a setter is given null.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.localized.LocalizedStrings;

import java.io.Serializable;

public class GrammarPoint implements Serializable {
    private String grammarId;
    private LocalizedStrings definitionMulti = new LocalizedStrings();
    private LocalizedStrings exampleMulti = new LocalizedStrings();

    public LocalizedStrings getDefinitionMulti() {
        return definitionMulti;
    }

    public LocalizedStrings getExampleMulti() {
        return exampleMulti;
    }

    public String getGrammarId() {
        return grammarId;
    }

    public void setDefinitionMulti(LocalizedStrings definitionMulti) {
        this.definitionMulti = definitionMulti;
    }

    public void setExampleMulti(LocalizedStrings exampleMulti) {
        this.exampleMulti = exampleMulti;
    }

    public void setGrammarId(String grammarId) {
        this.grammarId = grammarId;
    }
}

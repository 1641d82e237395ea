/*
 * Describes one selectable option of a Question: its text, pinyin and media paths, plus a selected
 * flag set from outside. Two options are equal when their optionId values are equal, and
 * updateResource prefixes only the img and audio paths.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;

import java.io.Serializable;
import java.util.Objects;

public class QuestionChoice implements Serializable, ResourceUpdatable {
    /**
     * Integer rather than int, so it can be null; unboxing a null getIdx() result into an int
     * throws.
     */
    private Integer idx;
    private String audio, content, img, optionId, optionCode, participle, pinyin, questionId;
    private LocalizedText contentMulti;
    private boolean selected;

    /**
     * Compares only optionId, through Objects.equals. Two options whose optionId is null count as
     * equal, and the selected flag and content play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || QuestionChoice.class != obj.getClass()) return false;
        QuestionChoice that = (QuestionChoice) obj;
        return Objects.equals(optionId, that.optionId);
    }

    public String getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public LocalizedText getContentMulti() {
        return contentMulti;
    }

    public Integer getIdx() {
        return idx;
    }

    public String getImg() {
        return img;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getParticiple() {
        return participle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Matches equals: a null optionId hashes to 0, so all such options share one bucket.
     */
    @Override
    public int hashCode() {
        return optionId != null ? optionId.hashCode() : 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setParticiple(String participle) {
        this.participle = participle;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void updateFieldResource(String fieldName, String prefixUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
    }

    /**
     * Prefixes img first, then audio. content, pinyin and contentMulti are left untouched.
     */
    @Override
    public void updateResource(String prefixUrl) {
        updateFieldResource("img", prefixUrl);
        updateFieldResource("audio", prefixUrl);
    }
}

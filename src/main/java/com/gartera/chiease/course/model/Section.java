/*
 * Models one paragraph of a lesson, either a conversation line (type "course") or an explanation
 * (type "explain"), as read from JSON, plus the learner's recording, score and coins for it. A
 * second constructor builds a conversation section from a Word2, so single words can go through
 * the same code. Text getters fall back when data is missing: content before Chinese text, English
 * for the dialect, and a default role. The object can be cloned shallowly. As a ResourceUpdatable,
 * it has its user recording field passed through ResourceUrlUtil with a base URL.
 */
package com.gartera.chiease.course.model;

import android.text.TextUtils;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.util.TtsSpeaker;
import com.google.gson.annotations.SerializedName;
import com.iflytek.ise.result.Result;

import java.io.Serializable;

public class Section implements Serializable, Cloneable, ResourceUpdatable {

    /**
     * Values of type as they appear in the JSON; isConversation compares against
     * TYPE_CONVERSATION, and Lesson relies on that to pick conversation sections.
     */
    public static final String TYPE_CONVERSATION = "course";
    public static final String TYPE_TEXT = "explain";

    @SerializedName("paragraphId")
    private String sectionId;
    private String type;
    private String content;
    private LocalizedText contentMulti = new LocalizedText();
    private String imagePath;
    private String pinyin;
    private int coin;
    private int userCoin;
    @SerializedName("voicePath")
    private String originalSound;
    /**
     * Gson reads score from the key score or, as an alternate key, from bestScore.
     */
    @SerializedName(alternate = "bestScore", value = "score")
    private int score;
    @SerializedName("bestAudio")
    private String userSound;
    @SerializedName("voiceRole")
    private String role;
    private String avatar;
    private String courseId;
    @SerializedName("chapterId")
    private String lessonId;
    private String focus;
    private String participle;
    private int challenge;

    private String attributeName;

    /**
     * Marked transient, so neither Java serialization nor Gson's default settings keep status and
     * userDuration; they hold in-memory state only.
     */
    private transient int status;
    private transient long userDuration;
    private Result result;

    public Section() {

    }

    /**
     * Builds a conversation line spoken by the "sys" role from a word, with a fixed coin value of
     * 5. Focus and participle both take the word text, and the word's LocalizedText object is
     * shared, not copied.
     */
    public Section(Word2 word2) {
        sectionId = word2.getId();
        type = Section.TYPE_CONVERSATION;
        role = "sys";
        contentMulti = word2.getWordMulti();
        coin = 5;
        userCoin = word2.getUserCoin();
        originalSound = word2.getVoicePath();
        score = word2.getScore();
        userSound = word2.getBestAudio();
        focus = word2.getWord();
        participle = word2.getWord();
        pinyin = word2.getPinyin();
        attributeName = word2.getAttributeName();
    }

    @Override
    public Section clone() {
        Section section = null;
        try {
            section = (Section) super.clone();
        } catch (CloneNotSupportedException e) {
            section = this;
        }
        return section;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getChallenge() {
        return challenge;
    }

    public String getChinese() {
        return contentMulti == null ? "" : contentMulti.getZh();
    }

    public int getCoin() {
        return coin;
    }

    public String getContent() {
        return content;
    }

    public LocalizedText getContentMulti() {
        return contentMulti;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDialect() {
        return contentMulti == null ? "" : contentMulti.getValueOrEn();
    }

    /**
     * Defaults to English when there is no LocalizedText; otherwise asks contentMulti which
     * language the value returned by getValueOrEn is in.
     */
    public AppLanguage getDialectLang() {
        return contentMulti == null ? AppLanguage.EN : contentMulti.whatLangIs(contentMulti.getValueOrEn());
    }

    public String getFocus() {
        return focus;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getOriginalSound() {
        return originalSound;
    }

    public String getOriginalSoundPath() {
        return TtsSpeaker.resolveAudioPath(originalSound);
    }

    /**
     * Prefers the raw content; when it is null or empty, falls back to the Chinese text of
     * contentMulti.
     */
    public String getOriginalText() {
        return !TextUtils.isEmpty(content) ? content : getChinese();
    }

    public String getParticiple() {
        return participle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public Result getResult() {
        return result;
    }

    public String getRole() {
        // A null or empty role reads as vils here, but getRoleAvatar passes the raw field, so the
        // two can disagree for a section with no role.
        return TextUtils.isEmpty(role) ? "vils" : role;
    }

    public int getRoleAvatar() {
        return AppConstants.getAvatarResId(role);
    }

    public int getScore() {
        return score;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public long getUserDuration() {
        return userDuration;
    }

    public String getUserSound() {
        return userSound;
    }

    public boolean isConversation() {
        return TYPE_CONVERSATION.equals(type);
    }

    /**
     * When content is empty, getOriginalText is itself the Chinese text, so this compares the
     * Chinese text with itself.
     */
    public boolean isOriginalTextSame() {
        return getOriginalText().equals(getChinese());
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChallenge(int challenge) {
        this.challenge = challenge;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setOriginalSound(String originalSound) {
        this.originalSound = originalSound;
    }

    public void setParticiple(String participle) {
        this.participle = participle;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setUserDuration(long userDuration) {
        this.userDuration = userDuration;
    }

    public void setUserSound(String userSound) {
        this.userSound = userSound;
    }

    @Override
    public void updateFieldResource(String field, String baseUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, field, baseUrl);
    }

    @Override
    public void updateResource(String baseUrl) {
        this.updateFieldResource("userSound", baseUrl);
    }
}

/*
 * Represents one lesson of a course, read from JSON with its id under chapterId and its sections
 * under paragraphList, and carrying the learner's progress and scoring result. Progress is a
 * single int status with three named values. isChallenged, isProgressing and isLocked read that
 * status, and setLocked, setProgressing and setChallenged write it. getConversationSections builds
 * a fresh filtered list of the sections whose type marks them as conversations.
 */
package com.gartera.chiease.course.model;

import com.gartera.chiease.localized.LocalizedText;
import com.google.gson.annotations.SerializedName;
import com.iflytek.ise.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Lesson implements Serializable {
    /**
     * The three status values that the named setters write; setStatus can still store any other
     * int.
     */
    private static final int UN_CHALLENGE = 0;
    private static final int IN_CHALLENGE = 1;
    private static final int END_CHALLENGE = 2;
    @SerializedName("chapterId")
    private String lessonId;
    private String courseId;
    private int coin;
    @SerializedName("paragraphList")
    private List<Section> sections;
    private String intro;
    private String focus;
    private int userCoin;
    private LocalizedText nameMulti = new LocalizedText();
    private int score;
    private int status;
    private boolean current;
    /**
     * Scoring result attached to the lesson as a whole, kept beside the per-section results held
     * in Section.
     */
    private Result result;
    private String userVoiceZipPath;
    private String challengeId;

    public String getChallengeId() {
        return challengeId;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * Always returns a new list, empty when sections is null or empty, so callers can add to or
     * clear it without touching sections; the Section objects inside are shared, not copied. For
     * sections of types course, explain, course, only the first and third are kept.
     */
    public List<Section> getConversationSections() {
        List<Section> conversations = new ArrayList<>();
        if (sections == null || sections.isEmpty()) return conversations;
        for (Section s : sections) {
            if (s.isConversation()) {
                conversations.add(s);
            }
        }
        return conversations;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getFocus() {
        return focus;
    }

    public String getIntro() {
        return intro;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getName() {
        if (nameMulti == null) {
            nameMulti = new LocalizedText();
        }
        return nameMulti.getValue();
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public Result getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public List<Section> getSections() {
        return sections;
    }

    public int getStatus() {
        return status;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public String getUserVoiceZipPath() {
        return userVoiceZipPath;
    }

    public boolean isChallenged() {
        return status == END_CHALLENGE;
    }

    public boolean isCurrent() {
        return current;
    }

    /**
     * True for any status other than 1 or 2, so a value set through setStatus outside the three
     * constants also reads as locked; for example, status 3 gives isChallenged false,
     * isProgressing false and isLocked true.
     */
    public boolean isLocked() {
        return !isChallenged() && !isProgressing();
    }

    public boolean isProgressing() {
        return status == IN_CHALLENGE;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setChallenged() {
        status = END_CHALLENGE;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLocked() {
        status = UN_CHALLENGE;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setProgressing() {
        status = IN_CHALLENGE;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * Stores the raw value without checking it against the three status constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setUserVoiceZipPath(String userVoiceZipPath) {
        this.userVoiceZipPath = userVoiceZipPath;
    }

}

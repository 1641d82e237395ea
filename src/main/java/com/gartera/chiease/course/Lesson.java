/*
 * Represents one lesson (a chapter) and its ordered list of Section sentences, deserialized by
 * Gson with alternate JSON keys. init turns each section's time strings into millisecond windows
 * and drops sentences that are too short. setOffsetTime then shifts all windows by one offset
 * while keeping durations and order and not letting neighbours overlap. updateResource turns
 * relative media paths into full URLs by prefixing a CDN base, and a status of -1 marks the lesson
 * as locked.
 */
package com.gartera.chiease.course;

import android.content.Context;
import android.text.TextUtils;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.google.gson.annotations.SerializedName;
import com.iflytek.ise.result.Result;

import java.io.Serializable;
import java.util.List;

public class Lesson implements Serializable, ResourceUpdatable {
    private String challengeId;
    private String courseId;
    private String createTime;
    private int degree;                 //课时的等级
    private int duration;               //视频时长
    private int finishNum;              //已完成课程的用户个数
    /**
     * Gson reads either "mainImg" or "imagePath" into cover and writes "mainImg" when serializing.
     */
    @SerializedName(value = "mainImg", alternate = "imagePath")
    private String cover;                   //课程封面
    @SerializedName("chapterId")
    private String lessonId;
    @SerializedName(value = "paraList", alternate = "paragraphList")
    private List<Section> sections;           //要学习的课节列表

    @SerializedName(value = "bgm")
    private String backgroundMusic;           //背景音乐
    private String video;                     //视频url
    private int score;                  //学员完成后获得的分数
    private int studyNum;               //已学习的人数
    private int userCoin;
    private int coin;                   //完成该课获得的金币数
    /**
     * Only -1 has a meaning in this class: isLocked tests for exactly -1, so every other value
     * reads as unlocked.
     */
    private int status;                 //解锁状态, -1：未解锁

    private String zipPath;
    private String userVoiceZipPath;//表演成绩录音
    private Result result;

    private LocalizedText nameMulti = new LocalizedText();
    private LocalizedText introMulti = new LocalizedText();

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public int getCoin() {
        return coin;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDegree() {
        return degree;
    }

    public String getDegreeName(Context context) {
        return AppConstants.getCourseLevelLabel(context, degree);
    }

    public int getDuration() {
        return duration;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public String getIntro() {
        if (introMulti == null) {
            introMulti = new LocalizedText();
        }
        return introMulti.getValue();
    }

    public LocalizedText getIntroMulti() {
        return introMulti;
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

    public int getStudyNum() {
        return studyNum;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public String getUserVoiceZipPath() {
        return userVoiceZipPath;
    }

    public String getVideo() {
        return video;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void init() {
        // A null or empty section list is left as is, so init is a no-op for a lesson without
        // sentences.
        if (sections != null && !sections.isEmpty()) {
            // The loop walks backwards so that removing index i does not shift the indices it has
            // yet to visit.
            for (int i = sections.size(); --i >= 0; ) {
                Section section = sections.get(i);
                section.init();
                // Drops sentences under 100 ms: begin 7400 and end 7450 give a duration of 50, so
                // that section is removed. A negative duration, from a missing end or an end
                // before its begin, is removed as well.
                if (section.getDuration() < 100) {
                    sections.remove(i);
                }
            }
        }
    }

    public boolean isLocked() {
        return status == -1;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLocked() {
        status = -1;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setOffsetTime(int offset) {
        // A negative offset walks forward so each begin can be clamped against the already-moved
        // previous end. It expects a non-null section list; an offset of 0 changes nothing.
        if (offset < 0) {
            for (int i = 0; i < sections.size(); ++i) {
                Section section = sections.get(i);
                int begin = section.getBegin() + offset;
                begin = Math.max(begin, 0);
                // With offset -500 and sections 1000–2000 and 2100–3000, the first becomes
                // 500–1500. The second gets begin max(1600, 1501) = 1600 and end 2500, so each
                // duration is kept.
                if (i > 0)
                    begin = Math.max(begin, sections.get(i - 1).getEnd() + 1);
                section.setBegin(begin);
                section.setEnd(begin + section.getDuration());
            }
        } else if (offset > 0) {
            // A positive offset walks backwards so each end can be capped by the next section's
            // already-moved begin; the last section's end is not capped.
            for (int i = sections.size(); --i >= 0; ) {
                Section section = sections.get(i);
                int end = section.getEnd() + offset;
                // With offset 500 and the same two sections, the last becomes 2600–3500. The first
                // gets end min(2500, 2599) = 2500 and begin 1500.
                if (i < sections.size() - 1)
                    end = Math.min(end, sections.get(i + 1).getBegin() - 1);
                section.setEnd(end);
                section.setBegin(end - section.getDuration());
            }
        }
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setUserVoiceZipPath(String userVoiceZipPath) {
        this.userVoiceZipPath = userVoiceZipPath;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public void updateFieldResource(String fieldName, String cdnUrl) {
        // The work is done by ResourceUrlUtil, given this object, the field name and the base.
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, cdnUrl);
    }

    @Override
    public void updateResource(String cdnUrl) {
        //backgroundMusic video cover
        if (!TextUtils.isEmpty(video) && !video.toLowerCase().startsWith("http")) {
            video = cdnUrl + video;
        }
        if (!TextUtils.isEmpty(cover) && !cover.toLowerCase().startsWith("http")) {
            cover = cdnUrl + cover;
        }
        if (!TextUtils.isEmpty(backgroundMusic) && !backgroundMusic.toLowerCase().startsWith("http")) {
            backgroundMusic = cdnUrl + backgroundMusic;
        }
    }
}

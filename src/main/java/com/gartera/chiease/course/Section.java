/*
 * Models one sentence of a lesson: its localized text, its timing window relative to the lesson,
 * and the user's recording, score and coins. init parses the "hh:mm:ss.SSS" strings beginTime and
 * endTime into the millisecond fields begin and end, plus duration. Lesson.init and
 * Lesson.setOffsetTime then read and adjust those fields. updateResource prefixes only the
 * recorded-audio path with a CDN base, and clone yields a shallow copy.
 */
package com.gartera.chiease.course;

import android.text.TextUtils;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.google.gson.annotations.SerializedName;
import com.iflytek.ise.result.Result;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Section implements Serializable, Cloneable, ResourceUpdatable {
    /**
     * One formatter shared by all instances; it parses strings such as 00:00:07.400, and
     * Locale.CHINA only fixes the formatting symbols.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss.SSS", Locale.CHINA);

    static {
        // init adds 8 hours, which undoes parsing in China's time zone on any device.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    private int begin;              //从课程开始时间的偏移  用于标识句子的开始时间
    @SerializedName("chapterId")
    private String lessonId;
    private String beginTime;       //字符串格式为:00:00:07.400, 转换为ms需要加上8小时
    private int coin;               //完成每句后获得的金币数
    private boolean dubbed;

    private LocalizedText contentMulti;            //当前句的内容
    private int duration;           //用ms表示的从begin到end的时长
    private int end;                //从课程开始时间的偏移  用于标识句子的结束时间
    private String endTime;         //字符串格式为:00:00:07.400, 转换为ms需要加上8小时
    @SerializedName("paragraphId")
    private String sectionId;
    private int idx;

    /**
     * Gson fills score from either "score" or "bestScore".
     */
    @SerializedName(value = "score", alternate = "bestScore")
    private int score;
    private int userCoin;
    private long userDuration;      //已经录音的时长，单位毫秒
    @SerializedName(value = "bestAudio")
    private String userSound;      //音频
    private String userWav;

    private Result result;

    @Override
    public Section clone() {
        try {
            return (Section) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public int getBegin() {
        return begin;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getChinese() {
        // Both text getters return "" when no content holder exists; getChinese reads the zh
        // entry, and getDialect reads LocalizedText's value.
        return contentMulti == null ? "" : contentMulti.getZh();
    }

    public int getCoin() {
        return coin;
    }

    public LocalizedText getContentMulti() {
        return contentMulti;
    }

    public String getDialect() {
        return contentMulti == null ? "" : contentMulti.getValue();
    }

    public int getDuration() {
        return duration;
    }

    public int getEnd() {
        return end;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIdx() {
        return idx;
    }

    public String getLessonId() {
        return lessonId;
    }

    public Result getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public String getSectionId() {
        return sectionId;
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

    public String getUserWav() {
        return userWav;
    }

    public void init() {
        try {
            if (!TextUtils.isEmpty(beginTime)) {
                // For "00:00:07.400" the parse yields 7400 − 28,800,000 epoch ms; adding back
                // 28,800,000 leaves 7400 ms from the start of the lesson.
                begin = (int) sdf.parse(beginTime).getTime() + 8 * 3600 * 1000;
            }
            if (!TextUtils.isEmpty(endTime)) {
                end = (int) sdf.parse(endTime).getTime() + 8 * 3600 * 1000;
            }
            // Recomputed even when only one string was present; a missing string leaves that field
            // at its earlier value, from the JSON or 0.
            duration = end - begin;
        } catch (ParseException e) {
            // A malformed string is only logged. Fields assigned before the failure keep their new
            // values and duration is not recomputed, so Lesson.init judges the old duration.
            e.printStackTrace();
        }
    }

    public boolean isDubbed() {
        return dubbed;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setDubbed(boolean dubbed) {
        this.dubbed = dubbed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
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

    public void setUserWav(String userWav) {
        this.userWav = userWav;
    }

    @Override
    public void updateFieldResource(String fieldName, String cdnUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, cdnUrl);
    }

    /**
     * Passes the Java field name userSound, not its JSON key bestAudio; no other field is
     * prefixed.
     */
    @Override
    public void updateResource(String cdnUrl) {
        //userSound
        updateFieldResource("userSound", cdnUrl);
    }
}

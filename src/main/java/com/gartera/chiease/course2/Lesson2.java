/*
 * Represents one lesson part as read by Gson. The partId and questionList keys map onto lessonId
 * and questions. Scoring questions such as weak points, passing and score-to-star are delegated to
 * LessonScores with this object as argument. init replaces type with a localized ability label.
 * updateResource passes a zip path down to every question, and updateFieldResource hands this
 * object to ResourceUrlUtil to prefix its own URL fields.
 */
package com.gartera.chiease.course2;

import android.content.Context;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.NonNull;

public class Lesson2 implements ScoredLesson, ResourceUpdatable {
    private int partGroup;
    @SerializedName("partId")
    private String lessonId;
    private LocalizedText nameMulti = new LocalizedText();
    private int coin;
    private String type;
    private int ordinal;
    private int status;
    private String icon;
    private int ability;
    private int score;
    private int star;
    private int userStar;
    private String studyId;
    private int userCoin;
    @SerializedName("questionList")
    private List<Question> questions;

    private String zipPath;

    public int getAbility() {
        return ability;
    }

    @Override
    public String getStudyId() {
        return studyId;
    }

    public int getPartGroup() {
        return partGroup;
    }

    @Override
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public String getType() {
        return type;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public String getLessonId() {
        return lessonId;
    }

    @Override
    public int getUserStar() {
        return userStar;
    }

    @Override
    public int getStar() {
        return star;
    }

    @Override
    public int getCoin() {
        return coin;
    }

    @Override
    public int getUserCoin() {
        return userCoin;
    }

    @Override
    public int getScore() {
        return score;
    }

    @Override
    public List<Question> getQuestions() {
        return questions;
    }

    @Override
    @NonNull
    public List<Integer> getWeakPoints(int totalScore) {
        // Delegates to LessonScores, which reads this lesson's own fields together with the given
        // total score.
        return LessonScores.computeWeakPoints(this, totalScore);
    }

    @Override
    public boolean isGood() {
        return LessonScores.isPassing(this);
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public void setPartGroup(int partGroup) {
        this.partGroup = partGroup;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    @Override
    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    @Override
    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    @Override
    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    @Override
    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void setScoreAndStar(int score) {
        // Unlike setScore, which only stores the number, this routes through
        // LessonScores.applyScore, which receives this lesson and may update more than the score
        // field.
        LessonScores.applyScore(this, score);
    }

    public void setStar(int star) {
        this.star = star;
    }

    public boolean isLocked() {
        // Status 0 means locked and 2 means finished. UnitPart.init treats any status other than 0
        // as unlocked.
        return status == 0;
    }

    public boolean isFinish() {
        return status == 2;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void init(Context context) {
        // Clamps ability into 1..ABILITIES.length before it is used as an index. For example, 0 or
        // a value past the end becomes 1, which reads ABILITIES[0].
        if (ability < 1 || ability > ABILITIES.length) {
            ability = 1;
        }
        // Overwrites any type received from the server with the localized string for the ability.
        type = context.getString(ABILITIES[ability - 1]);
    }

    @Override
    public void updateResource(String zipPath) {
        // A null question list makes this a no-op. Otherwise each question receives the same zip
        // path.
        if (null != questions) {
            for (Question question : questions) {
                question.updateResource(zipPath);
            }
        }
    }


    @Override
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public void updateFieldResource(String zipPath, String sourceLanguage) {
        ResourceUrlUtil.prefixFieldUrl(this, zipPath, sourceLanguage);
    }
}

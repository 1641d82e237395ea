/*
 * Declares the lesson contract that LessonScores works against: questions, score and star values,
 * coins, a localized name and a study id, plus the derived scoring calls.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.util.List;

import lombok.NonNull;

public interface ScoredLesson extends Serializable {
    /**
     * Questions name abilities as 1-based positions in this array, so its length sets the highest
     * ability number accepted.
     */
    int[] ABILITIES = {2131887749, 2131887824, 2131887798, 2131887860, 2131887735};

    int getCoin();
    LocalizedText getNameMulti();
    List<Question> getQuestions();
    int getScore();
    int getStar();
    String getStudyId();
    int getUserCoin();
    int getUserStar();
    void setQuestions(List<Question> questions);
    void setScore(int score);
    void setScoreAndStar(int score);
    void setStudyId(String studyId);
    void setUserCoin(int userCoin);
    void setUserStar(int userStar);

    @NonNull
    List<Integer> getWeakPoints(int threshold);

    boolean isGood();
}

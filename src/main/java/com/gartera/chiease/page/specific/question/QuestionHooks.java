package com.gartera.chiease.page.specific.question;

import android.app.Activity;

import com.gartera.chiease.course2.Question;
import com.gartera.chiease.util.AnalyticsUtil;

/**
 * What the test pages do with each score of a question.
 */
public class QuestionHooks {

    /**
     * Reports the score with the question's type and level.
     */
    public static void dispatchQuestion(Activity activity, Question question, int score) {
        AnalyticsUtil.logEventWithPairs("question_score", "page", activity.getClass().getSimpleName(),
                "type", question.getQuestionType(), "level", String.valueOf(question.getLevel()),
                "score", String.valueOf(score));
    }
}

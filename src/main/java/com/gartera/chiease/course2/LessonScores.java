/*
 * Holds the scoring rules for a ScoredLesson: per-ability weak-point analysis from question
 * scores, a pass mark of 70, and the mapping from score to stars. The methods are static, keep no
 * state, and read or write the lesson only through the ScoredLesson interface.
 */
package com.gartera.chiease.course2;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.NonNull;

public final class LessonScores {
    /**
     * Averages question scores per ability and returns the abilities whose average is below
     * the threshold, weakest first.
     */
    @NonNull
    public static List<Integer> computeWeakPoints(ScoredLesson lesson, int threshold) {
        List<Integer> weakPoints = new ArrayList<>();
        List<Question> questions = lesson.getQuestions();
        // A null or empty question list gives an empty list rather than null.
        if (questions == null || questions.isEmpty()) return weakPoints;
        SparseIntArray counts = new SparseIntArray();
        SparseIntArray scores = new SparseIntArray();
        for (Question q : questions) {
            String ability = q.getAbility();
            if (TextUtils.isEmpty(ability)) continue;
            String[] areas = ability.split(",");
            for (String area : areas) {
                if (TextUtils.isEmpty(area)) continue;
                // An area that is not an integer makes parseInt throw NumberFormatException, which
                // is not caught here.
                int ai = Integer.parseInt(area);
                // Ability numbers are 1-based positions in ABILITIES; any other number is ignored.
                if (ai < 1 || ai > ScoredLesson.ABILITIES.length) continue;
                counts.put(ai, counts.get(ai) + 1);
                scores.put(ai, scores.get(ai) + q.getScore());
            }
        }
        if (scores.size() == 0) return weakPoints;
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < scores.size(); i++) {
            int ai = scores.keyAt(i);
            int s = scores.valueAt(i);
            // counts and scores always receive the same keys together, and SparseIntArray keeps
            // keys sorted, so index i names the same ability in both.
            int count = counts.valueAt(i);
            // Integer division truncates. For example, scores 80 and 55 for ability 2 average to
            // 67, which is weak at threshold 70.
            int a = s / count;
            if (a < threshold) points.add(new Point(ai, a));
        }
        if (points.isEmpty()) return weakPoints;
        // Collections.sort is stable, so abilities with equal averages stay in ascending ability
        // order.
        Collections.sort(points, (point1, point2) -> Integer.compare(point1.y, point2.y));
        for (Point point : points) {
            weakPoints.add(point.x);
        }
        return weakPoints;
    }

    public static boolean isPassing(ScoredLesson lesson) {
        return lesson.getScore() >= 70;
    }

    /**
     * The 70 cut for two stars matches the pass mark in isPassing.
     */
    public static void applyScore(ScoredLesson lesson, int score) {
        lesson.setScore(score);
        // A score of 85 gives 3 stars, 75 gives 2, 60 gives 1, and 50 gives 0.
        lesson.setUserStar(score >= 80 ? 3 : score >= 70 ? 2 : score >= 60 ? 1 : 0);
    }
}

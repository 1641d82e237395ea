/*
 * Builds a finished lesson by hand and opens BookReportActivity with it after login. The lesson
 * has two questions, the first scored 100 and the second given no score, and an overall score of
 * 50. The report must show the wrong-answer text. Tapping its title view must close the report and
 * start the wrong-question practice page.
 */
package com.gartera.chiease.page.specific.book;

import static com.gartera.chiease.page.specific.course.CourseTestSupport.login;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.nextStarted;
import static com.gartera.chiease.page.specific.course.CourseTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookReportActivityTest {

    /** A finished quiz with a wrong answer shows its report, whose next step practises the wrong one. */
    @Test
    public void finishedQuizShowsItsReport() throws Exception {
        login();
        Question right = new Question();
        // Only the first question is scored; the test relies on the unscored second one counting
        // as the wrong answer.
        right.setScore(100);
        Question wrong = new Question();
        Lesson lesson = new Lesson();
        lesson.setScore(50);
        lesson.setQuestions(Arrays.asList(right, wrong));
        // the part the quiz is of, as its lesson page leaves it
        AppConstants.currentPart = new CoursePart();
        AppConstants.currentPart.setPartId("p1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReportActivity.class)
                .putExtra("param_data", lesson).putExtra("param_value", 10);
        // The lesson travels in param_data, so the report needs no server call for its questions.
        BookReportActivity report = Robolectric.buildActivity(BookReportActivity.class, intent).setup().get();
        assertTrue(texts(report.getWindow().getDecorView()).contains(report.getString(R.string.book_report_wrong)));
        // titleText carries the report's next-step action, which both finishes the report and
        // starts practice.
        report.findViewById(R.id.titleText).performClick();
        assertTrue(report.isFinishing());
        assertEquals(BookWrongQuestionPracticeActivity.class.getName(), nextStarted(report).getComponent().getClassName());
    }
}

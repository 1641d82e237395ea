/*
 * Shows the outcome of a practice round from the ExerciseCourse passed under param_data.
 * showResult counts questions scoring 70 or more as passed. When every question passes, it shows
 * the small title and a pass message. Otherwise it shows the total and the passed and failed
 * counts, each with its number enlarged. The coins earned are shown in both cases, and the start
 * button only closes the screen.
 */
package com.gartera.chiease.page.specific.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WrongQuestionResultActivity extends BaseActivity {

    @BindView(R.id.coin)
    private TextView coinView;
    @BindView(R.id.number)
    private TextView numberView;
    @BindView(R.id.number2)
    private TextView number2View;
    @BindView(R.id.pass)
    private TextView passView;
    @BindView(R.id.not_pass)
    private TextView notPassView;
    @BindView(R.id.intro)
    private TextView introView;

    private void showResult() {
        ExerciseCourse course = (ExerciseCourse) getIntent().getSerializableExtra("param_data");
        // An empty question list gives total and pass both 0, which takes the all-passed branch.
        int total = course.getQuestions().size();
        int pass = 0;
        for (Question question : course.getQuestions()) {
            if (question.getScore() >= 70) {
                pass++;
            }
        }
        // For example, 5 questions with 3 scoring 70 or more show 3 passed and 2 failed.
        if (total == pass) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.big_title).setVisibility(View.GONE);
            number2View.setText(StringUtils.replacePlaceholders(getString(R.string.word_total), total));
            introView.setText(R.string.wrong_set_pass);
        } else {
            numberView.setText(StringUtils.replacePlaceholders(getString(R.string.word_total), total));
            setHighlightedNumber(passView, pass);
            setHighlightedNumber(notPassView, total - pass);
        }
        // The coin count is the userCoin value built up during practice, not recomputed from the
        // scores.
        coinView.setText(StringUtils.replacePlaceholders(getString(R.string.coin_double), course.getUserCoin()));
    }

    private void setHighlightedNumber(TextView textView, int number) {
        // The first run of digits in the formatted text, which is normally the inserted count, is
        // enlarged 1.5 times; if the template yields no digits the text is set unstyled.
        String text = StringUtils.replacePlaceholders(getString(R.string.wrong_collection_number), number);
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        if (matcher.find()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the number does not
            // take the larger size.
            ssb.setSpan(new RelativeSizeSpan(1.5f), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        } else {
            textView.setText(text);
        }
    }

    public static void start(Context context, ExerciseCourse course) {
        Intent intent = new Intent(context, WrongQuestionResultActivity.class);
        intent.putExtra("param_data", course);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.start)
    private void clickStart() {
        // No further navigation is started, so closing returns to whatever screen opened this one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_wrong_question_result);
        showResult();
    }

}

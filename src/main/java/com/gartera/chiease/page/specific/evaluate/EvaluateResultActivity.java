/*
 * Shows the outcome of a finished test paper passed in the intent. It picks the pass or fail text,
 * icon and color, and lists each set's score followed by a total row with the colons lined up. On
 * a pass it posts "event_evaluate_finish" so listeners can refresh the user's level. The list
 * area's height is set after layout, from the positions of two spacer views.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.TopBarSpacedBinding;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class EvaluateResultActivity extends BaseActivity {
    private TopBarSpacedBinding binding;

    private void showResult() {
        // Without a paper in the intent there is nothing to show, so the screen closes at once.
        final ExerciseQuestion.TestPaper pack = (ExerciseQuestion.TestPaper) getIntent().getSerializableExtra("param_data");
        if (pack == null) {
            finish();
            return;
        }
        // A pass score of zero or less falls back to 70, e.g. a paper with pass score 0 and a user
        // score of 75 passes.
        final int passScore = pack.getPassScore() <= 0 ? 70 : pack.getPassScore();
        final boolean isPass = pack.getUserScore() >= passScore;
        if (isPass) {
            EventBus.getDefault().post("event_evaluate_finish");
        }
        binding.labelFour.setText(isPass ? R.string.evaluate_result_pass_info : R.string.evaluate_result_fail_info);
        binding.iconImage.setImageResource(isPass ? R.drawable.ic_success_mark : R.drawable.ic_failure_mark);
        final String categoryName = pack.getGradeSubject().getValue();
        binding.labelTwo.setText(getString(isPass ? R.string.evaluate_result_pass : R.string.evaluate_result_fail) + "\n" + categoryName + " " + getString(R.string.a_evaluate));
        binding.labelTwo.setTextColor(isPass ? 0xFF15BD4E : 0xFFF86233);

        ArrayList<String[]> resultList = new ArrayList<>();
        // One row per set plus a final total row; with no sets the list stays empty and the text
        // is blank.
        if (pack.getSets() != null) {
            for (ExerciseQuestion.QuestionSet s : pack.getSets()) {
                resultList.add(new String[]{s.getTypeSubject().getValue(), String.valueOf(s.getUserScore())});
            }
            resultList.add(new String[]{getString(R.string.total), String.valueOf(pack.getUserScore())});
        }
        int maxLen = 0;
        for (String[] array : resultList) {
            if (array[0].length() > maxLen) {
                maxLen = array[0].length();
            }
        }
        final StringBuilder builder = new StringBuilder();
        for (String[] array : resultList) {
            // Names are padded with spaces and cut to the longest name's length so the colons line
            // up, e.g. with "Tone" and "Total" the first becomes "Tone " and both colons fall in
            // column 6.
            builder.append((array[0] + "                              ").substring(0, maxLen))
                    .append(" : ")
                    .append(array[1]).append("\n");
        }
        // Drops the trailing newline left by the last row.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        binding.labelThree.setText(builder.toString());
        // Delayed so the spacer views have been laid out and report real positions.
        binding.dividerTop.postDelayed(this::adjustListHeight, 100);
    }

    private void adjustListHeight() {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.dividerTop.getLayoutParams();
        // The height spans from the top spacer to the bottom spacer minus the divider's own top
        // margin, so its bottom edge meets the bottom spacer.
        lp.height = binding.spaceBottom.getTop() - binding.spaceTop.getTop() - lp.topMargin;
        binding.dividerTop.requestLayout();
    }


    public static void start(Context context, ExerciseQuestion.TestPaper pack) {
        final Intent intent = new Intent(context, EvaluateResultActivity.class);
        intent.putExtra("param_data", pack);
        context.startActivity(intent);
    }

    @OnViewClick({R.id.action})
    private void clickAction() {
        SocialFragment.openCustomerService(this);
    }


    @OnViewClick({R.id.back})
    private void clickBack() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TopBarSpacedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showResult();
    }

}

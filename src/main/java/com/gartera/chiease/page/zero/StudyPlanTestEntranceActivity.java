/*
 * Shows a fixed intro page for a study-plan test, with preset label and tip texts. Tapping start
 * closes this page and opens StudyPlanTestActivity with the same "param_id" this page was launched
 * with.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.DetailBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.StatusBarHelper;

public class StudyPlanTestEntranceActivity extends BaseActivity {

    private DetailBinding binding;

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, StudyPlanTestEntranceActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.ly_start)
    private void clickStart() {
        // The intent's extras can still be read after finish(), so closing first is fine; it also
        // keeps this page out of the back stack.
        finish();
        StudyPlanTestActivity.launch(this, getIntent().getStringExtra("param_id"));
    }

    private void bindViews() {
        binding.topBar.getDefaultLeftView().setImageResource(R.drawable.icon_back_black);
        binding.labelText.setText(R.string.text_study_plan_label);
        binding.subtitleText.setText(R.string.text_course_take_test);
        binding.valueText.setText(R.string.text_course_take_test_tip1);
        binding.captionText.setText(R.string.text_course_take_test_tip2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        // The binding must be inflated before bindViews, which writes into its views.
        binding = DetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
    }
}

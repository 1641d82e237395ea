/*
 * Shows a promotion page whose start button opens the ability evaluation for logged-in users only.
 * Anyone else gets a hint toast and stays on the page.
 */
package com.gartera.chiease.page.misc;

import android.os.Bundle;
import android.view.View;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.evaluate.EvaluateActivity;
import com.gartera.chiease.view.TopBar;

public class ChineseAbilityPromoteActivity extends BaseActivity {

    private void startEvaluate(View view){
        if(!MyApplication.isLoggedIn()){
            showToastRes(R.string.course_hint_start_try);
            return;
        }
        // Finishing first takes this page off the back stack, so leaving the evaluation does not
        // return here.
        finish();
        EvaluateActivity.startEvaluation(this,"ability");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chinese_ability_promote);
        TopBar topBar=findViewById(R.id.topBar);
        topBar.setCenterText(R.string.promote_ability);
        findViewById(R.id.startView).setOnClickListener(this::startEvaluate);
    }
}

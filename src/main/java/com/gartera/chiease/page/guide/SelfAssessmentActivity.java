/*
 * Collects two self-assessment answers on top of the answer list the caller passes in: a level
 * code from 1 to 4 and a prior-knowledge code from 0 to 2. Tapping an option marks it selected
 * within its group and writes its code into slot 3 or 4 of that list, and both groups start with
 * their first option chosen. The go button submits the whole list. On success the screen closes
 * and opens the study plan for knowledge "0" or the main screen otherwise.
 */
package com.gartera.chiease.page.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnClick;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ItemAssessmentOptionBinding;
import com.gartera.chiease.binding.SelfAssessmentBinding;
import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.zero.StudyPlanActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;

@Deprecated
public class SelfAssessmentActivity extends BaseActivity {
    private SelfAssessmentBinding binding;
    /**
     * Answer codes sent to the server: the entries from the intent extra, then the level code at
     * index 3 and the knowledge code at index 4.
     */
    private ArrayList<String> answers;

    private void addOption(ViewGroup vg, int icon, int title, int desc, String code) {
        ItemAssessmentOptionBinding ob = ItemAssessmentOptionBinding.inflate(getLayoutInflater(), vg, true);
        ob.icon.setImageResource(icon);
        ob.title.setText(title);
        ob.desc.setText(desc);
        // The tag carries the answer code that onOptionSelected copies into answers.
        ob.getRoot().setTag(code);
        ob.getRoot().setOnClickListener(v -> onOptionSelected(v));
    }

    private void addOptions() {
        addOption(binding.levelGroup, R.mipmap.level_icon_1, R.string.n1, R.string.n1_desc, "1");
        addOption(binding.levelGroup, R.mipmap.level_icon_2, R.string.n2, R.string.n2_desc, "2");
        addOption(binding.levelGroup, R.mipmap.level_icon_3, R.string.n3, R.string.n3_desc, "3");
        addOption(binding.levelGroup, R.mipmap.level_icon_4, R.string.n4, R.string.n4_desc, "4");
        addOption(binding.knowledgeGroup, R.mipmap.learning_level, R.string.k0_desc, R.string.k0, "0");
        addOption(binding.knowledgeGroup, R.mipmap.learning_level2, R.string.k1_desc, R.string.k0_1, "1");
        addOption(binding.knowledgeGroup, R.mipmap.learning_level3, R.string.k2_desc, R.string.k0_2, "2");
        // Clicking the first child of each group runs onOptionSelected, so both answer slots hold
        // a code even if the user picks nothing.
        binding.levelGroup.getChildAt(0).performClick();
        binding.knowledgeGroup.getChildAt(0).performClick();
    }

    private void onOptionSelected(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(false);
            v.setSelected(true);
        }
        // The group decides the slot: level options fill index 3 and knowledge options fill index
        // 4.
        answers.set(parent == binding.levelGroup ? 3 : 4, (String) v.getTag());
    }

    @OnClick(R.id.next)
    private void clickNext() {
        // The root view flips to its next child page, sliding the new page in from the right and
        // the old one out to the left.
        binding.getRoot().setInAnimation(this, R.anim.slide_in_right);
        binding.getRoot().setOutAnimation(this, R.anim.slide_out_left);
        binding.getRoot().showNext();
    }

    @OnClick(R.id.go_btn)
    private void clickGo() {
        ActivityProgressDialog loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        MiscServerApi miscServerApi = new MiscServerApi(this);
        miscServerApi.submitChoices(answers, success -> {
            if (success) {
                // Assessment state is recorded as 1 as soon as the server accepts the answers,
                // before either follow-up branch runs.
                PrefsUtil.setAssessmentState(this, 1);
                // Knowledge code "0" leads to the study plan, while codes "1" and "2" go straight
                // to the main screen.
                if ("0".equals(answers.get(4))) {
                    miscServerApi.getStudyPlanSummary(false, (s, studyPlanSummary) -> {
                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                        // When the summary request fails or returns nothing, a new summary with
                        // hasPlan set to true is used instead, so the study plan screen still
                        // opens.
                        if (!s || studyPlanSummary == null) {
                            studyPlanSummary = new StudyPlanSummary();
                            studyPlanSummary.setHasPlan(true);
                        }
                        MyApplication.getInstance().setStudyPlanSummary(studyPlanSummary);
                        finish();
                        StudyPlanActivity.start(this, studyPlanSummary.getCurrentPlan(), true);
                    });
                } else {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    MyApplication.getInstance().setStudyPlanSummary(new StudyPlanSummary());
                    finish();
                    MainActivity.start(this);
                }
            } else {
                // On a failed submit only the dialog closes, so the user stays here and can press
                // go again.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present and hold three entries, so that the two empty strings added
        // next land at indices 3 and 4, which onOptionSelected and clickGo use.
        answers = getIntent().getStringArrayListExtra("param_data");
        answers.add("");
        answers.add("");
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        binding = SelfAssessmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs after setContentView because addOptions inflates into the bound groups and clicks
        // their first children.
        addOptions();
    }
}

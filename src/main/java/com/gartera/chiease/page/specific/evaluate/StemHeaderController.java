/*
 * Shows the question description and, optionally, the stem text at the top of a question; each is
 * hidden when empty, and the stem also when showStem is false or there is no stem.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartera.chiease.binding.StemHeaderBinding;

/**
 * 题干标题控制器：
 * <p>
 * - 题型说明（question.getQuestionDesc()）为空时隐藏，否则直接显示
 * - 题干文本（question.getStem()）通过 bindMatchupText 显示
 * <p>
 * showStem = false 或题干无文本时，题干视图隐藏
 */
public class StemHeaderController extends QuestionModeBase {
    /**
     * The one-argument constructor keeps this true, so the stem shows whenever it has text.
     */
    private boolean showStem = true;


    /**
     * 题干视图区域绑定（含 questionDescView / stemView 两个 TextView）
     */
    StemHeaderBinding binding;

    public StemHeaderController(EvaluateHost host) {
        super(host);
    }

    public StemHeaderController(EvaluateHost host, boolean showStem) {
        super(host);
        this.showStem = showStem;
    }

    @Override
    public void inflateView(LayoutInflater inflater, ConstraintLayout rootView) {
        binding = StemHeaderBinding.inflate(inflater, rootView);

        // 1. 题型说明
        if (TextUtils.isEmpty(question.getQuestionDesc().getValue())) {
            // GONE removes the empty description from layout instead of leaving a blank gap above
            // the stem.
            binding.questionDescView.setVisibility(View.GONE);
        } else {
            binding.questionDescView.setText(question.getQuestionDesc().getValue());
        }

        // 2. 题干文本
        if (!showStem || question.getStem() == null || TextUtils.isEmpty(question.getStem().getText())) {
            binding.stemView.setVisibility(View.GONE);
        } else {
            EvaluateHost.bindMatchupText(binding.stemView, question.getStem(), null);
        }

    }
}

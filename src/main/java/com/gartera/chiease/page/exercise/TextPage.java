/*
 * Shows the question sentence in 18 sp text with its participle and pinyin, and hands choosing and
 * submitting an option to a TextOptionsPresenter.
 */
package com.gartera.chiease.page.exercise;

import com.gartera.chiease.R;
import com.gartera.chiease.binding.SingleTextBinding5;

public class TextPage extends BaseQuestionPage {
    private TextOptionsPresenter submitter;

    @Override
    protected void clickSubmit() {
        submitter.submit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Question type "21" gets the pinyin prompt; any other type gets the word prompt.
        binding.subtitleText.setText("21".equals(question.getQuestionType()) ? R.string.choose_correct_pinyin : R.string.choose_correct_word);
        SingleTextBinding5 views = SingleTextBinding5.inflate(inflater, binding.leftPanel);
        views.text.setTextSize(18f);
        highlightText(views.text, question.getContent(), question.getParticiple(), question.getPinyin(), null);
        submitter = new TextOptionsPresenter(this);
    }
}

/*
 * Read-aloud exercise: shows the prompt in the left panel and lets an OptionListController present
 * the options in read-only mode, passing submit, tick and pause events to it.
 */
package com.gartera.chiease.page.exercise;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.SingleTextBinding5;

public class ReadAloudPage extends BaseQuestionPage {

    private OptionListController optionController;

    @Override
    protected void clickSubmit() {
        optionController.submit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.titleText.setText(R.string.exercise_read);

        SingleTextBinding5 singleTextBinder = SingleTextBinding5.inflate(inflater, binding.leftPanel);
        // Shows the multilingual value, or the plain content when that value is empty.
        singleTextBinder.text.setText(StringUtils.emptyToDefault(question.getContentMulti().getValueOrEn(), question.getContent()));
        optionController = new OptionListController(this);
        // Set right after construction so the rows, built later on layout, have audio options
        // shown as centred play buttons.
        optionController.setReadOnly(true);
    }

    @Override
    public void onTick(long time) {
        optionController.startSpin(time);
    }

    @Override
    public void onPause() {
        optionController.hideSelected();
    }

}

/*
 * Picture-choice page: initViews adds a rounded image to the right panel, pins it to the panel
 * edges with 18 dp vertical and 22 dp side margins, loads the question image into it and hands
 * submit, ticks and pause to an OptionListController.
 */
package com.gartera.chiease.page.exercise;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

public class ImageQuestionPage extends BaseQuestionPage {
    private OptionListController imageHelper;

    @Override
    protected void clickSubmit() {
        imageHelper.submit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.subtitleText.setText(R.string.word_choose_right_picture);
        RoundRectImageView image = new RoundRectImageView(inflater.getContext());
        // ConstraintSet addresses views by id, so the id must be set before connect and applyTo.
        image.setId(R.id.image);
        image.setRadii(DensityUtil.dpToPx(5));
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
        // With 0×0 size and the h prefix, height follows width at 293:152, e.g. 586 px wide gives
        // 304 px tall.
        lp.dimensionRatio = "h,293:152";
        binding.rightPanel.addView(image, lp);
        ConstraintSet cs = new ConstraintSet();
        // Cloning copies the panel's current constraints so the new connections are applied on top
        // of them.
        cs.clone(binding.rightPanel);
        cs.connect(R.id.image, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtil.dpToPx(18));
        cs.connect(R.id.image, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DensityUtil.dpToPx(18));
        cs.connect(R.id.image, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DensityUtil.dpToPx(22));
        cs.connect(R.id.image, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, DensityUtil.dpToPx(22));
        cs.applyTo(binding.rightPanel);
        ImageLoader2.load(question.getImg(), image);
        imageHelper = new OptionListController(this);
    }

    @Override
    public void onTick(long progress) {
        imageHelper.startSpin(progress);
    }

    @Override
    public void onPause() {
        imageHelper.hideSelected();
    }
}

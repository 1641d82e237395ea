/*
 * Card dialog over a translucent black dim that shows a course poster image, its name, an optional
 * reward caption and a title picked by actionType. The close and poster views only dismiss it. The
 * action view dismisses it and then opens SpecialZoneActivity for actionType 0, or
 * StudyInfoActivity for any other type, passing true only for type 2.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.binding.ImageTextCardBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.interact.SpecialZoneActivity;
import com.gartera.chiease.page.interact.StudyInfoActivity;
import com.gartera.chiease.view.SingleInstanceDialog;
import com.umeng.lib.R;

public class PosterActionDialog extends SingleInstanceDialog {

    private final CourseInfo posterInfo;
    private final int rewardCount;
    private final int actionType;
    private final String actionLabel;
    private ImageTextCardBinding binding;

    public PosterActionDialog(Context context, CourseInfo posterInfo, int rewardCount, int actionType, String actionLabel) {
        super(context);
        this.posterInfo = posterInfo;
        this.rewardCount = rewardCount;
        this.actionType = actionType;
        this.actionLabel = actionLabel;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3f_00_00_00));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Keeps the binding in a field, because onCreate fills its views from posterInfo.
        binding = ImageTextCardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @OnViewClick({R.id.korea_close, R.id.card_poster})
    private void clickClose() {
        dismiss();
    }

    @OnViewClick({2131362863})
    private void clickAction() {
        dismiss();
        // Dismisses before starting the next activity, so the dialog does not stay over it.
        if (actionType == 0) {
            SpecialZoneActivity.start(getContext(), null, null);
        } else {
            StudyInfoActivity.start(getContext(), actionType == 2);
        }
    }

    @OnViewClick({2131363295})
    private void clickBg() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cover image is loaded only for a non-empty path, with ic_stub as placeholder;
        // otherwise the cover keeps its layout content.
        if (!TextUtils.isEmpty(posterInfo.getImagePath())) {
            ImageLoader2.load(posterInfo.getImagePath(), binding.cover, R.drawable.ic_stub);
        }
        binding.subtitle.setText(posterInfo.getNameMulti().getValue());
        // The caption is made visible only for a positive reward count; for zero or less it keeps
        // the visibility the layout gives it.
        if (rewardCount > 0) {
            binding.caption.setVisibility(View.VISIBLE);
            binding.caption.setText(StringUtils.replacePlaceholders(getContext().getString(2131886368), rewardCount));
        }
        binding.title.setText(actionType == 0 ? 2131887826 : 2131886365);
    }

}

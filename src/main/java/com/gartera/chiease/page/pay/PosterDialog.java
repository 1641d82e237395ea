/*
 * Card dialog over a translucent black dim that shows a course poster image and its name. Three
 * views close it and one view consumes clicks without doing anything.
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
import com.gartera.chiease.binding.CardItemBinding5;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.view.SingleInstanceDialog;
import com.umeng.lib.R;

public class PosterDialog extends SingleInstanceDialog {

    private final CourseInfo posterInfo;
    private CardItemBinding5 binding;

    public PosterDialog(Context context, CourseInfo posterInfo) {
        super(context);
        this.posterInfo = posterInfo;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3f_00_00_00));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Kept in a field, because onCreate reads binding after super.onCreate.
        binding = CardItemBinding5.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @OnViewClick({R.id.korea_close, R.id.card_poster, 2131362863})
    private void clickClose() {
        dismiss();
    }


    @OnViewClick({2131363295})
    private void clickBg() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the image only for a non-empty path, with ic_stub as placeholder; otherwise the
        // avatar keeps its layout content.
        if (!TextUtils.isEmpty(posterInfo.getImagePath())) {
            ImageLoader2.load(posterInfo.getImagePath(), binding.avatar, R.drawable.ic_stub);
        }
        binding.captionView.setText(posterInfo.getNameMulti().getValue());
    }
}

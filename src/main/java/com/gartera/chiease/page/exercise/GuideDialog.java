/*
 * Shows a guide dialog only the first time: showIfFirstTime checks a boolean preference and sets
 * it before showing, so later calls do nothing. The content is a SpaceTextBinding layout whose
 * root dismisses the dialog on any tap, over a transparent window background.
 */
package com.gartera.chiease.page.exercise;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartera.chiease.binding.SpaceTextBinding;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;

public class GuideDialog extends SingleInstanceDialog {
    public GuideDialog(Context context) {
        super(context);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public static void showIfFirstTime(Context context) {
        boolean shown = PrefsUtil.getBoolean(context, "key_pinyin_guide_shown");
        if (!shown) {
            // The flag is written before show(), so the guide is not offered again even if this
            // showing is never closed.
            PrefsUtil.putBoolean(context, "key_pinyin_guide_shown", true);
            new GuideDialog(context).show();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        SpaceTextBinding binding = SpaceTextBinding.inflate(inflater, parent, false);
        binding.getRoot().setOnClickListener(this::onCloseClick);
        return binding.getRoot();
    }
}

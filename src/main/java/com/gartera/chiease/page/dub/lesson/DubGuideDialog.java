/*
 * Shows a transparent, undimmed guide dialog for dubbing at most once per stored preferences:
 * showIfFirstTime checks and sets a flag, and the content comes from a layout whose close view
 * dismisses it.
 */
package com.gartera.chiease.page.dub.lesson;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;

public class DubGuideDialog extends SingleInstanceDialog {
    public DubGuideDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // Clearing the dim flag and setting a fully transparent background (colour 0) keeps
            // the screen behind visible around the guide layout.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static void showIfFirstTime(Context context) {
        if (!PrefsUtil.getBoolean(context, "KEY_DUB_GUIDE4_SHOWN")) {
            // The flag is written before show(), so the guide counts as seen as soon as it opens,
            // however it is closed.
            PrefsUtil.putBoolean(context, "KEY_DUB_GUIDE4_SHOWN", true);
            new DubGuideDialog(context).show();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_dub_guide, container, false);
    }

    @OnViewClick(R.id.red)
    private void clickClose() {
        dismiss();
    }
}

/*
 * Shows a daily report prompt at most twice per calendar day, counted by a JSON-encoded (date,
 * count) pair kept in preferences. The only way to create the dialog is the private constructor
 * reached through showDailyReport. Cancel just closes the dialog, while the confirm button opens
 * DailyReportActivity and then dismisses.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.SpacedItemBinding;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.SingleInstanceDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyReportDialog extends SingleInstanceDialog {

    private DailyReportDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The default dimming is turned off and the background drawable supplies its own heavy
            // dark overlay instead.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        }
    }

    // shows the dialog at most twice per day; the stored pair is (date, times shown)
    public static void showDailyReport(Context context) {
        // The date is formatted as yyyyMMdd, so comparing the strings compares calendar days.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String json = PrefsUtil.getString(context, "key_daily_report_shown");
        Gson gson = new Gson();
        Pair<String, Integer> pair;
        // On first use there is no stored pair, so the dialog is shown and the count starts at 1.
        if (TextUtils.isEmpty(json)) {
            new DailyReportDialog(context).show();
            pair = new Pair<>(today, 1);
            PrefsUtil.putString(context, "key_daily_report_shown", gson.toJson(pair));
        } else {
            pair = gson.fromJson(json, new TypeToken<Pair<String, Integer>>() {
            }.getType());
            // A different stored day resets the count. For example, a pair from yesterday with
            // count 2 is replaced by today's date with count 1, and the dialog shows again.
            if (!today.equals(pair.first)) {
                new DailyReportDialog(context).show();
                pair = new Pair<>(today, 1);
                PrefsUtil.putString(context, "key_daily_report_shown", gson.toJson(pair));
            } else if (pair.second == 1) {
                new DailyReportDialog(context).show();
                pair = new Pair<>(today, 2);
                PrefsUtil.putString(context, "key_daily_report_shown", gson.toJson(pair));
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return SpacedItemBinding.inflate(inflater, parent, false).getRoot();
    }

    @OnViewClick(R.id.cancelButton)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(2131363073)
    private void clickOk() {
        // The activity is started before dismiss(), while the dialog's context is still at hand.
        DailyReportActivity.start(getContext());
        dismiss();
    }

}

/*
 * Shows the report of a finished test, fetched by its id. start() puts the report id and the
 * question count into the intent. onCreate shows a progress dialog while CourseApi loads the
 * report, and showReport then fills in the score, the coins, an answered-of-total count and one
 * text row per item. If the load fails or returns no report, the activity closes without showing
 * anything.
 */
package com.gartera.chiease.page.specific.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.ExerciseReport;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

/**
 * The report of one finished part test: score, coins, and each question's score and time.
 */
public class ExpressReportActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    private TopBar topBar;
    @BindView(R.id.score_text)
    private TextView scoreText;
    @BindView(R.id.coin_text)
    private TextView coinText;
    @BindView(R.id.count_text)
    private TextView countText;
    @BindView(R.id.item_list)
    private LinearLayout itemList;

    public static void start(Context context, String reportId, int questionSize) {
        Intent intent = new Intent(context, ExpressReportActivity.class);
        intent.putExtra("param_id", reportId);
        // This total is the second number in the count line; showReport reads it back with a
        // default of 0.
        intent.putExtra("param_value", questionSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_report);
        topBar.setCenterText(R.string.test_report);
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        new CourseApi(this).getReportDetail(getIntent().getStringExtra("param_id"), (success, report) -> {
            // The dialog is dismissed before the branch, so it closes whether the load succeeds or
            // fails.
            dialog.dismiss();
            if (success && report != null) showReport(report);
            else finish();
        });
    }

    private void showReport(ExerciseReport report) {
        scoreText.setText(String.valueOf(report.getScore()));
        coinText.setText("+" + report.getCoin());
        int total = getIntent().getIntExtra("param_value", 0);
        // With 3 report items and a question size of 5, the count line gets 3 and 5 as its
        // placeholders; with no item list it gets 0 and 5.
        int count = report.getItems() == null ? 0 : report.getItems().size();
        countText.setText(StringUtils.replacePlaceholders(getString(R.string.format_report_count), count, total));
        // Old rows are cleared first, so calling showReport again does not duplicate them.
        itemList.removeAllViews();
        if (report.getItems() == null) return;
        for (ExerciseReport.ReportItem item : report.getItems()) {
            TextView row = new TextView(this);
            // setPadding takes raw pixels, so this is 8 pixels whatever the screen density.
            row.setPadding(0, 8, 0, 8);
            // The item index counts from zero and is shown from one, so idx 0 appears as question
            // 1.
            row.setText(StringUtils.replacePlaceholders(getString(R.string.format_report_item), item.getIdx() + 1, item.getScore(), item.getSpendTime()));
            itemList.addView(row);
        }
    }
}

/*
 * Lets the user pick a daily minutes target of 15, 30 or 45, preselecting the value stored on the
 * cached specific summary. Tapping a view updates selectedIndex and the highlight. Submitting
 * sends the minutes through CourseApi; on success it stores them on the summary, posts
 * "event_spec_summary_update" and closes the screen.
 */
package com.gartera.chiease.page.specific.misc;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import org.simple.eventbus.EventBus;

public class PlanStep4Activity extends BaseActivity {
    /**
     * Parallel to minuteValues: the view at position i stands for minuteValues[i] minutes.
     */
    private static final int[] minuteViewIds = new int[]{
            R.id.min15View, R.id.min30View, R.id.min45View};
    private static final int[] minuteValues = new int[]{15, 30, 45};

    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.minView)
    private TextView minView;

    /**
     * Defaults to index 1, which is 30 minutes, when no stored value matches.
     */
    private int selectedIndex = 1;
    private int elevationPx = DensityUtil.dpToPx(3.0F);
    private View[] minuteViews = new View[minuteViewIds.length];

    private void setupViews() {
        topBar.setCenterText(R.string.specific_learning_plan)
                .setLineVisible(true);

        for (int i = 0; i < minuteViewIds.length; i++) {
            minuteViews[i] = findViewById(minuteViewIds[i]);
            minuteViews[i].setTag(i);
            minuteViews[i].setOnClickListener(this::onMinuteClick);
        }
    }

    private void onSubmitResult(ActivityProgressDialog dialog, Boolean success) {
        dialog.dismiss();
        // A failed request only closes the dialog, leaving the screen open for another try.
        if (success) {
            //noinspection ConstantConditions
            MyApplication.getUser().getSpecificSummary()
                    .setPunchTime(minuteValues[selectedIndex]);
            EventBus.getDefault().post("event_spec_summary_update");
            finish();
        }
    }

    private void onMinuteClick(View v) {
        selectedIndex = (int) v.getTag();
        updateSelection();
    }

    @OnClick(R.id.submitButton)
    private void clickSubmit() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        studyApi.updatePunchTargetTime(minuteValues[selectedIndex], success -> onSubmitResult(dialog, success));
    }

    private CourseApi studyApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_step4);
        // setupViews must run before updateSelection, because updateSelection reads the
        // minuteViews array that setupViews fills.
        setupViews();
        if (MyApplication.getUser() != null && MyApplication.getUser().getSpecificSummary() != null) {
            int value = MyApplication.getUser().getSpecificSummary().getPunchTime();
            // A stored value that matches none of the three, such as 20, leaves the default in
            // place.
            for (int i = 0; i < minuteValues.length; i++) {
                if (minuteValues[i] == value) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        updateSelection();
        studyApi = new CourseApi(this);
    }

    private void updateSelection() {
        // For example, index 2 shows "45min". The chosen view is selected and, from API 21, raised
        // by 3 dp while the others drop to zero.
        minView.setText(minuteValues[selectedIndex] + "min");
        for (int i = 0; i < minuteViews.length; i++) {
            minuteViews[i].setSelected(i == selectedIndex);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                minuteViews[i].setElevation(i == selectedIndex ? elevationPx : 0);
            }
        }
    }
}

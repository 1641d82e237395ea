/*
 * Lets the user pick a target level from six tabs and a seek bar that stay in step, where index i
 * stands for level i+1 and indices below the current degree minus one can't be chosen. onCreate
 * works out that lower bound and the starting choice, wires the views, then syncs the seek bar and
 * the highlighted tab; every change goes through updateSelection. Submitting sends the one-based
 * level through CourseApi. On success it records the level on the cached summary, posts
 * "event_spec_summary_update" and moves on to PlanStep4Activity. launch decides which of the two
 * steps to open.
 */
package com.gartera.chiease.page.specific.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import org.simple.eventbus.EventBus;

public class PlanStep3Activity extends BaseActivity {

    /**
     * Parallel to tipTextIds: position i of both arrays belongs to level i+1, and the seek bar's
     * progress is used as an index into them.
     */
    private static final int[] tabViewIds = new int[]{
            R.id.edoTabView, R.id.btiTabView, R.id.pinkTabView,
            R.id.issmTabView, R.id.mhaTabView, R.id.oiTabView};

    private static final int[] tipTextIds = new int[]{
            R.string.tip0_specific_plan_step3,
            R.string.tip1_specific_plan_step3,
            R.string.tip2_specific_plan_step3,
            R.string.tip3_specific_plan_step3,
            R.string.tip4_specific_plan_step3,
            R.string.tip5_specific_plan_step3
    };

    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.seekBar)
    private SeekBar seekBar;
    @BindView(R.id.levelView)
    private TextView targetView;
    @BindView(R.id.tip2View)
    private TextView tip2View;
    @BindView(R.id.tip3View)
    private TextView tip3View;
    @BindView(R.id.label1View)
    private TextView label1View;
    @BindView(R.id.label2View)
    private TextView label2View;

    /**
     * Zero-based chosen level; minIndex is the zero-based lowest level the user may pick.
     */
    private int selectedIndex;
    private int minIndex;
    private int elevationPx = DensityUtil.dpToPx(3.0F);
    private TextView[] tabViews = new TextView[tabViewIds.length];

    private void setupViews() {
        topBar.setCenterText(R.string.specific_learning_plan)
                .setLineVisible(true);

        String text = getString(R.string.tip1_specific_plan_step1);
        String level = StringUtils.replacePlaceholders(getString(R.string.specific_level_tag), (minIndex + 1));
        // The marker index is taken in the unreplaced string. Text before the first marker does
        // not change, so the level text starts there after replacement; for example, "Now ①" with
        // "L2" colours characters 4 to 6.
        int pivot = text.indexOf("①");
        int end = pivot + level.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text.replace("①", level));
        ssb.setSpan(new ForegroundColorSpan(0xffffa100), pivot, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip3View.setText(ssb);

        label1View.setText(StringUtils.replacePlaceholders(getString(R.string.working_days), 4));
        label2View.setText(StringUtils.replacePlaceholders(getString(R.string.working_days), 6));

        // Each tab's tag holds its index for onTabClick. Tabs below minIndex are disabled and get
        // no listener, so taps can't select them.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = findViewById(tabViewIds[i]);
            tabViews[i].setTag(i);
            if (i < minIndex) {
                tabViews[i].setEnabled(false);
            } else {
                tabViews[i].setOnClickListener(this::onTabClick);
            }
        }

        ViewUtils.attachLayoutListener(tabViews[0], new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View v) {
                // This returns false until layout gives the first tab a width. Then the seek bar
                // is padded by half a tab width on each side, so its track starts and ends that
                // far in from the edges.
                if (v.getWidth() > 0) {
                    // Adapt the progress of SeekBar
                    seekBar.setPadding(v.getWidth() / 2, 0, v.getWidth() / 2, 0);
                    return true;
                }
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                selectedIndex = seekBar.getProgress();
                // Progress below minIndex, such as 1 when minIndex is 2, is pushed back to
                // minIndex. The setProgress call fires this listener again with the clamped value.
                if (selectedIndex < minIndex) {
                    selectedIndex = minIndex;
                    seekBar.setProgress(selectedIndex);
                }
                updateSelection();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void onSubmitResult(ActivityProgressDialog dialog, Boolean success) {
        dialog.dismiss();
        // On failure only the dialog closes and the user stays on this step. On success the
        // summary gets the one-based level, and listeners are told through the event bus before
        // step 4 opens.
        if (success) {
            finish();
            //noinspection ConstantConditions
            MyApplication.getUser().getSpecificSummary().setDegreeObject(selectedIndex + 1);
            EventBus.getDefault().post("event_spec_summary_update");
            Intent intent = new Intent(this, PlanStep4Activity.class);
            startActivity(intent);
        }
    }

    private void onTabClick(View v) {
        selectedIndex = (int) v.getTag();
        // setProgress also fires the seek bar listener, which runs updateSelection as well.
        seekBar.setProgress(selectedIndex);
        updateSelection();
    }

    @OnClick(R.id.nextButton)
    private void clickNext() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // Sends the one-based level. studyApi is only set at the end of onCreate.
        studyApi.updateDegreeObject(selectedIndex + 1, success -> onSubmitResult(dialog, success));
    }

    public static void launch(Context context) {
        // Starts nothing unless the user is logged in, has a degree and has a cached summary. A
        // target level of 0 means none has been set, so the picker opens; otherwise the minutes
        // step opens.
        if (MyApplication.isLoggedIn() && MyApplication.hasDegree()
                && MyApplication.getUser().getSpecificSummary() != null) {
            Intent intent;
            if (MyApplication.getUser().getSpecificSummary().getDegreeObject() == 0) {
                intent = new Intent(context, PlanStep3Activity.class);
            } else {
                intent = new Intent(context, PlanStep4Activity.class);
            }
            context.startActivity(intent);
        }
    }

    private void updateSelection() {
        // The loop starts at minIndex, so disabled tabs keep their state. Elevation is set only
        // from API 21, where setElevation exists.
        for (int i = minIndex; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == selectedIndex);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tabViews[i].setElevation(i == selectedIndex ? elevationPx : 0);
            }
        }
        targetView.setText(StringUtils.replacePlaceholders(getString(R.string.specific_level_tag), (selectedIndex + 1)));
        // selectedIndex must lie in 0..5, the range of tipTextIds.
        tip2View.setText(tipTextIds[selectedIndex]);
    }

    private CourseApi studyApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_step3);
        // Example: degree 3 gives minIndex 2, so levels 1 and 2 are locked; without a degree every
        // level is open.
        minIndex = MyApplication.hasDegree() ? MyApplication.getUser().getStudyStatus().getDegree() - 1 : 0;
        if (MyApplication.getUser() != null && MyApplication.getUser().getSpecificSummary() != null
                && MyApplication.getUser().getSpecificSummary().getDegreeObject() > 0) {
            selectedIndex = MyApplication.getUser().getSpecificSummary().getDegreeObject() - 1;
            // A stored target below the lower bound is replaced by the default, two levels above
            // minIndex and capped at the last index: minIndex 2 gives 4, and minIndex 4 gives 5.
            if (selectedIndex < minIndex) {
                selectedIndex = Math.min(minIndex + 2, tabViewIds.length - 1);
            }
        } else {
            selectedIndex = Math.min(minIndex + 2, tabViewIds.length - 1);
        }
        setupViews();
        // setupViews runs first so the listener is installed. updateSelection is still called
        // directly, because setProgress fires no callback when the progress already equals
        // selectedIndex.
        seekBar.setProgress(selectedIndex);
        updateSelection();
        studyApi = new CourseApi(this);
    }
}

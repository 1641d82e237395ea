/*
 * Collects feedback on a study plan from four groups of checkable buttons and a text field, and
 * sends it with submitSuggest. A runnable starts from setupScroll and repeats every 200 ms until
 * onDestroy. It enables titleText only when every group has a checked child and no submission is
 * in flight. clickOk joins the tag of the first checked child in each group with commas and
 * submits behind a progress dialog. Success opens the success screen and closes this one, while
 * failure re-enables submission. Scrolling fades in the top bar's white background and line over
 * twice the toolbar height.
 */
package com.gartera.chiease.page.zero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.SettingsFormBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.videocourse.SuggestionSuccessActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;

public class StudyPlanSuggestionActivity extends BaseActivity {
    private SettingsFormBinding binding;
    /**
     * True from clickOk until a failed result, so the polling loop cannot re-enable titleText
     * while a request is pending.
     */
    private boolean submitting;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, StudyPlanSuggestionActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    private boolean hasCheckedChild(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Every child of the group is cast to CompoundButton, so any other child type throws
            // ClassCastException.
            CompoundButton checkBox = (CompoundButton) viewGroup.getChildAt(i);
            if (checkBox.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kept in a field so onDestroy can remove this same instance.
     */
    private Runnable runnable = () -> validateForm();

    private void validateForm() {
        boolean good = true;
        good &= hasCheckedChild(binding.groupOne);
        good &= hasCheckedChild(binding.groupTwo);
        good &= hasCheckedChild(binding.groupThree);
        good &= hasCheckedChild(binding.groupFour);
        binding.titleText.setEnabled(good && !submitting);
        // Posts itself again, so the check repeats every 200 ms until onDestroy removes it.
        binding.getRoot().postDelayed(runnable, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = SettingsFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupScroll();
    }

    private void collectChecked(ArrayList<String> list, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            CompoundButton checkBox = (CompoundButton) viewGroup.getChildAt(i);
            if (checkBox.isChecked()) {
                // The break keeps only the first checked child, so each group adds at most one tag
                // and an unchecked group adds none. For example, tags a, c, d and f join to
                // "a,c,d,f".
                list.add(viewGroup.getChildAt(i).getTag().toString());
                break;
            }
        }
    }

    @OnViewClick(R.id.click_ok)
    private void clickOk() {
        ArrayList<String> list = new ArrayList<>();
        collectChecked(list, binding.groupOne);
        collectChecked(list, binding.groupTwo);
        collectChecked(list, binding.groupThree);
        collectChecked(list, binding.groupFour);

        String valueId = StringUtils.join(",", list);
        String content = binding.inputEdit.getText().toString().trim();
        // The plan id given to start.
        String id = getIntent().getStringExtra("param_id");
        submitting = true;
        // Disabled at once; the next polling pass keeps it disabled because submitting is now
        // true.
        binding.titleText.setEnabled(false);

        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        new MiscServerApi(this, true).submitSuggest("plan", id, valueId, content, s -> onSubmitResult(progressDialog, s));
    }

    private void onSubmitResult(ActivityProgressDialog progressDialog, Boolean aBoolean) {
        progressDialog.dismiss();
        if (aBoolean) {
            startActivity(new Intent(this, SuggestionSuccessActivity.class));
            finish();
        } else {
            submitting = false;
            binding.titleText.setEnabled(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupScroll() {
        // Two toolbar heights, in pixels, over which the bar fades in.
        float limit = getResources().getDimension(R.dimen.height_toolbar) * 2;
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, i, i1, i2, i3) -> onScroll(limit, nestedScrollView, i, i1, i2, i3));
        binding.topBar.getLine().setAlpha(0);
        binding.getRoot().postDelayed(runnable, 200);
    }

    private void onScroll(float limit, NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
        // i1 is the new scrollY. Example: with a limit of 200px and a scrollY of 50, f is 0.25 and
        // alpha is 63, so the color is 0x3FFFFFFF; beyond the limit the bar stays opaque white.
        float f = Math.min(limit, i1) / limit;
        int alpha = (int) (f * 255);
        int color = 0xFFFFFF | (alpha << 24);
        binding.topBar.setBackgroundColor(color);
        binding.topBar.getLine().setAlpha(f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so it no longer runs after the activity is destroyed.
        binding.getRoot().removeCallbacks(runnable);
    }
}

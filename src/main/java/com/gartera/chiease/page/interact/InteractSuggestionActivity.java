/*
 * Shows a feedback form in which the user checks one option in each of two groups and may add
 * text. On submit, the choices are sent along with the "param_value" and "param_id" extras.
 * Through hiddenCheckRunnable, updateSubmitState re-posts itself every 200 ms. It keeps the save
 * button enabled only while both groups have a checked child and no submission is running. On
 * success a per-id flag is written that isCommented reads back, a toast is shown and the page
 * closes; on failure the button is enabled again.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.EditProfileBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.live.SoftKeyboardObserver;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;

public class InteractSuggestionActivity extends BaseActivity {
    private EditProfileBinding binding;
    private boolean submitting;

    private boolean hasChecked(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group must be a CompoundButton, or the cast throws.
            if (((CompoundButton) group.getChildAt(i)).isChecked()) {
                return true;
            }
        }
        return false;
    }

    private void updateSubmitState() {
        boolean hasChecked1 = hasChecked(binding.radioGroup1);
        boolean hasChecked2 = hasChecked(binding.radioGroup2);
        binding.saveButton.setEnabled(!submitting && hasChecked1 && hasChecked2);
        // Re-posting here turns the check into a loop that runs every 200 ms until onDestroy
        // removes the callback.
        binding.getRoot().postDelayed(hiddenCheckRunnable, 200);
    }

    private void collectChecked(ArrayList<String> list, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((CompoundButton) group.getChildAt(i)).isChecked()) {
                // The child's tag is the value sent. The break keeps only the first checked child
                // of each group, so the list holds at most two values.
                list.add(group.getChildAt(i).getTag().toString());
                break;
            }
        }
    }

    /**
     * Reads the flag that onSubmitResult writes under the same key for this id; it is false until
     * a submission for that id succeeds.
     */
    public static boolean isCommented(Context context, String id) {
        return PrefsUtil.getBoolean(context, "key_interact_commented_" + id);
    }

    private void setupScroll() {
        // The title bar fades in over twice the dp_65 dimension of scrolling.
        float topBarHeight = this.getResources().getDimension(R.dimen.dp_65) * 2;
        this.binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, y, oldX, oldY) -> {
            this.updateTitleAlpha(topBarHeight, view, x, y, oldX, oldY);
        });
        this.binding.topBar.getLine().setAlpha(0);
        // Pads the title bar below the status bar only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            this.binding.topBar.setPadding(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        }
        this.binding.getRoot().postDelayed(hiddenCheckRunnable, 200);
    }

    private void onSubmitResult(ActivityProgressDialog dialog, String id, Boolean success) {
        dialog.dismiss();
        if (success) {
            showToastWithDuration(getString(R.string.upload_succ), Toast.LENGTH_LONG);
            // The flag is keyed by the "param_id" value, so each id is marked on its own.
            PrefsUtil.putBoolean(this, "key_interact_commented_" + id, true);
            finish();
        } else {
            this.submitting = false;
            // The user can retry at once; the polling loop keeps the button enabled while both
            // groups stay checked.
            this.binding.saveButton.setEnabled(true);
        }
    }

    /**
     * The field is created with the object, before onCreate runs, so setupScroll can post it.
     */
    private final Runnable hiddenCheckRunnable = this::updateSubmitState;

    private void updateTitleAlpha(float topBarHeight, NestedScrollView view, int x, int y, int oldX, int oldY) {
        // Clamps the scroll to the fade distance. With a distance of 200 and y = 50, alpha is
        // 0.25, alpha255 is 63 and the color is 0x3FFFFFFF; from y = 200 on, the bar is opaque
        // white.
        float alpha = Math.min(topBarHeight, y) / topBarHeight;
        int alpha255 = (int) (255 * alpha);
        this.binding.topBar.setBackgroundColor(alpha255 << 24 | 0x00ffffff);
        this.binding.topBar.getLine().setAlpha(alpha);
    }

    public static void start(Context context, String from, String id) {
        Intent starter = new Intent(context, InteractSuggestionActivity.class);
        starter.putExtra("param_value", from);
        starter.putExtra("param_id", id);
        context.startActivity(starter);
    }

    @OnViewClick(R.id.click_ok)
    private void clickOk() {
        String from = this.getIntent().getStringExtra("param_value");
        String room = this.getIntent().getStringExtra("param_id");
        AnalyticsUtil.logEventWithPairs("suggestion_submit", "from", from);
        ArrayList<String> selectedItems = new ArrayList<>();
        this.collectChecked(selectedItems, this.binding.radioGroup1);
        this.collectChecked(selectedItems, this.binding.radioGroup2);
        // Joins the selected tags with commas, for example "a,b".
        String selected = StringUtils.join(",", selectedItems);
        String context = binding.editText.getText().toString().trim();
        // Setting submitting keeps the polling loop from turning the button back on while the
        // request runs.
        this.submitting = true;
        this.binding.saveButton.setEnabled(false);
        ActivityProgressDialog loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();
        MiscServerApi api = new MiscServerApi(this, true);
        api.submitSuggest(from, room, selected, context, success -> {
            this.onSubmitResult(loadingDialog, room, success);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this.getWindow(), true, true);
        this.binding = EditProfileBinding.inflateStandalone(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.setupScroll();
        SoftKeyboardObserver.observe(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.binding.getRoot().removeCallbacks(this.hiddenCheckRunnable);
    }
}

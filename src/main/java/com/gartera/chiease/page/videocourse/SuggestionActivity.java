/*
 * Runs a feedback form made of four button groups and a free-text field, and sends the picks to
 * the server. A Runnable re-checks the required groups on a 200 ms loop started in initViews. It
 * enables the submit view (binding.label) only when the form is complete and no request is
 * pending. clickOk gathers one tag per group, joins them with commas and posts them with the from
 * and id extras; onSubmitResult then either opens the success screen or re-enables submission. A
 * stored preference flag, set after the first success, hides groups 3 and 4 on later visits and
 * drops them from validation and from the tags.
 */
package com.gartera.chiease.page.videocourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ScrollFormBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;

public class SuggestionActivity extends BaseActivity {
    private ScrollFormBinding binding;
    /**
     * Read from preferences in onCreate and true once an earlier submission has succeeded; groups
     * 3 and 4 are then hidden, not required and not sent.
     */
    private boolean submitted;
    /**
     * True while a request is in flight so the polling check cannot re-enable the button; it is
     * reset only on failure, since success finishes the activity.
     */
    private boolean submitting;

    public SuggestionActivity() {
    }

    /**
     * Every child is cast to CompoundButton, so a group holding any other view type throws
     * ClassCastException; an empty group yields false.
     */
    private boolean hasCheckedChild(ViewGroup group) {
        for(int i = 0; i < group.getChildCount(); ++i) {
            if (((CompoundButton)group.getChildAt(i)).isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Enabled needs a checked button in group1 and group2, and, while submitted is false, also in
     * group3 and group4; for example, on a first visit with groups 1 to 3 checked and group4
     * empty, enabled ends false.
     */
    private void updateSubmitState() {
        boolean firstChecked = this.hasCheckedChild(this.binding.group1);
        boolean partial = false;
        boolean enabled = partial;
        if (firstChecked) {
            enabled = partial;
            if (this.hasCheckedChild(this.binding.group2)) {
                enabled = true;
            }
        }

        // Groups 3 and 4 are only required on the first submission
        if (!this.submitted) {
            partial = enabled;
            if (enabled) {
                partial = this.hasCheckedChild(this.binding.group3);
            }

            enabled = partial;
            if (partial) {
                enabled = this.hasCheckedChild(this.binding.group4);
            }
        }

        this.binding.label.setEnabled(enabled && !this.submitting);
        // Re-posting itself keeps the poll running while the view lives; onDestroy removes the
        // pending callback.
        this.binding.getRoot().postDelayed(this.refreshTask, 200L);
    }

    /**
     * Adds only the tag of the first checked child and stops, so each group gives at most one tag
     * and an unchecked group gives none; the checked child must carry a tag or toString throws.
     */
    private void collectCheckedTags(ArrayList<String> tags, ViewGroup group) {
        for(int i = 0; i < group.getChildCount(); ++i) {
            if (((CompoundButton)group.getChildAt(i)).isChecked()) {
                tags.add(group.getChildAt(i).getTag().toString());
                break;
            }
        }

    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initViews() {
        float fadeDistance = this.getResources().getDimension(2131165614) * 2.0F;
        this.binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            this.updateHeaderAlpha(fadeDistance, view, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        this.binding.topBar.getLine().setAlpha(0.0F);
        // 8 is View.GONE; each group is hidden together with the view just before it, matching
        // updateSubmitState and clickOk, which skip these groups when submitted is true.
        if (this.submitted) {
            ViewUtils.getPreviousSibling(this.binding.group3).setVisibility(8);
            this.binding.group3.setVisibility(8);
            ViewUtils.getPreviousSibling(this.binding.group4).setVisibility(8);
            this.binding.group4.setVisibility(8);
        }

        // First post of the refresh task; every later post comes from updateSubmitState itself.
        this.binding.getRoot().postDelayed(this.refreshTask, 200L);
    }

    private void onSubmitResult(ActivityProgressDialog dialog, Boolean success) {
        dialog.dismiss();
        // On success the flag is written only the first time, then the success screen opens and
        // this one finishes; on failure the form keeps its input and can be sent again.
        if (success) {
            if (!this.submitted) {
                PrefsUtil.putBoolean(this, "key_suggestion_submitted", true);
            }

            this.startActivity(new Intent(this, SuggestionSuccessActivity.class));
            this.finish();
        } else {
            this.submitting = false;
            this.binding.label.setEnabled(true);
        }

    }

    private void updateHeaderAlpha(float fadeDistance, NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Fade the top bar in over the first fadeDistance pixels of scrolling
        fadeDistance = (float)Math.min(fadeDistance, scrollY) / fadeDistance;
        // The ratio is capped at 1 once scrollY passes fadeDistance and is scaled to an alpha byte
        // in the top 8 bits over white; fadeDistance 100 and scrollY 50 give 127, so the color is
        // 0x7FFFFFFF.
        this.binding.topBar.setBackgroundColor((int)(fadeDistance * 255.0F) << 24 | 16777215);
        this.binding.topBar.getLine().setAlpha(fadeDistance);
    }

    // Re-evaluates the submit button state every 200 ms
    private Runnable refreshTask = new Runnable() {
        public void run() {
            SuggestionActivity.this.updateSubmitState();
        }
    };

    public static void start(Context context, String from, String id) {
        Intent intent = new Intent(context, SuggestionActivity.class);
        // clickOk reads these two extras back under the same keys.
        intent.putExtra("param_value", from);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @OnViewClick(2131363073)
    private void clickOk() {
        String from = this.getIntent().getStringExtra("param_value");
        String id = this.getIntent().getStringExtra("param_id");
        AnalyticsUtil.logEventWithPairs("suggestion_submit", "from", from);
        ArrayList<String> tags = new ArrayList<>();
        this.collectCheckedTags(tags, this.binding.group1);
        this.collectCheckedTags(tags, this.binding.group2);
        if (!this.submitted) {
            this.collectCheckedTags(tags, this.binding.group3);
            this.collectCheckedTags(tags, this.binding.group4);
        }

        String joinedTags = StringUtils.join(",", tags);
        String content = this.binding.input.getText().toString().trim();
        // Set before the request so the next poll keeps the button disabled until onSubmitResult
        // handles the response.
        this.submitting = true;
        this.binding.label.setEnabled(false);
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        (new MiscServerApi(this, true)).submitSuggest(from, id, joinedTags, content, (success) -> {
            this.onSubmitResult(dialog, success);
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarHelper.setLightStatusBar(this.getWindow(), true, true);
        this.binding = ScrollFormBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        // Must be read before initViews, which hides groups 3 and 4 according to it.
        this.submitted = PrefsUtil.getBoolean(this, "key_suggestion_submitted");
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued refresh so updateSubmitState does not run against a destroyed activity.
        this.binding.getRoot().removeCallbacks(this.refreshTask);
    }
}

/*
 * Shows a group's notice and, for managers, saves an edited notice to the server. loadNotice reads
 * the group from the launching intent and makes the screen either editable or read-only.
 * clickAction sends the trimmed text, and onNoticeSaved returns the updated group to the caller as
 * the activity result.
 */
package com.gartera.chiease.page.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.TopBarEditBinding;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

public class GroupNoticeEditActivity extends BaseActivity {
    private TopBarEditBinding binding;
    private GroupInfo group;

    private void loadNotice() {
        this.group = (GroupInfo) getIntent().getSerializableExtra("param_data");
        // Without a group there is nothing to show or save, so the screen closes at once.
        if (group == null) {
            finish();
            return;
        }
        binding.input.setText(group.getNotice());
        // Managers get the title as the save action; others see the notice in a disabled input
        // with no way to submit.
        if (group.isManager()) {
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setOnClickListener(v->clickAction(v));
        } else {
            binding.title.setVisibility(View.GONE);
            binding.input.setEnabled(false);
        }
    }

    public static void start(Activity context, GroupInfo group, int requestCode) {
        Intent intent = new Intent(context, GroupNoticeEditActivity.class);
        intent.putExtra("param_data", group);
        // Started for a result; GroupSettingActivity passes request code 101 and rebinds from the
        // returned group.
        context.startActivityForResult(intent, requestCode);
    }

    private void clickAction(View v) {
        String notice = binding.input.getText().toString().trim();
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        MiscServerApi api = new MiscServerApi(this);
        api.setGroupNotice(group.getId(), notice, success -> onNoticeSaved(dialog, notice, success));
    }

    private void onNoticeSaved(ActivityProgressDialog dialog, String notice, Boolean success) {
        dialog.dismiss();
        // On failure the dialog closes and the screen stays open with the edited text.
        if (!success) return;
        // The saved text is written into this screen's group object, which is returned under
        // "param_data" with RESULT_OK.
        group.setNotice(notice);
        setResult(Activity.RESULT_OK, new Intent().putExtra("param_data", group));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TopBarEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadNotice();
    }
}

/*
 * Shows one checkbox for the user-defined push setting. On open it fetches the user's settings
 * behind a progress dialog and checks the box when user_defined is "1". Tapping the row sends the
 * box's current state to the server, and the reply is not handled.
 */
package com.gartera.chiease.page.mine;

import android.os.Bundle;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.CheckableTopBarBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.gson.JsonObject;

public class IndividualPushActivity extends BaseActivity {

    private CheckableTopBarBinding binding;
    private UserApi api;

    private void onPushSettingLoaded(ActivityProgressDialog progressDialog, Boolean result, JsonObject jobj) {

        // The dialog is dismissed on every result; the box is left unchanged when the request
        // fails or the field is absent.
        progressDialog.dismiss();

        if (result && jobj != null && jobj.has("user_defined")) {

            boolean defined = "1".equals(jobj.get("user_defined").getAsString());

            binding.checkBox.setChecked(defined);

        }
    }

    private void loadPushSettings() {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        api.getUserSettings((result, jobj) -> onPushSettingLoaded(progressDialog, result, jobj));
    }

    @OnViewClick(R.id.item_view)
    private void clickCheckbox() {
        api.updateUserDefined(binding.checkBox.isChecked(), ok -> {
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CheckableTopBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        api = new UserApi(this);

        loadPushSettings();
    }
}

/*
 * Shows an online enrolment form with phone, region, e-mail and name fields and submits it through
 * UserApi for the given sourceType. createContentView inflates the binding and runs setupForm.
 * setupForm requests the user's online form history, shows the user's region and wires one
 * watcher, so titleText is enabled only when all four watched fields have text. The hosting
 * activity must pass the region picker's result to onRegionPicked. On a successful submit the
 * dialog posts event_online_enrol_submit, closes itself and opens InteractEnrolledActivity.
 */
package com.gartera.chiease.page.interact;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.FormEditBinding3;
import com.gartera.chiease.page.mine.SelectRegionActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import com.google.gson.JsonObject;

import org.simple.eventbus.EventBus;

public class InteractEnrolFormDialog extends BaseDialog {

    private final Activity activity;
    /**
     * Passed unchanged as the first argument of submitOnlineEnrol.
     */
    private final String sourceType;
    private FormEditBinding3 binding;
    private UserApi enrolApi;
    /**
     * Initialised from the user's region, then possibly replaced by the history or the region
     * picker. It is sent with the submit.
     */
    private String regionCode;


    public InteractEnrolFormDialog(Activity context, String sourceType) {
        super(context, true);
        this.activity = context;
        this.sourceType = sourceType;
    }


    @OnViewClick(R.id.close)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.label2_2)
    private void clickCountry() {
        // Request code 1 must match the check in onRegionPicked.
        activity.startActivityForResult(SelectRegionActivity.buildIntent(getContext(), regionCode), 1);
    }

    @OnViewClick(R.id.click_action)
    private void clickSubmit() {
        String phone = binding.phoneInput.getText().toString().trim();
        String email = binding.emailInput.getText().toString().trim();
        String name = binding.nameInput.getText().toString().trim();

        if (TextUtils.isEmpty(name) || !LoginActivity.EMAIL_PATTERN.matcher(name).matches()) {
            Toast.makeText(getContext(), R.string.input_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog reaches onSubmitResult through the callback, so it is closed on both
        // outcomes.
        ActivityProgressDialog progress = new ActivityProgressDialog(getContext());
        progress.show();
        // Two of the arguments are always sent as empty strings.
        enrolApi.submitOnlineEnrol(sourceType, phone, regionCode, "", "", name, email, aBoolean -> onSubmitResult(progress, aBoolean));

    }

    /**
     * Each check runs only while enable is still true, so the first blank field decides. Example:
     * phone is filled but the region text is empty, so the result is false without emailInput or
     * nameInput being read.
     */
    private void updateSubmitEnabled() {
        boolean enable = true;
        if (enable && binding.phoneInput.getText().toString().trim().isEmpty()) {
            enable = false;
        }
        if (enable && binding.subtitleText.getText().toString().trim().isEmpty()) {
            enable = false;
        }
        if (enable && binding.emailInput.getText().toString().trim().isEmpty()) {
            enable = false;
        }
        if (enable && binding.nameInput.getText().toString().trim().isEmpty()) {
            enable = false;
        }
        binding.titleText.setEnabled(enable);
    }


    /**
     * Needs the binding, so it runs from createContentView. It dismisses at once when no user is
     * logged in, which leaves enrolApi null.
     */
    private void setupForm() {
        if (!MyApplication.isLoggedIn()) {
            dismiss();
            return;
        }
        enrolApi = new UserApi(getContext());
        // History is requested with the fixed form type online, regardless of sourceType.
        enrolApi.getFormHistory("online", (aBoolean, jsonObject) -> onInfoLoaded(aBoolean, jsonObject));
        regionCode = MyApplication.getUser().getRegion();
        applyRegion(null);
        // The watcher is attached to the four fields only after applyRegion has run, so that first
        // region write does not call updateSubmitEnabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        binding.phoneInput.addTextChangedListener(watcher);
        binding.subtitleText.addTextChangedListener(watcher);
        binding.emailInput.addTextChangedListener(watcher);
        binding.nameInput.addTextChangedListener(watcher);

    }


    /**
     * The event is posted before the dialog is dismissed, and InteractEnrolledActivity is started
     * from the dialog's context. A false result only closes the progress dialog.
     */
    private void onSubmitResult(ActivityProgressDialog dialog, Boolean aBoolean) {
        dialog.dismiss();
        if (aBoolean) {
            EventBus.getDefault().post("event_online_enrol_submit");
            dismiss();
            getContext().startActivity(new Intent(getContext(), InteractEnrolledActivity.class));
        }
    }

    /**
     * Only a true flag together with a non-null object fills the form.
     */
    private void onInfoLoaded(Boolean aBoolean, JsonObject jsonObject) {
        if (aBoolean && jsonObject != null) {
            fillForm(jsonObject);
        }
    }

    /**
     * A null argument means the region is looked up by regionCode; an unknown code leaves
     * subtitleText unchanged. The Chinese name is used for ZH, and the English name otherwise.
     */
    private void applyRegion(SelectRegionActivity.Region region) {
        if (region == null) {
            region = SelectRegionActivity.findRegion(regionCode);
        }
        if (region!=null){
            binding.subtitleText.setText(AppLanguage.current() == AppLanguage.ZH?region.cn:region.en);
        }
    }

    /**
     * Each input is set only when its key is present. A region key also re-renders subtitleText
     * through applyRegion.
     */
    private void fillForm(JsonObject json) {
        if (json.has("username")) {
            binding.phoneInput.setText(json.get("username").getAsString());
        }

        if (json.has("region")) {
            this.regionCode = json.get("region").getAsString();
            applyRegion(null);
        }

        if (json.has("email")) {
            binding.nameInput.setText(json.get("email").getAsString());
        }

        if (json.has("phone")) {
            binding.emailInput.setText(json.get("phone").getAsString());
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = FormEditBinding3.inflate(inflater, parent, false);
        setupForm();
        return binding.getRoot();
    }

    /**
     * The first argument must be 1, the request code from clickCountry, and the second must be
     * RESULT_OK. The Region comes from the param_data extra.
     */
    public void onRegionPicked(int resultCode, int resultReq, Intent data) {
        if (resultCode == 1 && resultReq == Activity.RESULT_OK && data != null) {
            SelectRegionActivity.Region region = (SelectRegionActivity.Region) data.getSerializableExtra("param_data");
            if (region != null) {
                regionCode = region.code;
                applyRegion(region);
            }
        }
    }
}

/*
 * Shows an enrolment form for one course in one of two layouts, chosen by CourseInfo.isExpress().
 * The express layout asks for city, workplace and contact; the other asks for full name, phone and
 * WhatsApp; both share the region picker. createContentView inflates the binding and runs
 * setupForm, which requests the user's earlier form from MiscServerApi, shows the signed-in user's
 * region and wires text watchers that gate the submit control. The hosting activity must pass its
 * activity result to onRegionPicked, because clickCountry starts the region picker on that
 * activity. A successful submit closes the dialog and posts event_online_enrol_submit on the
 * default EventBus.
 */
package com.gartera.chiease.page.interact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.FormEditBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.mine.SelectRegionActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class InteractEnrolDialog extends BaseDialog {

    private final Activity activity;
    private final CourseInfo courseInfo;
    private FormEditBinding binding;
    /**
     * Created in setupForm; it stays null when setupForm dismisses the dialog because no user is
     * logged in.
     */
    private MiscServerApi serverApi;

    /**
     * Holds the fields whose trimmed text must be non-empty before submit is enabled. setupForm
     * fills it once: label2 first, then the three inputs of the active layout.
     */
    private final ArrayList<TextView> requiredFields = new ArrayList<>();
    /**
     * Starts as the user's region and may be replaced by the loaded history or by onRegionPicked.
     * Both submit requests send it.
     */
    private String regionCode;
    /**
     * Stays null unless the loaded history contains an id. It is passed unchanged as the first
     * argument of applyForm and applyForm2.
     */
    private String enrolId;


    public InteractEnrolDialog(Activity context, CourseInfo courseInfo) {
        super(context, true);
        this.activity = context;
        this.courseInfo = courseInfo;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @OnViewClick(R.id.close)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.label2_2)
    private void clickCountry() {
        // onRegionPicked checks for request code 1.
        activity.startActivityForResult(SelectRegionActivity.buildIntent(getContext(), regionCode), 1);
    }

    @OnViewClick(R.id.click_action)
    private void clickSubmit() {

        if (courseInfo.isExpress()) {

            // input1, input5 and input2 are the fields shown in the express layout; setupForm
            // hides the other three.
            String cityName = binding.input1.getText().toString().trim();
            String workPlace = binding.input5.getText().toString().trim();
            String contact = binding.input2.getText().toString().trim();

            // A contact containing '@' is treated as an e-mail address and must be valid
            if (contact.contains("@") && !LoginActivity.EMAIL_PATTERN.matcher(contact).matches()) {
                Toast.makeText(getContext(), R.string.input_valid_email, Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is handed to the callback, so it is dismissed on either result.
            // The enrol dialog itself stays open when the request fails.
            ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
            dialog.show();
            serverApi.applyForm(enrolId, courseInfo.getCourseId(), courseInfo.getFormcode(), regionCode, cityName, workPlace, contact, aBoolean -> onExpressEnrolResult(dialog, aBoolean));


        } else {

            // This path has no e-mail check; only the required-field gate in updateSubmitEnabled
            // applies.
            String fullName = binding.input3.getText().toString().trim();
            String phone = binding.input4.getText().toString().trim();
            String whatsapp = binding.input6.getText().toString().trim();

            ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
            dialog.show();
            serverApi.applyForm2(enrolId, courseInfo.getCourseId(), courseInfo.getFormcode(), fullName, regionCode, phone, whatsapp,
                    aBoolean -> onEnrolResult(dialog, aBoolean));

        }

    }

    /**
     * Enables label1 only when every field in requiredFields has non-blank trimmed text. Once a
     * blank field is found, enable stays false for the rest of the loop. Example: label2 shows a
     * region name, input1 is filled and input5 holds only spaces, so the result is false.
     */
    private void updateSubmitEnabled() {
        boolean enable = true;
        for (TextView textView : requiredFields) {
            if (!enable || textView.getText().toString().trim().isEmpty()) {
                enable = false;
            }
        }
        binding.label1.setEnabled(enable);
    }

    /**
     * Hides the view together with the sibling placed just before it in its parent.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
        ViewUtils.getPreviousSibling(view).setVisibility(View.GONE);
    }

    /**
     * Needs the inflated binding, which createContentView provides before calling it. When no user
     * is logged in, the dialog dismisses itself before the API, region or watchers are set up.
     */
    private void setupForm() {
        if (!MyApplication.isLoggedIn()) {
            dismiss();
            return;
        }
        serverApi = new MiscServerApi(getContext());
        serverApi.getFormHistory(courseInfo.getCourseId(), courseInfo.getFormcode(), (aBoolean, jsonObject) -> onInfoLoaded(aBoolean, jsonObject));
        regionCode = MyApplication.getUser().getRegion();
        // Shows the user's own region straight away; the history callback may replace it later.
        applyRegion(null);
        // One watcher is shared by all required fields. Only onTextChanged acts, re-checking the
        // whole list on every edit.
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

        // label2 shows the region name written by applyRegion, so the region also counts as a
        // required field.
        requiredFields.add(binding.label2);

        if (courseInfo.isExpress()) {
            hideView(binding.input3);
            hideView(binding.input4);
            hideView(binding.input6);

            requiredFields.add(binding.input1);
            requiredFields.add(binding.input5);
            requiredFields.add(binding.input2);

        } else {

            requiredFields.add(binding.input3);
            requiredFields.add(binding.input4);
            requiredFields.add(binding.input6);

            hideView(binding.input1);
            hideView(binding.input5);
            hideView(binding.input2);
        }

        // Watchers are attached last, after applyRegion(null) has already written label2, so that
        // first write does not run updateSubmitEnabled.
        for (TextView textView : requiredFields) {
            textView.addTextChangedListener(watcher);
        }
    }

    /**
     * Always dismisses the progress dialog; only a true result closes this dialog and posts the
     * submit event. onEnrolResult does the same for the non-express request.
     */
    private void onExpressEnrolResult(ActivityProgressDialog dialog, Boolean aBoolean) {
        dialog.dismiss();
        if (aBoolean) {
            dismiss();
            EventBus.getDefault().post("event_online_enrol_submit");
        }
    }

    private void onEnrolResult(ActivityProgressDialog dialog, Boolean aBoolean) {
        dialog.dismiss();
        if (aBoolean) {
            dismiss();
            EventBus.getDefault().post("event_online_enrol_submit");
        }
    }

    /**
     * A failed load or a null object leaves the form as setupForm set it.
     */
    private void onInfoLoaded(Boolean aBoolean, JsonObject jsonObject) {
        if (aBoolean && jsonObject != null) {
            fillForm(jsonObject);
        }
    }

    /**
     * A null argument means the region is looked up by regionCode; if no region is found, label2
     * keeps its text. The Chinese name is shown when the app language is ZH, and the English name
     * otherwise.
     */
    private void applyRegion(SelectRegionActivity.Region region) {
        if (region == null) {
            region = SelectRegionActivity.findRegion(regionCode);
        }
        if (region!=null){
            binding.label2.setText(AppLanguage.current() == AppLanguage.ZH?region.cn:region.en);
        }
    }

    /**
     * Copies only keys that are present. The phone key goes to input2 in the express layout and to
     * input4 in the other. Setting text on a field whose watcher is already attached re-runs
     * updateSubmitEnabled.
     */
    private void fillForm(JsonObject json) {

        if (json.has("id")) {
            this.enrolId = json.get("id").getAsString();
        }

        // A region from the history overrides the user's default region set in setupForm.
        if (json.has("region")) {
            this.regionCode = json.get("region").getAsString();
            applyRegion(null);
        }

        if (courseInfo.isExpress()) {

            if (json.has("city")) {
                binding.input1.setText(json.get("city").getAsString());
            }
            if (json.has("workplace")) {
                binding.input5.setText(json.get("workplace").getAsString());
            }
            if (json.has("phone")) {
                binding.input2.setText(json.get("phone").getAsString());
            }
        } else {
            if (json.has("username")) {
                binding.input3.setText(json.get("username").getAsString());
            }
            if (json.has("phone")) {
                binding.input4.setText(json.get("phone").getAsString());
            }
            if (json.has("whatsapp")) {
                binding.input6.setText(json.get("whatsapp").getAsString());
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = FormEditBinding.inflate(inflater, parent, false);
        setupForm();
        return binding.getRoot();
    }

    /**
     * Meant to be called from the activity's result handler. The first argument must equal request
     * code 1 from clickCountry, and the second must be RESULT_OK. The picked Region is read from
     * the param_data extra; a null extra changes nothing.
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

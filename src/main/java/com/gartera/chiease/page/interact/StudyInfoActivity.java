/*
 * Collects a study-information form for the logged-in user and submits it through UserApi, marking
 * required labels with a red, enlarged asterisk. A region picked in SelectRegionActivity is saved
 * at once to the profile and the server, separately from the form submission. A successful
 * submission, or the optional skip button in the top bar, closes this screen and opens
 * SpecialZoneActivity with no type or title. Without a login the activity finishes at once, and
 * user and api stay unset.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.EditFormBinding2;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.mine.SelectRegionActivity;
import com.gartera.chiease.page.mine.SelectRegionActivity.Region;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class StudyInfoActivity extends BaseActivity {

    private EditFormBinding2 binding;
    private final Pattern asterisk = Pattern.compile("\\*");

    /**
     * Styles only the first asterisk found, colouring it red and scaling it by 1.2; the builder is
     * changed in place and returned.
     */
    private SpannableStringBuilder styleAsterisk(SpannableStringBuilder builder) {
        Matcher matcher = asterisk.matcher(builder);
        if (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(0xffff5555), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(1.2f), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Appends " *" and styles it; if the label already held an asterisk, that earlier one is
     * styled instead.
     */
    private void appendAsterisk(TextView label) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label.getText());
        builder.append(" *");
        label.setText(styleAsterisk(builder), TextView.BufferType.SPANNABLE);
    }

    private void initViews() {
        // Defaults to true, so the skip button appears unless start was given false.
        boolean showTip = getIntent().getBooleanExtra("param_value", true);
        if (showTip) {
            TextView skip = new TextView(this);
            skip.setText(R.string.sosk);
            skip.setTextColor(getResources().getColor(R.color.lrn_bg4));
            skip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.y18));
            skip.setGravity(Gravity.CENTER_VERTICAL);
            skip.setPadding(0, 0, DensityUtil.dpToPx(13f), 0);
            skip.setCompoundDrawablePadding(DensityUtil.dpToPx(4f));
            skip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_skip, 0);
            skip.setOnClickListener(this::onTipClick);
            binding.topBar.replaceRightView(skip, false);
        }
        // labelSeven gets no appended asterisk; only an asterisk already in its text is styled.
        binding.labelSeven.setText(styleAsterisk(new SpannableStringBuilder(binding.labelSeven.getText())));
        appendAsterisk(binding.labelFour);
        appendAsterisk(binding.labelSix);
        appendAsterisk(binding.labelTwo);
        appendAsterisk(binding.labelThree);

        // Shows the Chinese region name when the app language is ZH and the English one otherwise;
        // an unknown code leaves the label unchanged.
        Region region = SelectRegionActivity.findRegion(user.getRegion());
        if (region != null) {
            binding.labelFive.setText(AppLanguage.current() == AppLanguage.ZH ? region.cn : region.en);
        }
    }

    private void onTipClick(View v) {
        returnToSpecialZone();
    }

    public static void start(Context context, boolean showTip) {
        Intent intent = new Intent(context, StudyInfoActivity.class);
        intent.putExtra("param_value", showTip);
        context.startActivity(intent);
    }

    /**
     * Called from the skip button and after a successful submit; with null type and title,
     * SpecialZoneActivity shows its default title.
     */
    private void returnToSpecialZone() {
        finish();
        SpecialZoneActivity.start(this, null, null);
    }

    @OnViewClick(R.id.label_five)
    private void clickRegion() {
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(SelectRegionActivity.buildIntent(this, user.getRegion()), 1);
    }

    @OnViewClick(R.id.start)
    private void clickStart() {
        String name = binding.inputFive.getText().toString().trim();
        // This value is the text shown in labelFive, which initViews and onActivityResult fill
        // with the region name.
        String profession = binding.labelFive.getText().toString().trim();
        String region = user.getRegion();
        String style = binding.inputOne.getText().toString().trim();
        String purpose = binding.inputTwo.getText().toString().trim();
        String frequency = binding.inputFour.getText().toString().trim();
        // Required fields are checked in order name, profession, purpose, frequency; the first
        // empty one shows its toast and stops. Style is optional, and region comes from the
        // profile rather than a view.
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.cpnmes);
            return;
        }
        else if (TextUtils.isEmpty(profession)) {
            showToastRes(R.string.cpmse);
            return;
        }
        else if (TextUtils.isEmpty(purpose)) {
            showToastRes(R.string.fapv);
            return;
        }
        else if (TextUtils.isEmpty(frequency)) {
            showToastRes(R.string.fafv);
            return;
        }
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.show();
        api.submitApplication(null, name, profession, region, style, purpose, frequency, result -> {
            // The progress dialog closes on either outcome; a failure leaves the form as it was.
            progress.dismiss();
            if (result) {
                returnToSpecialZone();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a region pick confirmed with RESULT_OK is handled, and the chosen Region is read as
        // a Serializable from "param_data".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            Region r = (Region) data.getSerializableExtra("param_data");
            if (r != null) {
                binding.labelFive.setText(AppLanguage.current() == AppLanguage.ZH ? r.cn : r.en);
                // The label, the local profile and the server are all updated. The server call has
                // no callback, so its result is ignored, and "event_user_update" tells EventBus
                // subscribers to refresh user data.
                user.setRegion(r.code);
                api.updateRegion(r.code, null);
                EventBus.getDefault().post("event_user_update");
            }
        }
    }

    /**
     * Assigned only in onCreate's logged-in branch; the methods that read them run after initViews
     * or from its views.
     */
    private UserProfile user;
    private UserApi api;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = EditFormBinding2.inflate(getLayoutInflater())).getRoot());
        if (MyApplication.isLoggedIn()) {
            user = MyApplication.getUser();
            api = new UserApi(this);
            initViews();
        }
        else {
            finish();
        }
    }
}

/*
 * Lets the user enter a redeem code and sends it to CourseApi.getActive, with the same empty-input
 * check, 2-second guard and Enter-key shortcut as the invite screen. The server's JSON reply goes
 * to the public static parseResultMessage. That method shows the success or unlock dialog itself
 * and returns only text that still needs a toast, null meaning nothing to toast. The binding and
 * bindListeners are protected, so a subclass can reuse the form.
 */
package com.gartera.chiease.page.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.binding.InputFormBinding;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.pay.CoinUnlockDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.net.NetResponse;

import org.simple.eventbus.EventBus;

public class RedeemCodeFragment extends BaseFragment {

    protected InputFormBinding binding;

    private long lastClickTime;

    @OnViewClick(R.id.action)
    private void clickAction() {
        String code = binding.input.getText().toString().trim();
        if(code.isEmpty()){
            return;
        }
        if(lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 2000){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        DensityUtil.hideKeyboard(binding.input);

        ActivityProgressDialog progressDialog = new ActivityProgressDialog(getContext());
        progressDialog.show();
        new CourseApi(getContext(), true).getActive(code, new JsonResultParser<JsonObject>(false) {
            @Override
            public void onResponse(NetResponse<JsonObject> response) {
                progressDialog.dismiss();
                // A network error or empty body only closes the progress dialog, with no toast.
                if(response.hasError() || response.getData() == null){
                    return;
                }
                String message = parseResultMessage(getActivity(), response.getData());
                // An empty or null message means parseResultMessage already showed a dialog, so
                // there is nothing to toast.
                if(!TextUtils.isEmpty(message)){
                    showToast(message);
                }
            }
        });
    }

    @OnViewClick(R.id.clear_view)
    private void clickClear() {
        binding.input.setText("");
    }

    /**
     * The reply's "code" decides the outcome. For 0 with "data", a success dialog is shown and
     * null is returned. For 621 with "data", a non-VIP course opens the coin unlock dialog and the
     * message is still returned. Any other code, or a missing "data", returns the message only.
     * The activity owns every dialog and is finished when the success dialog closes.
     */
    public static String parseResultMessage(Activity activity, JsonObject json){
        // "msg" is used only when present and primitive. Otherwise the value stays null and is
        // replaced by the unknown-error text below.
        String errorMessage = json.has("msg") ? json.get("msg").isJsonPrimitive() ? json.get("msg").getAsString() : null : null;
        if(TextUtils.isEmpty(errorMessage)) {
            errorMessage = activity.getString(R.string.unknown_error);
        }
        // "code" is read without a check, so the reply must carry a numeric code.
        int code = json.get("code").getAsInt();
        if(code == 0 || code == 621){
            if(json.has("data")){
                CourseItem2 courseItem2 = new Gson().fromJson(json.get("data"), CourseItem2.class);
                // The constant is compared first, so a null type counts as a course rather than
                // VIP.
                boolean isVip = "vip".equals(courseItem2.getType());
                if(code == 621){ //非VIP课程弹出解锁对话框
                    if(!isVip){
                        new CoinUnlockDialog(activity, courseItem2).show();
                    }
                    // For 621 the server's message is returned even when the unlock dialog opens,
                    // so the caller toasts both.
                    return errorMessage;
                }

                IconMessageDialog iconMessageDialog = new IconMessageDialog(activity)
                        .setTitleText(activity.getString(R.string.congratulations))
                        .setIconRes(R.drawable.congratulations_icon)
                        .setButtonText(activity.getString(R.string.confirm));

                // A VIP unlock posts "event_purchase_success" at once and only finishes the
                // activity on dismiss. A course unlock finishes the activity and then starts the
                // course with it.
                if(isVip){
                    iconMessageDialog.setMessageText(activity.getString(R.string.mgs_unlock_vip_ok));
                    iconMessageDialog.setOnDismissListener(dialog -> {
                        activity.finish();
                    });
                    EventBus.getDefault().post("event_purchase_success");
                } else {
                    iconMessageDialog.setMessageText(StringUtils.replacePlaceholders(activity.getString(R.string.mgs_unlock_course_ok), courseItem2.getNameMulti().getValue()));
                    iconMessageDialog.setOnDismissListener(dialog -> {
                        activity.finish();
                        courseItem2.start(activity);
                    });
                }
                // The message is centred horizontally each time the dialog is shown.
                iconMessageDialog.setOnShowListener(dialog -> {
                    iconMessageDialog.getMessageView().setGravity(Gravity.CENTER_HORIZONTAL);
                });
                iconMessageDialog.show();
                // null tells the caller a dialog already covers the result.
                return null;
            }
        }
        return errorMessage;
    }

    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            // Enter is consumed on both key down and up, and the 2-second guard in clickAction
            // drops the repeat.
            binding.input.post(this::clickAction);
            return true;
        }
        return false;
    }

    protected void bindListeners(){
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.label.setEnabled(s.length() > 0);
                binding.input.setTextSize(s.length() > 0 ? 18 : 16);
            }
        });
        binding.input.setOnKeyListener(this::handleKey);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No data is loaded up front. Only the input listeners are wired.
        bindListeners();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = InputFormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}

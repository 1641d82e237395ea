/*
 * Lets the user type an invite code and bind it to their account. When the activity is created,
 * text and key listeners are wired and the invite info is loaded from UserApi behind a progress
 * dialog. A failed load finishes the host activity; a positive invitee reward is written into the
 * action button text. Submitting, by tapping the action or pressing Enter, sends the trimmed code.
 * On success the code is stored on the current user, "event_user_update" is posted, and a
 * congratulation dialog is shown whose dismissal finishes the activity.
 */
package com.gartera.chiease.page.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.EditInputBinding;
import com.gartera.chiease.model.InviteInfo;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;

import org.simple.eventbus.EventBus;

public class InviteCodeFragment extends BaseFragment {

    private EditInputBinding binding;
    /**
     * Set only by a successful info load, and read by onBindResult to choose the success message.
     */
    private InviteInfo inviteInfo;

    /**
     * Time in milliseconds of the last accepted submission. 0 means none yet.
     */
    private long lastClickTime;

    @OnViewClick(R.id.action)
    private void clickAction() {
        String code = binding.input.getText().toString().trim();
        if(code.isEmpty()){
            return;
        }
        // Submissions within 2 seconds of an accepted one are dropped: a second tap 1500 ms later
        // is ignored, one at 2000 ms goes through. Empty input returns earlier and so never
        // restarts the window.
        if(lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 2000){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        DensityUtil.hideKeyboard(binding.input);

        ActivityProgressDialog progressDialog = new ActivityProgressDialog(getContext());
        progressDialog.show();
        // The progress dialog is captured by the callback, so the same instance is dismissed when
        // the result arrives.
        new UserApi(getContext(), true).bindInviteCode(code, result -> onBindResult(progressDialog, code, result));
    }

    @OnViewClick(R.id.clear_view)
    private void clickClear() {
        binding.input.setText("");
    }

    private void bindListeners(){
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label's enabled state and the text size, 18 versus 16, follow whether the
                // field holds any text.
                binding.label.setEnabled(s.length() > 0);
                binding.input.setTextSize(s.length() > 0 ? 18 : 16);
            }
        });
        binding.input.setOnKeyListener(this::handleKey);
    }

    private void finishActivity(DialogInterface di) {
        getActivity().finish();
    }

    /**
     * A false result only closes the progress dialog and shows nothing else.
     */
    private void onBindResult(ActivityProgressDialog progressDialog, String code, Boolean result) {
        progressDialog.dismiss();
        if(result){
            MyApplication.getUser().setBindInviteCode(code);
            // Posted after the code is stored on the user, so subscribers that read the user see
            // the new code.
            EventBus.getDefault().post("event_user_update");

            // The message names the invitee reward when it is above zero, otherwise the plain
            // success text is used.
            IconMessageDialog iconMessageDialog = new IconMessageDialog(getContext())
                    .setTitleText(getString(R.string.congratulations))
                    .setMessageText(inviteInfo.getInviteeReward() > 0 ?
                            StringUtils.replacePlaceholders(getString(R.string.mgs_bind_invite_success_reward),
                                    inviteInfo.getInviteeReward()) : getString(R.string.mgs_bind_invite_success))
                    .setIconRes(R.drawable.congratulations_icon);
            // Dismissing the congratulation dialog in any way closes the whole screen.
            iconMessageDialog.setOnDismissListener(this::finishActivity);
            iconMessageDialog.show();
        }
    }

    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            // Every Enter key event is consumed. Down and up both arrive here, so one press runs
            // clickAction twice, and the 2-second guard drops the second run after an accepted
            // first.
            binding.input.post(this::clickAction);
            return true;
        }
        return false;
    }

    private void onInviteInfoLoaded(ActivityProgressDialog progressDialog, Boolean result, InviteInfo data) {
        progressDialog.dismiss();
        // Without invite info the screen cannot word its success message, so a failed load or null
        // data finishes the host activity.
        if(result && data != null) {
            inviteInfo = data;
            if(data.getInviteeReward() > 0){
                binding.action.setText(StringUtils.fromHtmlColored(
                        StringUtils.replacePlaceholders(getString(R.string.mgs_fill_invite_code_ok), data.getInviteeReward()),
                        AppConstants.themeColorTwo));
            }
        } else {
            getActivity().finish();
        }
    }

    private void loadInviteInfo(){
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(getContext());
        progressDialog.show();
        new UserApi(getContext(), true).getInviteInfo((result, data) -> onInviteInfoLoaded(progressDialog, result, data));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding exists here because onCreateView runs before onActivityCreated.
        bindListeners();
        loadInviteInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = EditInputBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}

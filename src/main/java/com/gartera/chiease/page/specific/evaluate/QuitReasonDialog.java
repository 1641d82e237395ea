/*
 * Dialog asking why the user is leaving: radio buttons carry their reason type in their tags, and
 * checking option4 enables a free-text remark. Quit reports through QuitCallback only after
 * validateSelection accepts the input, while cancel always dismisses and reports quit as false
 * with null type and remark.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.RadioGroupBinding;
import com.gartera.chiease.view.BaseDialog;

/**
 * 退出原因弹窗。
 * 通过单选按钮选择退出原因，选 tag 为 "4" 的选项时需填写说明文本。
 * 点击"退出"执行退出逻辑，点击"取消"关闭弹窗返回当前题目。
 */
public class QuitReasonDialog extends BaseDialog {
    /**
     * quit tells whether to leave; type is the checked button's tag and remark the input text,
     * both null on cancel.
     */
    interface QuitCallback {
        void onResult(boolean quit, String type, String remark);
    }

    private RadioGroupBinding binding;
    private final QuitCallback callback;
    private String selectedType;
    private String remark;

    public QuitReasonDialog(Context context, QuitCallback callback) {
        super(context, true);
        this.callback = callback;
    }

    @OnViewClick(R.id.option_cancel)
    private void clickCancel() {
        dismiss();
        callback.onResult(false, null, null);
    }

    @OnViewClick(R.id.option_quit)
    private void clickQuit() {
        // When validation fails the dialog stays open and nothing is reported.
        if (validateSelection()) {
            dismiss();
            callback.onResult(true, selectedType, remark);
        }
    }

    /**
     * 校验用户选择的退出原因是否合法（非空，且选 "4" 时必须填写文本）
     * <p>遍历根布局中已勾选的单选按钮获取选中类型；若选 "4" 则检查 remark 非空</p>
     */
    private boolean validateSelection() {
        selectedType = "";
        boolean checked = false;
        for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
            View view = binding.getRoot().getChildAt(i);
            // The first tagged child that is checked wins; every tagged child is cast to
            // RadioButton.
            if (view.getTag() != null && ((RadioButton) view).isChecked()) {
                selectedType = view.getTag().toString();
                break;
            }
        }
        if (TextUtils.isEmpty(selectedType)) {
            return false;
        }
        remark = binding.inputText.getText().toString();
        // With type "4" and an empty remark this returns false, since checked is never set to
        // true; any other type is accepted even with an empty remark, which is then passed on as
        // is.
        if ("4".equals(selectedType) && TextUtils.isEmpty(remark)) {
            return checked;
        }
        return true;
    }

    /**
     * 初始绑定：输入框默认禁用并降低透明度，option4 被勾选时
     * 启用输入框并恢复不透明度；取消勾选时禁用输入框并降低透明度
     */
    private void bindListeners() {
        // The remark starts disabled at 30% opacity until option4 is checked.
        binding.inputText.setEnabled(false);
        binding.inputText.setAlpha(0.3f);
        binding.option4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateRemarkEnabled(buttonView, isChecked);
        });
    }

    /**
     * 根据 option4 的勾选状态切换备注输入框：勾选时启用并恢复不透明，未勾选时禁用并降低透明度
     */
    private void updateRemarkEnabled(CompoundButton source, boolean boo) {
        binding.inputText.setEnabled(boo);
        binding.inputText.setAlpha(boo ? 1 : 0.3f);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = RadioGroupBinding.inflate(inflater, parent, false);
        bindListeners();
        return binding.getRoot();
    }
}

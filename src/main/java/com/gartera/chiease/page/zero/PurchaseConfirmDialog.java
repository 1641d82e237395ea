/*
 * Shows a confirmation dialog before buying a video lesson. Its two tip lines come from string
 * templates filled with the lesson price and the current user's coin balance. The outcome goes to
 * one Boolean callback set through setResultListener. It receives true from the confirm button,
 * and false from the close icon, the cancel area or a system cancel of the dialog. The listener is
 * optional, and each path checks it for null. The lesson is stored at construction and read only
 * in onCreate.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.view.BaseDialog;

import app.callback.Action;

public class PurchaseConfirmDialog extends BaseDialog {

    @BindView(R.id.tv_tip1)
    private TextView tip1View;
    @BindView(R.id.tv_tip2)
    private TextView tip2View;
    private VideoLesson item;
    private Action<Boolean> dismissListener;

    public PurchaseConfirmDialog(Context context, VideoLesson item) {
        super(context);
        this.item = item;
    }

    /**
     * Runs through the cancel listener registered in onCreate, so a system cancel also reports
     * false; the dialog argument is not used.
     */
    private void notifyCancelled(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.accept(false);
        }
    }

    @OnViewClick({R.id.iv_close, R.id.ly_cancel})
    private void onCancelClick(View v) {
        // dismiss() does not fire the cancel listener, so this path reports false exactly once and
        // does not also go through notifyCancelled.
        dismiss();
        if (dismissListener != null) {
            dismissListener.accept(false);
        }
    }

    @OnViewClick({R.id.btn_confirm})
    private void onConfirmClick(View v) {
        dismiss();
        if (dismissListener != null) {
            dismissListener.accept(true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_purchase_confirm, viewGroup, false);
    }

    @Override
    protected int getHorizontalMargin() {
        return DensityUtil.dpToPx(28);
    }

    /**
     * Returns this so the call can be chained after the constructor; a later call replaces any
     * earlier listener.
     */
    public PurchaseConfirmDialog setResultListener(Action<Boolean> step2) {
        this.dismissListener = step2;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, on creation, so cancels only report once the dialog has been built.
        setOnCancelListener(this::notifyCancelled);
        try {
            String promptFormat = getContext().getString(R.string.text_purchase_tip1);
            // The price fills the template's placeholder, and the result is parsed as HTML and
            // tinted with the first theme colour.
            String prompt = StringUtils.replacePlaceholders(promptFormat, item.getPrice());
            tip1View.setText(StringUtils.fromHtmlColored(prompt, AppConstants.themeColorTwo));

            String prompt2Format = getContext().getString(R.string.text_purchase_tip2);
            // The coin balance is read from the app user's study status once, when the dialog is
            // created, so it is not refreshed while the dialog stays open.
            String prompt2 = StringUtils.replacePlaceholders(prompt2Format, MyApplication.getUser().getStudyStatus().getCoin());
            tip2View.setText(StringUtils.fromHtmlColored(prompt2, AppConstants.themeColorOne));
        } catch (Exception e) {
        }
    }
}

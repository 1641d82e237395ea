/*
 * Shows a width-limited dialog with four buttons and reports the choice as an integer through a
 * DialogInterface.OnClickListener. Continue and cancel-record both report 0, listen reports 1 and
 * save reports 2. Cancelling the dialog reports 0 as well. setClickListener returns the dialog so
 * calls can be chained.
 */
package com.gartera.chiease.page.dub.lesson;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.view.BaseDialog;

public class OptionDialog extends BaseDialog {
    private DialogInterface.OnClickListener clickListener;

    public OptionDialog(Context context) {
        super(context);
    }

    /**
     * The positive and negative buttons report the same result, 0.
     */
    private void onPositiveClick(View view) {
        finishWithResult(0);
    }

    private void onNegativeClick(View view) {
        finishWithResult(0);
    }

    private void onNeutralClick(View view) {
        finishWithResult(1);
    }

    private void onThirdClick(View view) {
        finishWithResult(2);
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener sees it already closed.
     */
    private void finishWithResult(int result) {
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(this, result);
        }
    }

    /**
     * A cancel, registered in onCreate, reports 0, the same as the two record buttons.
     */
    private void onCancelled(DialogInterface dialogInterface) {
        if (clickListener != null) {
            clickListener.onClick(this, 0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_option, container, false);

        // Changes the inflated view's layout params in place, making it 36dp narrower than the
        // screen.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(36);

        view.findViewById(R.id.btn_continue_record).setOnClickListener(this::onPositiveClick);
        view.findViewById(R.id.btn_cancel_record).setOnClickListener(this::onNegativeClick);
        view.findViewById(R.id.btn_listen).setOnClickListener(this::onNeutralClick);
        view.findViewById(R.id.btn_save).setOnClickListener(this::onThirdClick);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnCancelListener(this::onCancelled);
    }

    public OptionDialog setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}

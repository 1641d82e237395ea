/*
 * Shows a confirm dialog whose content fills the window and reports the user's choice to one
 * OnClickListener: code 1 for the left panel, 2 for the right panel and 0 for a cancel. Tapping
 * the area outside the panels calls cancel(), which reaches the same cancel listener as the back
 * key, so both report 0. The panel handlers dismiss first and then notify. Android's dismiss()
 * does not fire the cancel listener, so each close reports exactly one code.
 */
package com.gartera.chiease.page.exercise;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartera.chiease.binding.SplitContainerBinding;
import com.gartera.chiease.view.SingleInstanceDialog;

public class ConfirmDialog extends SingleInstanceDialog {

    private final int topMargin;
    private final DialogInterface.OnClickListener clickListener;
    private SplitContainerBinding binding;

    public ConfirmDialog(Context context, int topMargin, DialogInterface.OnClickListener clickListener) {
        super(context);
        this.topMargin = topMargin;
        this.clickListener = clickListener;
        if (getWindow() != null) {
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
            // visible and the window's default frame is not.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Every cancel path goes through this listener: back press, cancel() from a root tap, or
        // an outside touch if the base class allows it.
        setOnCancelListener(di -> {
            onCancel(clickListener, di);
        });
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onPositiveClick(View view) {
        // Dismissing before the callback closes the dialog even if the listener opens another
        // dialog or throws.
        dismiss();
        clickListener.onClick(this, 1);
    }

    private void onNegativeClick(View view) {
        dismiss();
        clickListener.onClick(this, 2);
    }

    private void onCancel(DialogInterface.OnClickListener clickListener, DialogInterface dialog) {
        clickListener.onClick(this, 0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = SplitContainerBinding.inflate(inflater, parent, false);
        ((ViewGroup.MarginLayoutParams) binding.innerLayout.getLayoutParams()).topMargin = topMargin;
        // The root covers the whole window. Taps on the panels are consumed by their own listeners
        // and do not reach this one.
        binding.getRoot().setOnClickListener(this::onCancelClick);
        binding.leftPanel.setOnClickListener(this::onPositiveClick);
        binding.rightPanel.setOnClickListener(this::onNegativeClick);
        return binding.getRoot();
    }

}

/*
 * Dialog showing a percentage as both a text label and a disabled seek bar; outside touches do not
 * close it.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;

public class ProgressDialog2 extends BaseDialog {
    @BindView(R.id.tv_progress)
    private TextView progressView;

    @BindView(R.id.seekbar)
    private SeekBar seekBar;

    public ProgressDialog2(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_popup_radius_15_dp);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dlg_progress, container, false);
    }


    /**
     * Call only after the dialog is created, because both views are filled in when
     * BaseDialog.onCreate passes this dialog to ViewBinder.bindView. For example, 42 puts "42%"
     * into the format string and moves the bar to 42.
     */
    public void setProgress(int progress) {
        progressView.setText(StringUtils.replacePlaceholders(getContext().getString(R.string.progress_format), progress + "%"));
        seekBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabled so the user cannot drag the bar; it only reflects setProgress.
        seekBar.setEnabled(false);
    }
}

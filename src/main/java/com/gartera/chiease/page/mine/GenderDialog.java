/*
 * Shows a two-row choice dialog and reports the picked value, 1 for the male row and 2 for the
 * female row, through the DialogInterface listener's which argument. The constructor takes the
 * current value. onCreate hides the tag of the row that is not current. A click on either row
 * marks that row, closes the dialog, and calls the listener only when the value changed.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.view.BaseDialog;

public class GenderDialog extends BaseDialog {

    @BindView(R.id.male_tag)
    private View maleTag;
    @BindView(R.id.female_tag)
    private View femaleTag;

    /**
     * The current value given by the caller. Only 2 selects the female row, so 1 or any other
     * number shows the male row as chosen.
     */
    private int gender;
    private DialogInterface.OnClickListener listener;

    public GenderDialog(@NonNull Context context, int defaultGender, DialogInterface.OnClickListener listener) {
        super(context, true);
        this.gender = defaultGender;
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_gender_select, parent, false);
    }

    /**
     * After setup, the tag of the row not chosen is hidden. For 2 the male tag goes, and for any
     * other value the female tag goes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (gender == 2 ? maleTag : femaleTag).setVisibility(View.GONE);
    }

    @OnViewClick(R.id.cancel)
    private void clickCancel() {
        dismiss();
    }

    @OnViewClick(R.id.female_layout)
    private void clickFemale() {
        maleTag.setVisibility(View.GONE);
        femaleTag.setVisibility(View.VISIBLE);
        dismiss();
        // Picking the value that is already current only closes the dialog, so the listener sees
        // real changes only.
        if(gender == 2){
            return;
        }
        if(listener != null){
            listener.onClick(this, 2);
        }
    }

    @OnViewClick(R.id.male_layout)
    private void clickMale() {
        maleTag.setVisibility(View.VISIBLE);
        femaleTag.setVisibility(View.GONE);
        dismiss();
        // As with the female row, a repeat pick of 1 is not reported.
        if(gender == 1){
            return;
        }
        if(listener != null){
            listener.onClick(this, 1);
        }
    }
}

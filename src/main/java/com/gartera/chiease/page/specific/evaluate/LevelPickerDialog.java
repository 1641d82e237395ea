/*
 * Shows a dialog with three level buttons. Tapping one moves a cover and tick onto it and enables
 * the start view, and start dismisses the dialog and reports the chosen level's position, 0 to 2,
 * through the listener. Closing or cancelling reports -1 to the same listener, because the
 * constructor installs that cancel listener and the override below ignores any later one.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.view.BaseDialog;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class LevelPickerDialog extends BaseDialog {
    /**
     * A level's position in this list is the number reported on start.
     */
    private static final List<Integer> levelIds = Arrays.asList(R.id.start0, R.id.start1, R.id.start2);
    @BindView(R.id.tick0)
    private View tickView;
    @BindView(R.id.cover0)
    private View coverView;
    @BindView(R.id.next0)
    private View startView;
    private ConstraintLayout rootLayout;
    private DialogInterface.OnClickListener startListener;
    /**
     * View id of the last tapped level, not its position.
     */
    private int selectedLevel;

    public LevelPickerDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        startListener = listener;
        super.setOnCancelListener(d -> listener.onClick(d, -1));
    }

    @Override
    protected int getHorizontalMargin() {
        return DensityUtil.dpToPx(18);
    }

    /**
     * Replacing the listener is ignored so the -1 report stays in place.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Cancelling is already reported through the start listener set in the constructor.
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup owner) {
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.popup_select_level1, owner, false);
        return rootLayout;
    }

    @OnViewClick(R.id.close0)
    private void clickClose() {
        cancel();
    }

    @OnViewClick({R.id.start0, R.id.start1, R.id.start2})
    private void clickLevels(View view) {
        selectedLevel = view.getId();
        coverView.setVisibility(View.VISIBLE);
        tickView.setVisibility(View.VISIBLE);
        startView.setEnabled(true);
        var cs = new androidx.constraintlayout.widget.ConstraintSet();
        cs.clone(rootLayout);
        // Clearing the cover's old constraints first keeps it from staying tied to a previously
        // chosen level.
        cs.clear(R.id.cover0);
        // Pin the cover's start, end, top and bottom to the selected level view.
        cs.connect(R.id.cover0, 6, selectedLevel, 6);
        cs.connect(R.id.cover0, 7, selectedLevel, 7);
        cs.connect(R.id.cover0, 3, selectedLevel, 3);
        cs.connect(R.id.cover0, 4, selectedLevel, 4);
        cs.applyTo(rootLayout);
    }

    @OnViewClick(R.id.next0)
    private void clickStart() {
        dismiss();
        // dismiss() doesn't trigger the cancel listener, so only this call reports; indexOf gives
        // -1 if selectedLevel is none of the three ids.
        startListener.onClick(this, levelIds.indexOf(selectedLevel));
    }
}

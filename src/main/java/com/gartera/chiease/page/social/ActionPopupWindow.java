/*
 * Shows a popup of two tappable labels and reports the tap through onChoice: the first label
 * reports 0 and the second reports 1. The second label's text depends on isGroup. Touches outside
 * the popup are enabled, and the background is transparent.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.callback.Action;

import com.gartera.chiease.R;
import com.gartera.chiease.binding.TwoLabelCardBinding;

public class ActionPopupWindow extends PopupWindow {

    private Action<Integer> onChoice;

    public ActionPopupWindow(Context context, boolean isGroup, Action<Integer> onChoice) {
        this.onChoice = onChoice;
        initContent(context, isGroup);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    private void initContent(Context context, boolean isGroup) {
        TwoLabelCardBinding binding = TwoLabelCardBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.label.setText(R.string.profile_chat);
        binding.label.setOnClickListener(this::onFirstClick);
        binding.value.setText(isGroup? R.string.exit_room: R.string.delete_friend);
        binding.value.setOnClickListener(this::onSecondClick);

    }

    private void onFirstClick(View view) {
        dismiss();
        // The popup is dismissed before the callback runs, so the callback always sees it closed.
        onChoice.accept(0);
    }

    private void onSecondClick(View view) {
        dismiss();
        onChoice.accept(1);
    }

}

/*
 * Popup listing text rows; tapping a row reports the row's position through the Action and closes
 * the popup. setItems rebuilds the rows and tags each one with its index, and setSelectedIndex
 * marks one row as selected.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.callback.Action;

import com.gartera.chiease.binding.LinearContainerBinding;
import com.gartera.chiease.binding.SingleTextBinding;

import java.util.List;

public class SelectionPopup extends PopupWindow {

    private final Action<Integer> onSelected;
    private LayoutInflater inflater;
    private LinearContainerBinding binding;
    private View.OnClickListener itemClickListener;

    public SelectionPopup(Context context, Action<Integer> onSelected) {
        this.onSelected = onSelected;
        initLayout(context);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);// 设置外部是否可以点击，从而消失
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        // All rows share one listener, and each row's tag carries its index.
        itemClickListener = (v) -> {
            onItemClick(onSelected, v);
        };
    }

    private void initLayout(Context context) {
        inflater = LayoutInflater.from(context);
        binding = LinearContainerBinding.inflate(inflater);
        setContentView(binding.getRoot());
    }

    private void onItemClick(Action<Integer> listener, View view) {
        if (listener != null) {
            // The tag is the Integer set in setItems.
            listener.accept((Integer) view.getTag());
        }
        dismiss();
    }

    public SelectionPopup setItems(List<? extends CharSequence> items) {
        // Rows are rebuilt from scratch, so indexes start at 0 on every call.
        binding.getRoot().removeAllViews();
        for (CharSequence item : items) {
            // Inflated with attach set to true, so the new row is already the last child and
            // childCount − 1 is its index: 0, 1, 2 for three items.
            SingleTextBinding binding = SingleTextBinding.inflate(inflater, this.binding.getRoot(), true);
            binding.messageText.setText(item);
            binding.messageText.setTag(this.binding.getRoot().getChildCount() - 1);
            binding.messageText.setOnClickListener(itemClickListener);
        }
        return this;
    }

    public SelectionPopup setSelectedIndex(int index) {
        int count = binding.getRoot().getChildCount();
        // An out-of-range index leaves every row unchanged; otherwise only the matching row is
        // selected.
        if (index >= 0 && index < count) {
            for (int i = count - 1; i >= 0; i--) {
                binding.getRoot().getChildAt(i).setSelected(index == i);
            }
        }
        return this;
    }
}

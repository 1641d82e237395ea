/*
 * Base for the guide's option pages. Subclasses supply the title, column count, item count and
 * item texts, and this class builds one tappable text button per item in a grid. By default taps
 * give single selection through selectedIndex and then run the onItemSelected hook; a subclass may
 * replace onItemClick instead. updateTexts re-texts the built views with other resources when the
 * language changes.
 */
package com.gartera.chiease.page.guide;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.GridPanelBinding2;
import com.gartera.chiease.page.base.BaseFragment;

/**
 * 引导页选项页面的基类
 */

public abstract class GuideOptionFragment extends BaseFragment {
    protected GridPanelBinding2 binding;
    /**
     * -1 means nothing is selected; otherwise it is the index of the selected child in gridLayout.
     */
    protected int selectedIndex = -1;

    abstract String getTitleText(Resources resources);

    abstract int getColumnCount();

    abstract String getItemText(Resources resources, int index);

    abstract int getItemCount();

    abstract String getSelectedValue();

    /**
     * Index of the button to highlight when the view is built, -1 for none. It does not set
     * selectedIndex, so a subclass that wants the selection counted sets that too, as the language
     * page does.
     */
    protected int getDefaultSelection() {
        return -1;
    }

    protected void onItemSelected(View itemView, int index) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridPanelBinding2.inflate(inflater, container, false);
        binding.messageView.setText(getTitleText(getResources()));
        binding.gridLayout.setColumnCount(getColumnCount());
        final int size = getItemCount();
        int defaultSelection = getDefaultSelection();
        // Integer division: more than 4 rows switches to taller list rows. For example, 10 items
        // in 2 columns give 5 rows, while 4 items in 1 column give 4 and keep the default.
        boolean isList = size / getColumnCount() > 4;
        for (int i = 0; i < size; i++) {
            TextView btn = (TextView) inflater.inflate(R.layout.view_text_option2, binding.gridLayout, false);
            if (isList) {
                // 列表
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
                params.height = DensityUtil.dpToPx(50);
                params.bottomMargin = DensityUtil.dpToPx(12);
            }
            btn.setText(getItemText(getResources(), i));
            // The tag holds the item index, which onItemClick reads back; child i of gridLayout is
            // item i.
            btn.setTag(i);
            btn.setOnClickListener(this::onItemClick);
            if (i == defaultSelection) {
                btn.setSelected(true);
            }
            binding.gridLayout.addView(btn);
        }
        return binding.getRoot();
    }

    protected void onItemClick(View v) {
        // Clears the previous highlight first so at most one item stays selected.
        if (selectedIndex >= 0) {
            binding.gridLayout.getChildAt(selectedIndex).setSelected(false);
        }
        selectedIndex = (int) v.getTag();
        binding.gridLayout.getChildAt(selectedIndex).setSelected(true);
        onItemSelected(v, selectedIndex);
    }

    public void updateTexts(Resources resources) {
        binding.messageView.setText(getTitleText(resources));
        int size = getItemCount();
        // Relies on child i being item i and on the view having been created, since binding is set
        // only in onCreateView.
        while (--size >= 0) {
            ((TextView) binding.gridLayout.getChildAt(size)).setText(getItemText(resources, size));
        }
    }
}

/*
 * Multi-choice interest page of six options in two columns. Unlike the other option pages it keeps
 * a list of tapped indices instead of one selectedIndex, and reports a comma-joined string of
 * keys. Each toggle posts "event_go" so the activity shows Go only while something is selected.
 */
package com.gartera.chiease.page.guide;

import android.content.res.Resources;
import android.view.View;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GuideInterestFragment extends GuideOptionFragment {
    private static final int[] ITEM_TEXT_IDS = {
            R.string.na_option_1,
            R.string.na_option_2,
            R.string.na_option_3,
            R.string.na_option_4,
            R.string.na_option_5,
            R.string.na_option_6,
    };
    /**
     * Parallel to ITEM_TEXT_IDS: the key at an index is the value of the option shown at that
     * index.
     */
    private static final String[] VALUE_KEYS = {
        "career",
        "culture",
        "life",
        "social",
        "travel",
        "other",
    };
    @Override
    int getColumnCount() {
        return 2;
    }

    @Override
    String getItemText(Resources resources, int index) {
        return resources.getString(ITEM_TEXT_IDS[index]);
    }

    @Override
    int getItemCount() {
        return ITEM_TEXT_IDS.length;
    }

    @Override
    String getSelectedValue() {
        ArrayList<String> keys = new ArrayList<>();
        // Keys follow tap order, so tapping option 4 then option 0 gives "travel,career".
        for (int index : selectedItems) {
            keys.add(VALUE_KEYS[index]);
        }
        return StringUtils.join(",", keys);
    }

    @Override
    String getTitleText(Resources resources) {
        return resources.getString(R.string.na_question_title);
    }

    private final ArrayList<Integer> selectedItems = new ArrayList<>();

    @Override
    protected void onItemClick(View v) {
        int index = (int) v.getTag();
        // pos is a position in the list, so remove(int) drops that slot rather than searching for
        // an Integer value.
        int pos = selectedItems.indexOf(index);
        if (pos >= 0) {
            selectedItems.remove(pos);
            binding.gridLayout.getChildAt(index).setSelected(false);
        } else {
            selectedItems.add(index);
            binding.gridLayout.getChildAt(index).setSelected(true);
        }
        EventBus.getDefault().post(!selectedItems.isEmpty(), "event_go");
    }
}

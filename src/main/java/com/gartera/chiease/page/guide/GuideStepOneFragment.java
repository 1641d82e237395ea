/*
 * Single-column page with three options; tapping one records it and posts its own index 1 on
 * "event_next", so the activity moves to page 2.
 */
package com.gartera.chiease.page.guide;

import android.content.res.Resources;
import android.view.View;

import com.gartera.chiease.R;

import org.simple.eventbus.EventBus;

public class GuideStepOneFragment extends GuideOptionFragment {
    private static final int[] ITEM_TEXT_IDS = {
            R.string.guide_sfl_option_1,
            R.string.guide_sfl_option_2,
            R.string.guide_sfl_option_3,
    };

    @Override
    int getColumnCount() {
        return 1;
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
        // Zero-based: the second option gives "1", and "-1" is returned when nothing is chosen.
        return String.valueOf(selectedIndex);
    }

    @Override
    String getTitleText(Resources resources) {
        return resources.getString(R.string.guide_sfl_question_title);
    }

    @Override
    protected void onItemSelected(View itemView, int index) {
        EventBus.getDefault().post(1, "event_next");
    }
}

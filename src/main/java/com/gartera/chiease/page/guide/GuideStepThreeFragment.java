/*
 * Single-column page with four options; tapping one records it and posts index 3 on "event_next",
 * so the activity moves to page 4, the interest page.
 */
package com.gartera.chiease.page.guide;

import android.content.res.Resources;
import android.view.View;

import com.gartera.chiease.R;

import org.simple.eventbus.EventBus;

public class GuideStepThreeFragment extends GuideOptionFragment {
    private static final int[] ITEM_TEXT_IDS = {
            R.string.guide_sftl_option_1,
            R.string.guide_sftl_option_2,
            R.string.guide_sftl_option_3,
            R.string.guide_sftl_option_4,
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
        // One-based, unlike GuideStepOneFragment: the second option gives "2", and "0" is returned
        // when nothing is chosen.
        return String.valueOf(selectedIndex + 1);
    }

    @Override
    String getTitleText(Resources resources) {
        return resources.getString(R.string.guide_sftl_question_title);
    }

    @Override
    protected void onItemSelected(View itemView, int index) {
        EventBus.getDefault().post(3, "event_next");
    }
}

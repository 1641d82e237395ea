/*
 * Supplies a guide step that lists three step titles in one column under an intro title, and
 * reports the chosen index, as a string, as its selected value.
 */
package com.gartera.chiease.page.guide;

import android.content.res.Resources;
import android.view.View;

import com.gartera.chiease.R;

import org.simple.eventbus.EventBus;

public class GuideIntroStep extends GuideOptionFragment {

    private static final int[] stepTitleIds = {R.string.guide_step1, R.string.guide_step2, R.string.guide_step3};

    @Override
    String getTitleText(Resources res) {
        return res.getString(R.string.guide_intro_title);
    }

    @Override
    int getItemCount() {
        return stepTitleIds.length;
    }

    @Override
    int getColumnCount() {
        return 1;
    }

    @Override
    String getItemText(Resources resources, int i) {
        return resources.getString(stepTitleIds[i]);
    }

    @Override
    String getSelectedValue() {
        return String.valueOf(selectedIndex);
    }

    @Override
    protected void onItemSelected(View view, int index) {
        // Any pick, whatever its index, posts the integer 2 on the default bus under the
        // "event_next" tag.
        EventBus.getDefault().post(Integer.valueOf(2), "event_next");
    }
}

/*
 * Shows a fixed layout after a suggestion is sent successfully; its one action, a click on the
 * bound view, closes the screen.
 */
package com.gartera.chiease.page.videocourse;

import android.os.Bundle;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.page.base.BaseActivity;

public class SuggestionSuccessActivity extends BaseActivity {
    public SuggestionSuccessActivity() {
    }

    @OnViewClick(2131363073)
    private void clickOk() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131558553);
    }
}

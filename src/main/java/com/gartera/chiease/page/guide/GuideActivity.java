/*
 * Routes an app launch either past the guide or into it. A stored guide version of at least 1
 * counts as seen; then the privacy policy grant is reported to MobSDK, the launching intent is
 * handed to MainActivity and this screen closes. Otherwise the questionnaire screen opens at once
 * and this screen closes.
 */
package com.gartera.chiease.page.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.mob.MobSDK;

/**
 * 启动引导页
 */

public class GuideActivity extends BaseActivity {
    public static void start(Context context, Intent intent) {
        final Intent newIntent = new Intent(context, GuideActivity.class);
        // Only the extras of the given intent are carried over; its action, data and target
        // component are not.
        newIntent.putExtras(intent);
        context.startActivity(newIntent);
    }

    public static boolean hasSeenGuide(Context context) {
        // Any version of 1 or more counts; GuideInfoActivity writes 1 when the guide ends.
        return PrefsUtil.getGuideVersion(context) >= 1;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.guide_status_bar_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSeenGuide(this)) {
            MobSDK.submitPolicyGrantResult(true);
            MainActivity.launchWithIntent(this, getIntent());
            finish();
        } else {
            // Called directly, so on first run the begin button is never waited for.
            clickBegin();
        }
    }

    @OnViewClick(R.id.beginButton)
    private void clickBegin() {
        startActivity(new Intent(this, GuideInfoActivity.class));
        finish();
    }
}

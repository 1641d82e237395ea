package com.gartera.chiease.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.guide.GuideActivity;

import app.net.NetResponse;

/**
 * The launcher: fetches the app's config and the current user from the server, then hands on to
 * GuideActivity, which shows the guide on a first run and the main screen after that.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Asks the server's startup call for its settings and the user of the saved session (a new
     * guest when there is none), keeps that user, then runs onDone whatever the outcome.
     */
    public static void fetchAppConfig(Context context, Runnable onDone) {
        new MiscServerApi(context, true).getStartup(new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                if (!response.hasError() && response.getData() != null) {
                    MyApplication.setUser(response.getData());
                }
                onDone.run();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(28);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
        fetchAppConfig(this, this::openNext);
    }

    private void openNext() {
        if (isFinishing()) {
            return;
        }
        GuideActivity.start(this, getIntent());
        finish();
    }
}

/*
 * Runs the settings screen. It shows the version and the combined cache size, opens profile,
 * account and article pages, rating and update checks, and handles cache clearing and logout.
 * Logout asks the server while a 10-second timeout waits on the shared Handler. Server success
 * goes straight to clearSessionAndExit, while an error or timeout goes through logoutLocally,
 * which queues a punch sync and clears the session 500 ms later. Clearing resets the stored user,
 * the live controller and the customer-service chat session, then refetches app config and
 * restarts through "event_restart". onDestroy drops pending Handler work.
 */
package com.gartera.chiease.page.mine;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import app.net.NetRequest;
import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.FileUtil;
import com.common.lib.util.IntentUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.SettingsListBinding2;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.page.SplashActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.misc.UpdateDialog;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.FlutterRouter;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.MessageDialog;
import com.sobot.chat.ZCSobotApi;

import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SettingActivity extends BaseActivity {

    private ActivityProgressDialog progressDialog;
    private SettingsListBinding2 binding;
    /**
     * The lesson resource cache. Its size is added to the cache directory's, and it is cleared
     * along with it.
     */
    private ResourceLoader<Lesson> cacheHelper;

    /**
     * Shared by the logout timeout and the delayed local logout. The logout response and onDestroy
     * clear everything pending on it.
     */
    private final Handler handler = new Handler();

    /**
     * Each unit applies only when the size is strictly above its threshold, so exactly 1024 bytes
     * shows "1024B". 1,572,864 bytes shows "1.50M".
     */
    private void updateCacheSize() {
        long dirSize = FileUtil.getSize(getCacheDir(), true);
        long totalSize = cacheHelper.getCacheSize() + dirSize;
        String tip;
        if (totalSize > 1024L * 1024L * 1024L) {
            tip = String.format("%1$.2fG", totalSize / (1024F * 1024F * 1024F));
        } else if (totalSize > 1024L * 1024L) {
            tip = String.format("%1$.2fM", totalSize / (1024F * 1024F));
        } else if (totalSize > 1024L) {
            tip = String.format("%1$.2fK", totalSize / (1024F));
        } else {
            tip = totalSize + "B";
        }
        binding.titleText.setText(tip);
    }

    private void initView() {
        binding.valueText.setText("2.29.0");
        // RoundRectShape takes eight outer radii, an x and a y for each of four corners, so every
        // corner gets 32dp.
        float[] array = new float[8];
        Arrays.fill(array, DensityUtil.dpToPx(32));
        ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(array, null, null));
        sd.getPaint().setColor(0xFFF3F2FF);
        binding.subtitleText.setBackground(sd);

        cacheHelper = new ResourceLoader<Lesson>(this, null, true) {
        };
        updateCacheSize();
        // The subtitle view is hidden for users who are not logged in.
        if (!MyApplication.isLoggedIn()) {
            binding.subtitleText.setVisibility(View.GONE);
        }
    }

    /**
     * When the server has not answered within 10 seconds, the request is cancelled and logout
     * proceeds locally.
     */
    private void onLogoutTimeout(NetRequest request) {
        request.cancel();
        logoutLocally();
    }

    /**
     * Closes the progress dialog that logout left open, finishes this screen, posts the restart
     * event, then sends the logout command to the Flutter side.
     */
    private void restartApp() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
        EventBus.getDefault().post(R.id.launch_restart_activity, "event_restart");
        FlutterRouter.sendLogoutCommand();
    }

    private void logout() {
        progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        // The server callback removes all pending Handler work, which cancels the 10-second
        // timeout posted just after this request.
        NetRequest request = new MiscServerApi(this, true).logout(null, new JsonResultParser<Void>() {
            @Override
            public void onResponse(NetResponse<Void> response) {
                handler.removeCallbacksAndMessages(null);
                if (response.hasError()) {
                    logoutLocally();
                } else {
                    clearSessionAndExit();
                }
            }
        });
        //10秒无响应则取消请求
        handler.postDelayed(() -> onLogoutTimeout(request), 10000L);
    }

    private void clearSessionAndExit() {
        MyApplication.setUser(null);
        MyApplication.setUserId(null);

        MyApplication.getLiveController().setCurrentUser(null);

        //关闭客服
        ZCSobotApi.outCurrentUserZCLibInfo(this);
        ZCSobotApi.closeIMConnection(this);

        // restartApp runs as the callback once the app config fetch completes, so the restart
        // waits for it.
        SplashActivity.fetchAppConfig(this, this::restartApp);
    }

    private void logoutLocally() {
        // Reads the current user's session ID, so a user must still be set here. Clearing is
        // deferred 500 ms after the sync task is queued.
        BackgroundTasks.runTask(this, new BackgroundTasks.SyncPunchTask(MyApplication.getUser().getSessionId()));
        handler.postDelayed(() -> {
            clearSessionAndExit();
        }, 500L);
    }

    @OnViewClick(R.id.about)
    private void clickAbout() {
        ArticleActivity.start(this, "aboutus", R.string.about_us);
    }

    @OnViewClick(R.id.account)
    private void clickAccount() {
        // Users who are not logged in get the login prompt instead of the account page.
        if (MyApplication.isLoggedIn()) {
            startActivity(new Intent(this, PrivacySettingActivity.class));
        } else {
            LoginPromptDialog.showDefault(this);
        }
    }

    @OnViewClick(R.id.agreement)
    private void clickAgreement() {
        ArticleActivity.start(this, "user_agreement", R.string.user_agreement);
    }

    @OnViewClick(R.id.cache)
    private void clickCache() {
        new MessageDialog(this)
                .setMessage(getString(R.string.tip_clear_cache))
                .setButtonListener(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        // The cache directory is deleted synchronously, but the resource cache
                        // clears asynchronously, so the size is re-read 200 ms later.
                        FileUtil.delete(getCacheDir().getPath());
                        cacheHelper.clearCacheAsync();
                        binding.getRoot().postDelayed(this::refreshCacheSize, 200L);
                    }

                    private void refreshCacheSize() {
                        updateCacheSize();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    @OnViewClick(R.id.action_1)
    private void clickLogout() {
        new MessageDialog(this)
                .setLayoutRes(R.layout.layout_dialog_normal)
                .setTitleRes(R.string.title_exit_account)
                .setMessage(getString(R.string.tip_exit_account))
                .setMessageGravity(Gravity.CENTER)
                .setCancelTextRes(R.string.cancel)
                .setButtonListener(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    @OnViewClick(R.id.privacy)
    private void clickPrivacy() {
        ArticleActivity.start(this, "privacy_policy", R.string.privacy_policy);
    }

    @OnViewClick(R.id.profile)
    private void clickProfile() {
        if (MyApplication.isLoggedIn()) {
            startActivity(new Intent(this, MyInfoActivity.class));
        } else {
            LoginPromptDialog.showDefault(this);
        }
    }

    @OnViewClick(R.id.rate)
    private void clickRate() {
        Intent intent = IntentUtil.getMarketIntent(getPackageName());
        // The store intent is launched only if some app can handle it; otherwise the tap does
        // nothing.
        if (IntentUtil.isIntentAvailable(this, intent)) {
            startActivity(intent);
        }
    }

    @OnViewClick(R.id.update)
    private void clickUpdate() {
        UpdateDialog.checkUpdate(this, true, "click");
    }

    @Subscriber
    private void onEvent(String tag) {
        // Account deletion elsewhere posts this tag, and this screen closes.
        if ("event_discard_account".equals(tag)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsListBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timeout or delayed session clear from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Checks the server for a newer app version and offers an upgrade dialog. checkUpdate sends the
 * request, with an optional progress dialog, and compares the returned version code with a fixed
 * build code. When the update is marked enforced, the dialog cannot be cancelled and has no cancel
 * button. Confirming opens the app market when the update says to and a market app can handle the
 * intent. Otherwise it requests storage permissions and, if they are granted, starts a download of
 * the package.
 */
package com.gartera.chiease.page.misc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.IntentUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.AppUpdate;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.DownloadHelper;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.SingleInstanceDialog;

public class UpdateDialog extends SingleInstanceDialog {

    private BaseActivity activity;
    private AppUpdate versionInfo;

    /**
     * showProgress selects the behaviour: with it, a progress dialog is shown and an "already
     * newest" toast appears when there is no update. Without it, the check is silent, and updates
     * flagged inconspicuous are not shown.
     */
    public static void checkUpdate(final BaseActivity activity, final boolean showProgress, String channel) {
        final ActivityProgressDialog dialog;
        if (showProgress) {
            dialog = new ActivityProgressDialog(activity);
            dialog.show();
        } else {
            dialog = null;
        }
        new MiscServerApi(activity, true).checkVersion(channel, new JsonResultParser<AppUpdate>() {
            @Override
            public void onSuccess(NetResponse<AppUpdate> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Errors and empty data end the check quietly, after the progress dialog is
                // closed.
                if (response.hasError() || response.getData() == null) {
                    return;
                }
                AppUpdate update = response.getData();
                // 22900 is the version code of this build
                if (22900 < update.getVersionCode()) {
                    // With progress, the dialog needs only a live activity. Without it, the
                    // activity must also be resumed and the update not flagged inconspicuous.
                    if ((showProgress && !activity.isFinishing()) ||
                            (!showProgress && !update.isInconspicuous() && activity.isResumed())) {
                        new UpdateDialog(activity, update).show();
                    }
                } else if (showProgress) {
                    Toast.makeText(activity, R.string.app_has_newest_version, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public UpdateDialog(BaseActivity activity, AppUpdate version) {
        super(activity);
        this.activity = activity;
        // The dim amount is set to 0, so the window behind the dialog is not darkened.
        getWindow().setDimAmount(0);
        versionInfo = version;
        if (versionInfo.isEnforce()) {
            // An enforced update also hides the cancel button in onCreate, leaving only confirm.
            setCancelable(false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_upgrade, parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (versionInfo.isEnforce()) {
            findViewById(R.id.cancelButton).setVisibility(View.GONE);
        }
        // The default content text stays in place when the server sends no intro.
        if (!TextUtils.isEmpty(versionInfo.getIntro())) {
            TextView view = findViewById(R.id.contentTextView);
            view.setText(versionInfo.getIntro());
        }
    }

    @OnViewClick(R.id.cancelButton)
    private void onCancelClick() {
        dismiss();
    }

    @OnViewClick(R.id.okButton)
    private void onConfirmClick(View view) {
        // The market is tried only when the update says to use it and some app can handle the
        // market intent. Otherwise it falls through to downloading.
        if (versionInfo.isMarket()) {
            Intent intent = IntentUtil.getMarketIntent(getContext().getPackageName());
            if (IntentUtil.isIntentAvailable(getContext(), intent)) {
                getContext().startActivity(intent);
                dismiss();
                return;
            }
        }
        // installApk is the callback, and it receives whether the two storage permissions were
        // granted.
        PermissionUtils.requestPermissions(activity, this::installApk, null, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void installApk(Boolean granted) {
        if (granted) {
            // The download starts when the helper is constructed, and the file is saved as
            // "CHIease.apk".
            new DownloadHelper(getContext(), versionInfo.getFilePath(), "CHIease.apk");
        }
    }

}

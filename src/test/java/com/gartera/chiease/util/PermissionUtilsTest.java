/*
 * Checks PermissionUtils.requestStoragePermissions on a device with shared storage where the app's
 * all-files access op is denied. Asking for write storage must open the all-files access settings
 * screen and report false to the callback.
 */
package com.gartera.chiease.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.provider.Settings;

import com.common.lib.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /**
     * A concrete BaseActivity that Robolectric can build and that PermissionUtils can be called
     * with.
     */
    public static class HostActivity extends BaseActivity {
    }

    @Test
    public void writeStorageWithoutAllFilesAccessIsNotReportedGranted() {
        // a device with shared storage, on which the app has no all-files access
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED for this app's uid and package makes the all-files access op read as not
        // granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        PermissionUtils.requestStoragePermissions(activity, results::add, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // The callback is called exactly once, with false.
        assertEquals(Collections.singletonList(false), results);
    }
}

/*
 * Wraps Android runtime-permission requests for a BaseActivity and reports the outcome through a
 * callback. The two public request methods drop permissions that are already held and pass the
 * rest to requestPermissionsWithOverlay. That method shows an explanation, either a translucent
 * overlay at the top of the window or, in landscape with at least two hint strings, a
 * MessageDialog, and then calls ActivityCompat.requestPermissions with request code 1. A one-shot
 * ActivityListener registered on the activity receives the result, removes the overlay, splits the
 * result into granted and denied arrays and unregisters itself. The storage variant also remaps
 * the storage permissions for newer API levels.
 */
package com.gartera.chiease.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.view.MessageDialog;

import app.callback.Action;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Receives the requested permissions split into those granted and those denied; either array
     * may be empty.
     */
    public interface PermissionCallback {
        void onResult(String[] granted, String[] denied);
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so the method returns true
     * without asking the system.
     */
    public static boolean hasPermission(Context c, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(c, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports true only when every needed permission is already held or all the requested ones are
     * granted; any denial shows a toast and reports false.
     */
    public static void requestStoragePermissions(final BaseActivity activity, final Action<Boolean> callback, int[] hintTexts, String... permissions) {
        // A null or empty varargs becomes an empty array, so the loop adds nothing and the
        // callback receives true at once.
        if (permissions == null || permissions.length == 0) {
            permissions = new String[0];
        }
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            // On API 33+, READ_EXTERNAL_STORAGE is swapped for the three media permissions, and
            // each is added only if missing; with images already held, only audio and video are
            // requested.
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= 33) {
                if (!hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)) list.add(Manifest.permission.READ_MEDIA_IMAGES);
                if (!hasPermission(activity, Manifest.permission.READ_MEDIA_AUDIO)) list.add(Manifest.permission.READ_MEDIA_AUDIO);
                if (!hasPermission(activity, Manifest.permission.READ_MEDIA_VIDEO)) list.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= 30) {
                // Without all-files access the user is sent to the system settings screen, and the
                // method reports false and returns at once, so no other permission in the list is
                // requested in this call.
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The package URI makes the settings screen open on this app's own entry.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    if (callback != null) callback.accept(false);
                    return;
                }
            } else if (!hasPermission(activity, p)) {
                list.add(p);
            }
        }
        // The system is asked only when something is missing; otherwise the callback gets true
        // without any dialog or overlay.
        if (!list.isEmpty()) {
            String[] array = new String[list.size()];
            list.toArray(array);
            requestPermissionsWithOverlay(activity, (granted, denied) -> {
                // A single denied permission is enough to fail the whole request, even if others
                // were granted.
                if (denied != null && denied.length > 0) {
                    Toast.makeText(activity, R.string.do_not_agree_request, Toast.LENGTH_LONG).show();
                    if (callback != null) callback.accept(false);
                    return;
                }
                if (callback != null) callback.accept(true);
            }, hintTexts, array);
        } else {
            if (callback != null) callback.accept(true);
        }
    }

    /**
     * Uses the same filtering and boolean reporting as requestStoragePermissions, but with no
     * storage remapping and no toast on denial.
     */
    public static void requestPermissions(final BaseActivity activity, final Action<Boolean> callback, int[] hintTexts, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            permissions = new String[0];
        }
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                list.add(p);
            }
        }
        if (!list.isEmpty()) {
            String[] array = new String[list.size()];
            list.toArray(array);
            requestPermissionsWithOverlay(activity, (granted, denied) -> {
                if (denied != null && denied.length > 0) {
                    if (callback != null) callback.accept(false);
                    return;
                }
                if (callback != null) callback.accept(true);
            }, hintTexts, array);
        } else {
            if (callback != null) callback.accept(true);
        }
    }

    /**
     * Reads the ids in pairs: the first of each pair is a centred 18 dip heading and the second is
     * its body, with blank lines between the parts. An odd last id is appended as plain body text;
     * ids {t1, b1, t2} give heading t1, then b1, then t2.
     */
    private static SpannableStringBuilder buildHintText(Context context, int[] hintTexts) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < hintTexts.length; i++) {
            if (ssb.length() > 0) {
                ssb.append("\n\n");
            }
            // When a following id exists, the current one becomes a heading and the extra i++
            // consumes its body, so the body is appended by the line after this block.
            if (i + 1 < hintTexts.length) {
                int start = ssb.length();
                ssb.append(context.getString(hintTexts[i]));
                ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true argument makes 18 a size in density-independent pixels, not raw pixels.
                ssb.setSpan(new AbsoluteSizeSpan(18, true), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\n\n");
                i++;
            }
            ssb.append(context.getString(hintTexts[i]));
        }
        return ssb;
    }

    /**
     * Shows the hint, issues the request and routes the matching result to callback; hintTexts may
     * be null, in which case no explanation is shown.
     */
    public static void requestPermissionsWithOverlay(
        final BaseActivity activity,
        final PermissionCallback callback,
        final int[] hintTexts,
        final String... permissions
    ) {
        // The request calls and the listener's switch share this code, so the listener handles
        // only results that carry it.
        final int REQUEST_CODE = 1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) callback.onResult(permissions, new String[0]);
            return;
        }
        // An overlay window needs the activity's window token; until the content view has one, the
        // whole call is retried every 200 ms on a Handler for the calling thread's looper.
        if (hintTexts != null && (activity.findViewById(android.R.id.content) == null || activity.findViewById(android.R.id.content).getWindowToken() == null)) {
            new Handler().postDelayed(() -> requestPermissionsWithOverlay(activity, callback, hintTexts, permissions), 200);
            return;
        }
        // A square screen counts as portrait, since only a width strictly greater than the height
        // selects the dialog.
        final boolean portrait = activity.getResources().getDisplayMetrics().widthPixels <= activity.getResources().getDisplayMetrics().heightPixels;
        View show;
        // In landscape with a title and a message id, a dialog replaces the overlay and the
        // request waits for confirmation; overlay stays null, so the listener has nothing to
        // remove.
        if (!portrait && hintTexts != null && hintTexts.length > 1) {
            show = null;
            new MessageDialog(activity).setLayoutRes(R.layout.md_permission_dialog)
                .setTitleRes(hintTexts[0])
                .setMessageRes(hintTexts[1])
                .setConfirmTextRes(R.string.All_continue)
                .setConfirmCallback(c -> {
                    // The request is made only when the confirm callback reports true.
                    if (c) {
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    }
                }).show();
        } else {
            // Returns null when hintTexts is null or empty, so the listener then skips the overlay
            // removal.
            show = showHintOverlay(activity, hintTexts);
        }
        final View overlay = show;
        activity.addActivityListener(new ActivityListener.Adapter() {
            // Set once the overlay is removed so that it is not removed twice; the overlay is
            // removed on any permission result, whatever its request code.
            private boolean overlayRemoved;

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (overlay != null && !overlayRemoved) {
                    overlayRemoved = true;
                    ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
                }
                switch (requestCode) {
                    case REQUEST_CODE:
                        // The listener removes itself on its own result, so each call of this
                        // method handles exactly one result.
                        activity.removeActivityListener(this);
                        // An empty grantResults or a length mismatch reports every requested
                        // permission as denied and none as granted.
                        if (grantResults.length != 0 && permissions.length == grantResults.length) {
                            List<String> agree = new ArrayList<>();
                            List<String> refuse = new ArrayList<>();
                            // permissions and grantResults are index-paired, so each name goes to
                            // agree or refuse by the result at its own index.
                            for (int i = 0; i < permissions.length; i++) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    agree.add(permissions[i]);
                                } else {
                                    refuse.add(permissions[i]);
                                }
                            }
                            if (callback != null) {
                                String[] agreeArray = new String[agree.size()];
                                agree.toArray(agreeArray);
                                String[] refuseArray = new String[refuse.size()];
                                refuse.toArray(refuseArray);
                                callback.onResult(agreeArray, refuseArray);
                            }
                        } else if (callback != null) {
                            callback.onResult(new String[0], permissions);
                        }
                        break;
                }
            }
        });
        // The dialog path has already deferred its request to the confirm callback, so the request
        // here is made only when the dialog is not used.
        if (portrait || hintTexts == null || hintTexts.length <= 1) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    /**
     * Adds a full-screen TextView directly to the WindowManager as a sub-window over the activity,
     * so it can stay visible around the system permission prompt. The caller owns the returned
     * view and must remove it through the WindowManager.
     */
    private static View showHintOverlay(Context context, int[] hintTexts) {
        if (hintTexts == null || hintTexts.length == 0) return null;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // -1 is MATCH_PARENT for width and height, and -3 is PixelFormat.TRANSLUCENT. The flags
        // keep the overlay from taking focus and let touches outside it reach the windows below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
            -1
            , -1
            , WindowManager.LayoutParams.LAST_SUB_WINDOW
            , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            , -3
        );
        lp.gravity = Gravity.TOP;
        lp.y = 0;
        int pad = DensityUtil.dpToPx(24.0F);
        TextView tv = new TextView(context);
        tv.setPadding(pad, pad, pad, pad);
        // The 0xCC alpha gives a black background at about 80% opacity behind white text.
        tv.setBackgroundColor(0xCC000000);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(16);
        // BufferType.SPANNABLE keeps the alignment and size spans set by buildHintText.
        tv.setText(buildHintText(context, hintTexts), TextView.BufferType.SPANNABLE);
        windowManager.addView(tv, lp);
        return tv;
    }
}
